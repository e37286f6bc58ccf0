/*
 * Drives the others-did feed in Robolectric against stub servers. Each test seeds the backend,
 * starts MainActivity, and reaches a ViewPager of TopRatedFragment tabs, either through the
 * activity's views or through the injected OtherDidScreen. Tests wait with TestProcess.runUntil on
 * adapter counts or visibility. They toggle connectivity with MainActivityTest.goOffline and the
 * local goOnline to cover failed page loads, pulls and retries. boot stores a country before each
 * test. exit resets the process and restarts the stubs, because one test makes the servers
 * unreachable.
 */
package com.evlalio.your_voice.other_did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.MainActivityTest;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.other_did.adapter.MyRecyclerViewAdapter;
import com.evlalio.your_voice.other_did.view.OtherDidScreen;
import com.evlalio.your_voice.other_did.ytfbplayer.FacebookPlayer;
import com.evlalio.your_voice.other_did.ytfbplayer.YoutubePlayer;
import com.google.android.material.tabs.TabLayout;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.scoregame.login.module.LoginModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import stubs.server.StubServers;

/** What others did against the stub backend: its tabs page by page, Facebook rows, a late or failed feed. */
@RunWith(RobolectricTestRunner.class)
public class OtherDidScreenTest {
    /**
     * Initialized as a field, so the stub backend exists before boot; tests add videos to it
     * before the activity starts, because the feed is requested during start.
     */
    private final StubServers servers = StubServers.start();
    private MainActivity activity;

    /** The country the login found. */
    @Before
    public void boot() throws Exception {
        Launch.newProcess();
        // Stores India under Country in the GFlOGIN preferences, and the Your country tab's count
        // of 4 India videos depends on it. commit writes synchronously, so the value is in place
        // before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE).edit().putString("Country", "India").commit();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
        // Runs after every test, not only after the one that calls StubServers.unreachable.
        StubServers.start(); // points the JVM back at the servers after a test that broke the route
    }

