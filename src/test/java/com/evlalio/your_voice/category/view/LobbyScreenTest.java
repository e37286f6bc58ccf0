/*
 * Robolectric tests of the lobby screen against the stub servers: its category tabs and their
 * songs, search and suggestions, the lyrics type, a VIP category, picking a song with or without
 * coins and permissions, and the search text it indexes. Before each test, LobbyRun boots the app,
 * opens the main activity and shows the lobby with its first category loaded. songs lists the ids
 * now in the list, and waitForSongs waits for the server's answers. A listener counts
 * ShowVideoSignal dispatches so a test can tell whether the video screen opened; it is removed
 * after each test, along with a process reset.
 */
package com.evlalio.your_voice.category.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evlalio.your_voice.category.view.LobbyRun.songs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.appindexing.AppIndexingService;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.video.view.signals.ShowVideoSignal;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServers;

/** The lobby against the stub servers: categories, search, VIP category, picking a song, the index. */
@RunWith(RobolectricTestRunner.class)
public class LobbyScreenTest {
    private final StubServers servers = StubServers.start();
    /**
     * Holds the signal listeners this test adds, so the after-hook can remove them all at once.
     */
    private final SignalsHelper listeners = new SignalsHelper();
    private LobbyRun run;
    private MainActivity activity;
    private TabLayout tabs;
    private SearchView search;
    /**
     * Incremented on each ShowVideoSignal; the double-tap test expects exactly one.
     */
    private int videosShown;

    /** The program's boot and main activity; then the lobby on its signal, its first category loaded. */
    @Before
    public void openLobby() throws Exception {
        run = new LobbyRun();
        activity = run.activity;
        listeners.addListener(ShowVideoSignal.class, show -> videosShown++);
        run.showLobby();
        tabs = activity.findViewById(R.id.tab_layout);
        search = activity.findViewById(R.id.action_search);
    }

    @After
    public void exit() throws Exception {
        listeners.removeAll();
        TestProcess.reset();
        // The stub servers are started again after the reset; one test calls
        // StubServers.unreachable.
        StubServers.start();
    }

    private void waitForSongs() throws InterruptedException {
        run.waitForAnswers();
    }

    private List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    @Test
    public void tabsAreTheCategoriesAndEachListsItsPlaylist() throws Exception {
        // The tabs follow the order of the categories, and the first one, Standards, was already
        // loaded by the before-hook.
        assertEquals("[Standards, New, Holiday, Folk, Duets, Love]", tabTitles().toString());
        assertEquals("kstandard01 kstandard02 kstandard03 kstandard04", songs());
        // Index 3 is Folk.
        tabs.getTabAt(3).select();
        waitForSongs();
        assertEquals("kfolksong01 kfolksong02 kfolksong03 kfolksong04", songs());
    }

    @Test
    public void searchSendsTheQueryWithTheKaraokeWordAndSuggests() throws Exception {
        // The query is set without being submitted; typing alone runs the search, and its only
        // match is kstandard02.
        search.setQuery("danny", false);
        waitForSongs();
        assertEquals("kstandard02", songs());
        // The suggestions sit in the adapter of the search text view, which is filled later, so
        // the test waits until it holds something.
        ListAdapter suggestions = ((SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text)).getAdapter();
        TestProcess.runUntil(() -> suggestions.getCount() > 0);
        assertEquals("danny boy - traditional", suggestions.getItem(0));
    }

