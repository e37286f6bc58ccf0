/*
 * Drives the search screen through LobbyRun, which boots the program and the main activity. boot
 * waits until the login preferences hold a Country. showSearch() dispatches ShowSearchSignal and
 * checks the screen name that screen() reads from ScreensModel. Snackbar notices are found by
 * walking the window's decor view for snackbar_text and are gathered over time by snackbars(),
 * which advances the main looper's clock. Queries and category blocks hand over to the lobby,
 * whose screen name is "search", and LobbyRun's songs() lists what the lobby loaded.
 */
package com.evlalio.your_voice.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evlalio.your_voice.category.view.LobbyRun.songs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.MainActivityTest;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.category.view.LobbyRun;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

/** The search screen: new-video notices, queries and categories handed to the lobby, the karaoke switch. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private final StubServers servers = StubServers.start();
    private LobbyRun run;
    private MainActivity activity;
    private SharedPreferences login;

    /** The program's boot and main activity; the login screen looks the user's country up. */
    @Before
    public void boot() throws Exception {
        run = new LobbyRun();
        activity = run.activity;
        login = activity.getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);
        // Notices depend on the user's country, so no test may start before the login has stored
        // it.
        TestProcess.runUntil(() -> login.contains("Country"));
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private void showSearch() {
        SignalsBag.inject(ShowSearchSignal.class).dispatcher.onShow();
        assertEquals("Search", screen());
    }

    private String screen() {
        return Factory.inject(ScreensModel.class).getCurrentScreenName();
    }

    /** The snackbar shown now, if any. */
    private View snackbar() {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), found);
        // The last view found is taken as the snackbar showing now; null means none is on screen.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void find(View view, List<View> found) {
        // snackbar_text sits two levels below the snackbar's own view, so its parent's parent is
        // collected, and both the text and the action are reached from it.
        if (view.getId() == R.id.snackbar_text) found.add((View) view.getParent().getParent());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Idles the main looper in 100 ms steps, collecting each new snackbar, until count are shown
     * and then for the given steps more (or 10 s have passed).
     */
    private List<View> snackbars(int count, int moreSteps) throws InterruptedException {
        List<View> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        // Because of the short-circuit, moreSteps only counts down once count snackbars have been
        // seen. For example, snackbars(2, 60) runs until two are shown, then 60 more steps of 100
        // ms, about 6 s of looper time, to show no third arrives; 10 s of wall time cap it all.
        while ((shown.size() < count || moreSteps-- > 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to deliver server answers between
            // looper steps.
            Thread.sleep(10);
            View bar = snackbar();
            // The same snackbar seen across several steps is counted once.
            if (bar != null && !shown.contains(bar)) shown.add(bar);
        }
        return shown;
    }

    @Test
    public void newVideosOfTheCountryAreNoticedOneByOne() throws Exception {
        servers.backend.addVideo(Map.of("videoid", "v1", "country", "India", "username", "Ana"));
        servers.backend.addVideo(Map.of("videoid", "v2", "country", "India", "username", "Bo"));
        servers.backend.addVideo(Map.of("videoid", "v3", "country", "France", "username", "Cy"));
        showSearch();
        // Two India videos give two notices, and the France one gives none.
        List<View> shown = snackbars(2, 60);
        assertEquals(2, shown.size());
        // The second notice's text, including its leading space.
        assertEquals(" New video", ((TextView) shown.get(1).findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void watchOnANoticeOpensWhatOthersDid() throws Exception {
        servers.backend.addVideo(Map.of("videoid", "v1", "country", "India", "username", "Ana"));
        showSearch();
        // snackbars(1, 0) returns as soon as one notice shows; its action button is clicked.
        snackbars(1, 0).get(0).findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OtherDid", screen());
        // The watch click is also recorded in the login preferences.
        assertTrue(login.getBoolean("isClickOnwatch", false));
    }

    @Test
    public void withoutANetworkNoNoticesAreAsked() {
        // Offline, showing the screen gives a toast instead of asking the server for notices.
        MainActivityTest.goOffline();
        showSearch();
        assertEquals("Internet is Not Available", ShadowToast.getTextOfLatestToast());
    }

    /** Its signal while it is shown (no drawer here) asks whether to exit. */
    @Test
    public void showingItAgainAsksToExit() {
        showSearch();
        // A second dispatch while Search is already the current screen.
        SignalsBag.inject(ShowSearchSignal.class).dispatcher.onShow();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msg);
        assertEquals("Are you sure you want to exit?", message.getText().toString());
    }

    /** The lobby was opened before (its first opening also loads its first category). */
    @Test
    public void aQueryIsSearchedInTheLobby() throws Exception {
        run.showLobby();
        showSearch();
        AutoCompleteTextView box = activity.findViewById(R.id.searchBox);
        box.setText("danny");
        // The keyboard's search action submits the box's text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.waitForAnswers();
        assertEquals("search", screen());
        // The stored query is capitalized: "danny" becomes "Danny".
        assertEquals("Danny", Factory.inject(SearchModel.class).getQuery());
        assertEquals("kstandard02", songs());
    }

    @Test
    public void anEmptyQueryIsRefused() {
        showSearch();
        AutoCompleteTextView box = activity.findViewById(R.id.searchBox);
        // With no text, the box shows an error and the screen stays on Search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter your search", String.valueOf(box.getError()));
        assertEquals("Search", screen());
    }

    @Test
    public void aCategoryBlockOpensThatCategoryInTheLobby() throws Exception {
        run.showLobby();
        showSearch();
        // The love block loads that category's songs in the lobby.
        activity.findViewById(R.id.love_block).performClick();
        run.waitForAnswers();
        assertEquals("search", screen());
        assertEquals("klovesong01 klovesong02", songs());
    }

    @Test
    public void theKaraokeSwitchSetsLyricsAndItsIcon() {
        showSearch();
        ImageView button = activity.findViewById(R.id.karaoukeButton);
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item click goes straight to the popup's listener, as tapping the Lyrics entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_lyrics));
        assertEquals(CategoriesModel.Type.Lyrics, Factory.inject(CategoriesModel.class).getType());
        // The icon's drawable must have been made from R.mipmap.lyrics.
        assertEquals(R.mipmap.lyrics, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