    /** A user who has logged in before: the app opens on what others did. */
    private void start() {
        // With the Google login flag set, the activity opens directly on OtherDid. Tests that skip
        // this call instead tap the parent of R.id.next to reach the feed.
        Factory.inject(LoginModule.class).setGoogleLogin(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("OtherDid", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    /** The network back after MainActivityTest.goOffline(). */
    private static void goOnline() {
        Context app = RuntimeEnvironment.getApplication();
        // Replaces the active network on the shadow ConnectivityManager with a connected Wi-Fi
        // one, so connectivity checks made afterwards see the device as online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Three tabs of 25 (top rated, the user's country, recent); the end of a list loads the next 25, a pull reloads the first. */
    @Test
    public void threeTabsOfTheFeedPageByPage() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Videos 0 to 3 are from India, so Your country gets 4. Video 7 alone has rating 5 and
            // comes from Facebook, so Top rated shows it first as a FacebookViewHolder.
            servers.backend.addVideo(Map.of("videoid", "v" + i, "country", i < 4 ? "India" : "Peru",
                    "avg_rating", i == 7 ? "5" : "1", "Upload_platform", i == 7 ? "facebook" : "youtube"));
        }
        start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TestProcess.runUntil(() -> pager.getAdapter() != null);
        assertEquals("Top rated/Your country/Recent", pager.getAdapter().getPageTitle(0) + "/"
                + pager.getAdapter().getPageTitle(1) + "/" + pager.getAdapter().getPageTitle(2));
        TopRatedFragment top = (TopRatedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TopRatedFragment country = (TopRatedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView rows = top.recyclerView;
        // Top rated shows a first page of 25 of the 30 videos.
        assertEquals(25, rows.getAdapter().getItemCount());
        assertEquals(4, country.recyclerView.getAdapter().getItemCount());
        // Idling lays the rows out, so findViewHolderForAdapterPosition returns a holder instead
        // of null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.findViewHolderForAdapterPosition(0) instanceof MyRecyclerViewAdapter.FacebookViewHolder);

        // Scrolling far past the end requests the next page: 25 plus the 5 left makes 30.
        rows.scrollBy(0, 100000);
        TestProcess.runUntil(() -> rows.getAdapter().getItemCount() == 30);

        // A pull reloads only the first page, so the count drops back to 25.
        pull(rows);
        TestProcess.runUntil(() -> top.recyclerView.getAdapter().getItemCount() == 25);
    }

    /** Back at the top of the list, the user pulls it down. */
    private void pull(RecyclerView rows) {
        // The pull is done from the top of the list, so the list is scrolled back first and laid
        // out by idling.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View pull = activity.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and drag 390 pixels down, from y 10 to 400, on the
        // refresh layout.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** A screen where two rows fit: on Recent the Facebook row's video ends, and the YouTube row under it plays. */
    @Test
    @Config(qualifiers = "h800dp")
    public void theRowAfterAFinishedVideoPlays() throws Exception {
        // fb is uploaded a day after yt, so Recent lists fb, then yt, then old.
        servers.backend.addVideo(Map.of("videoid", "yt", "Upload_time", "2026-01-01 10:00:00"));
        servers.backend.addVideo(Map.of("videoid", "fb", "Upload_time", "2026-01-02 10:00:00", "Upload_platform", "facebook"));
        servers.backend.addVideo(Map.of("videoid", "old", "Upload_time", "2025-01-01 10:00:00")); // room to scroll
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) activity.findViewById(R.id.next).getParent()).performClick();
        ViewPager pager = Factory.inject(OtherDidScreen.class).getRootView().findViewById(R.id.viewpager);
        TestProcess.runUntil(() -> pager.getAdapter() != null);
        TabLayout tabs = Factory.inject(OtherDidScreen.class).getRootView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select(); // through Your country, which lays Recent out beside it
        // Each tab change gets a second of idle time so the pager settles and the rows are laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = ((TopRatedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)).recyclerView;
        FacebookPlayer first = ((MyRecyclerViewAdapter.FacebookViewHolder) rows.findViewHolderForAdapterPosition(0)).fbPlayer;
        YoutubePlayer second = ((MyRecyclerViewAdapter.YoutubeViewHolder) rows.findViewHolderForAdapterPosition(1)).ytPlayer;
        // The Facebook row at the top of Recent has already been told to play, and on the h800dp
        // screen the YouTube row below it is at least partly visible.
        assertEquals("javascript:playVideo()", shadowOf(first).getLastLoadedUrl());
        assertTrue(rows.getLayoutManager().isViewPartiallyVisible(rows.getChildAt(1), true, false));

        // Looks up the object registered under FacebookPlayer on the web view and calls
        // onFinishPlaying on it by reflection, standing in for the page script reporting the end;
        // setAccessible allows the call if the class is not public.
        Object page = shadowOf(first).getJavascriptInterface("FacebookPlayer");
        Method finished = page.getClass().getMethod("onFinishPlaying");
        finished.setAccessible(true);
        finished.invoke(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds later, the YouTube row below must have been told to play.
        assertEquals("javascript:playVideo()", shadowOf(second).getLastLoadedUrl());
    }

    /** A new user skips the login, then taps My videos before the feed arrives, then comes back. */
    @Test
    public void aFeedThatArrivesBehindAnotherScreenShowsOnReturn() throws Exception {
        servers.backend.addVideo(Map.of("videoid", "v1"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) activity.findViewById(R.id.next).getParent()).performClick();
        assertEquals("OtherDid", Factory.inject(ScreensModel.class).getCurrentScreenName());
        // Tapping ll_search leaves the feed before its adapter is set, so the wait below finishes
        // while another screen is in front.
        activity.findViewById(R.id.ll_search).performClick();
        ViewPager pager = Factory.inject(OtherDidScreen.class).getRootView().findViewById(R.id.viewpager);
        TestProcess.runUntil(() -> pager.getAdapter() != null);
        activity.findViewById(R.id.ll_others_did).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back through ll_others_did must show the one video that arrived in the meantime.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvVideos)).getAdapter().getItemCount());
    }

    /** No server answers: the screen says so and the lobby opens, once. */
    @Test
    public void aFailedFeedShowsTheErrorAndOpensTheLobbyOnce() throws Exception {
        // A one-element array lets the listener lambda increment the count.
        int[] lobbies = {0};
        new SignalsHelper().addListener(ShowLobbySignal.class, () -> lobbies[0]++);
        // Set before the activity starts, so the very first feed request fails.
        StubServers.unreachable();
        Factory.inject(LoginModule.class).setGoogleLogin(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestProcess.runUntil(() -> lobbies[0] > 0);
        // Idling after the first signal lets any further ones through, so the count of exactly 1
        // shows the lobby opens only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lobbies[0]);
        // The current screen is then search, while the OtherDid view keeps its error panel
        // showing.
        assertEquals("search", Factory.inject(ScreensModel.class).getCurrentScreenName());
        View screen = Factory.inject(OtherDidScreen.class).getRootView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_connection).getVisibility());
        assertEquals("something went wrong", ((TextView) screen.findViewById(R.id.txt)).getText().toString());
    }