    @Test
    public void lyricsTypeSearchesWithTheLyricsWord() throws Exception {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_lyrics, 0);
        // Choosing lyrics from the toolbar menu reloads the list with ids starting with l instead
        // of k, and a later search stays in that type.
        waitForSongs();
        assertEquals("lstandard01 lstandard02 lstandard03", songs());
        search.setQuery("danny", false);
        waitForSongs();
        assertEquals("lstandard02", songs());
    }

    @Test
    public void clearingTheSearchBringsBackTheCategories() throws Exception {
        search.setQuery("danny", false);
        waitForSongs();
        // Seven tabs while a search is on: the six categories plus one for the search.
        assertEquals(7, tabs.getTabCount());
        search.setQuery("", false);
        waitForSongs();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("[Standards, New, Holiday, Folk, Duets, Love]", tabTitles().toString());
        // Clearing the query drops the search data from CategoriesModel and brings back the first
        // category's songs.
        assertNull(Factory.inject(CategoriesModel.class).getSearchData());
        assertEquals("kstandard01 kstandard02 kstandard03 kstandard04", songs());
    }

    @Test
    public void searchWithoutConnectionShowsTheErrorDialog() throws Exception {
        // With the servers unreachable, the list stays empty and the connection error dialog is
        // shown.
        StubServers.unreachable();
        search.setQuery("danny", false);
        waitForSongs();
        assertEquals("", songs());
        assertEquals("Check your connection and try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Holiday is VIP: it goes through SpendCoinsCommand at price 0, so it opens even with no coins. */
    @Test
    public void vipCategoryOpensThroughSpendCoins() throws Exception {
        CoinsModel coins = Factory.inject(CoinsModel.class);
        // Charging 350 brings the balance to zero, so the check below shows the VIP category cost
        // nothing.
        coins.charge(350);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tabs.getTabAt(2).select();
        waitForSongs();
        assertEquals("kholiday001 kholiday002 kholiday003", songs());
        assertEquals("0", coins.getStringBalance());
        // The latest dialog is still the one from before the tap, so no out-of-coins dialog was
        // opened.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    private View firstRow() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.videos);
        TestProcess.runUntil(() -> list.getChildCount() > 0);
        Thread.sleep(301); // a row ignores taps in its first 300 ms (wall clock)
        return list.getChildAt(0);
    }

    @Test
    public void pickingASongWithPermissionsOpensTheVideoScreen() throws Exception {
        // All three permissions are granted, so a tap goes straight to the video without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        View row = firstRow();
        row.performClick();
        row.performClick(); // within 300 ms of the first tap: ignored
        VideoModel video = Factory.inject(VideoModel.class);
        // The first row is kstandard01. The video opens once, and the balance stays at 350.
        assertEquals("kstandard01", video.videoId);
        assertEquals(1, videosShown);
        assertEquals("350", Factory.inject(CoinsModel.class).getStringBalance());
    }

    @Test
    public void pickingASongWithNoCoinsShowsOutOfCoins() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With the balance at zero, the tap shows Out of coins instead of the video; the dialog's
        // positive button leads to the VIP screen and charges nothing.
        Factory.inject(CoinsModel.class).charge(350);
        firstRow().performClick();
        assertEquals(0, videosShown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Out of coins", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestProcess.runUntil(() -> "VIP".equals(Factory.inject(ScreensModel.class).getCurrentScreenName()));
        assertEquals("0", Factory.inject(CoinsModel.class).getStringBalance());
    }

    @Test
    public void pickingASongAsksForPermissionsThenOpensOnTheResult() throws Exception {
        // With no permission granted, the tap asks for them under request code 10 and shows no
        // video yet; answering granted for all three opens it.
        firstRow().performClick();
        assertEquals(0, videosShown);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10, asked, new int[]{0, 0, 0});
        assertEquals(1, videosShown);
    }

    /** Each keystroke's text is indexed; only the last one is kept for the rebuild. */
    @Test
    public void searchIsIndexedAndTheServiceRebuildsTheIndex() throws Exception {
        FirebaseAppIndex index = FirebaseAppIndex.getInstance();
        // The index keeps what was indexed in a map keyed by URL; clearing it first means only
        // this test's entries count.
        index.indexed.clear();
        search.setQuery("d", false);
        search.setQuery("da", false);
        waitForSongs();
        String url = "http://songindex.example/notes/da karaoke";
        // Each keystroke adds a URL made of the typed text followed by karaoke, so d and da give
        // two entries.
        assertEquals("[http://songindex.example/notes/d karaoke, " + url + "]", index.indexed.keySet().toString());
        // The stored favorite value holds the last URL.
        assertTrue(activity.getSharedPreferences("PRIDERIX_APP", Context.MODE_PRIVATE).getString("Priderix_Favorite", "").contains(url));
        index.indexed.clear();
        // The update-index intent runs the service's handler once on this thread; afterwards only
        // the last URL is indexed again.
        Robolectric.buildIntentService(AppIndexingService.class, new Intent("com.google.firebase.appindexing.UPDATE_INDEX"))
                .create().handleIntent();
        assertEquals("[" + url + "]", index.indexed.keySet().toString());
    }

    /** A new main activity rebuilds the lobby; after a search its tabs start with the search's. */
    @Test
    public void aLobbyRebuiltAfterASearchHasTheSearchTabFirst() throws Exception {
        search.setQuery("danny", false);
        waitForSongs();
        // The new main activity builds the lobby again, so its tabs are read from the injected
        // LobbyScreen's root view, not from the first activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForSongs();
        tabs = Factory.inject(LobbyScreen.class).getRootView().findViewById(R.id.tab_layout);
        // The search tab takes the query as its title, comes before the six categories, and its
        // song is the one shown.
        assertEquals("[danny, Standards, New, Holiday, Folk, Duets, Love]", tabTitles().toString());
        assertEquals("kstandard02", songs());
    }
}