    /** A retry back online opens the loading dialog; the connection drops before the next list: the dialog closes. */
    @Test
    public void aConnectionLostBetweenTheListsClosesTheLoadingDialog() throws Exception {
        servers.backend.addVideo(Map.of("videoid", "v1"));
        // Offline before start, so the first load fails and the no-connection panel shows.
        MainActivityTest.goOffline();
        start();
        View screen = Factory.inject(OtherDidScreen.class).getRootView();
        View noConnection = screen.findViewById(R.id.rl_no_connection);
        assertEquals(View.VISIBLE, noConnection.getVisibility());

        goOnline();
        // The retry comes after goOnline; ShadowDialog then returns the loading dialog it opened.
        screen.findViewById(R.id.txt_retry).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        MainActivityTest.goOffline(); // before the top-rated list arrives
        // The panel coming back marks the failed load of the next list; by then the dialog must be
        // closed.
        TestProcess.runUntil(() -> noConnection.getVisibility() == View.VISIBLE);
        assertFalse(loading.isShowing());
    }

    /** The top-rated list of 60 videos, its first page shown. */
    private RecyclerView topRatedOfSixty() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            // Ratings run from 100 down to 41, so top-rated order matches insertion order and the
            // pages hold 25, 25 and 10.
            servers.backend.addVideo(Map.of("videoid", "v" + i, "avg_rating", String.valueOf(100 - i)));
        }
        start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TestProcess.runUntil(() -> pager.getAdapter() != null);
        RecyclerView rows = ((TopRatedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).recyclerView;
        return rows;
    }

    /** Offline at the end of the top-rated list: back online, the next scroll to the end loads the second page, not the third. */
    @Test
    public void aPageNotLoadedOfflineIsLoadedOnTheNextScroll() throws Exception {
        RecyclerView rows = topRatedOfSixty();
        assertEquals(25, rows.getAdapter().getItemCount());

        MainActivityTest.goOffline();
        // This first reach of the end happens offline, so the second page does not load.
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        goOnline();
        // Scrolling up and then down again reaches the end afresh. A count of 50 rather than 60
        // shows page two was requested, not page three.
        rows.scrollBy(0, -500);
        rows.scrollBy(0, 100000);
        TestProcess.runUntil(() -> rows.getAdapter().getItemCount() > 25);
        assertEquals(50, rows.getAdapter().getItemCount());
    }

    /** A pull that fails offline: back online, the end of the list loads the next page, not one already shown. */
    @Test
    public void aPullOfflineKeepsThePaging() throws Exception {
        RecyclerView rows = topRatedOfSixty();
        rows.scrollBy(0, 100000);
        // Two pages are shown: 25 + 25 = 50.
        TestProcess.runUntil(() -> rows.getAdapter().getItemCount() == 50);

        MainActivityTest.goOffline();
        // The pull fails offline, and the paging must stay after page two.
        pull(rows);
        shadowOf(Looper.getMainLooper()).idle();
        goOnline();
        rows.scrollBy(0, 100000);
        TestProcess.runUntil(() -> rows.getAdapter().getItemCount() > 50);
        // 50 plus the last 10 of the third page makes 60.
        assertEquals(60, rows.getAdapter().getItemCount());
    }
}
