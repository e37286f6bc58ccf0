/*
 * Robolectric tests of MainActivity in a process booted by Launch.newProcess. They check which
 * screen each bottom-bar button and each more-menu item brings up, what a start from a
 * notification shows, and that the saved ads switch is kept when offline. A test opens the
 * activity with open, clicks a view or fires a popup item, idles the main looper, and then reads
 * the current screen name from ScreensModel or the activity Robolectric recorded as started next.
 * The helpers open and goOffline are public and static so other tests can use them; TestProcess is
 * reset after every test.
 */
package com.evlalio.your_voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.widget.PopupMenu;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.invitefriends.InviteFriend;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.scoregame.login.module.LoginModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.server.StubServers;

/**
 * The main activity: its bottom bar and menu, a start from a notification, the ads switch offline;
 * open and goOffline serve other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Answers the activity's requests; a test sets backend.adsStatus to choose what the ads-switch
     * request returns.
     */
    private final StubServers servers = StubServers.start();
    private MainActivity activity;

    @Before
    public void boot() throws Exception {
        Launch.newProcess();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** The main activity as SplashActivity2 starts it (or a notification, with its intent). */
    public static MainActivity open(Intent intent) {
        // setup runs the activity from create to resume, and idling the main looper afterwards
        // runs what it posted, so its first screen is up when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Wi-Fi there but not connected. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // Makes a disconnected Wi-Fi network the active one: a network is present, but its state
        // is DISCONNECTED.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Clicks the view with the given id, idles so the screen change runs, and returns the name of
     * the current screen.
     */
    private String screenAfterClicking(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Factory.inject(ScreensModel.class).getCurrentScreenName();
    }

    /**
     * Opens the more popup and fires the click listener for the item directly, since no popup is
     * drawn. It then idles and returns the activity started next, which is null when the item only
     * switches the screen.
     */
    private Intent menu(int item) {
        activity.findViewById(R.id.ll_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The bottom bar (ids crossed as wired: "search" shows My Videos, "record" the lobby) and the "more" menu. */
    @Test
    public void bottomBarAndMoreMenuOpenTheirScreens() throws Exception {
        // The stub answers false, and the test waits until SHOWAD in PPPMyPref holds that value,
        // so the ads request is done before any click.
        servers.backend.adsStatus = "false";
        activity = open(new Intent());
        SharedPreferences prefs = activity.getSharedPreferences("PPPMyPref", Context.MODE_PRIVATE);
        TestProcess.runUntil(() -> "false".equals(prefs.getString("SHOWAD", null)));

        assertEquals("OtherDid", screenAfterClicking(R.id.ll_others_did));
        // The ids are checked as they are wired, not as they are named: ll_search brings MyVideos
        // and ll_record brings search.
        assertEquals("MyVideos", screenAfterClicking(R.id.ll_search));
        assertEquals("search", screenAfterClicking(R.id.ll_record));
        assertEquals("notification", screenAfterClicking(R.id.ll_notification));

        // Buy coins and settings start no activity; they switch the screen instead, to VIP and to
        // Settings.
        assertNull(menu(R.id.buy_coins));
        assertEquals("VIP", Factory.inject(ScreensModel.class).getCurrentScreenName());
        assertNull(menu(R.id.settings));
        assertEquals("Settings", Factory.inject(ScreensModel.class).getCurrentScreenName());
        Intent invite = menu(R.id.inviteFriends);
        assertEquals(InviteFriend.class.getName(), invite.getComponent().getClassName());
        // Creating InviteFriend from the menu's intent starts, right away, a plain-text share
        // whose text ends with the app's store path.
        Intent send = shadowOf(Robolectric.buildActivity(InviteFriend.class, invite).create().get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.evlalio.your_voice"));
        Intent privacy = menu(R.id.privacy);
        assertEquals(Intent.ACTION_VIEW + " http://vendor-site.example/Legal/PrivacyPolicy.html", privacy.getAction() + " " + privacy.getData());
    }

    /** A returning user (login done in an earlier run) started from a notification. */
    @Test
    public void aStartFromANotificationShowsMyVideos() {
        // Login marked complete in this process stands for a user who signed in on an earlier run.
        Factory.inject(LoginModule.class).setComplete(true);
        open(new Intent().putExtra("isFromNotification", true));
        assertEquals("MyVideos", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    /** Offline no request is made: the ads switch keeps its saved value. */
    @Test
    public void offlineTheSavedAdsSwitchIsKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PPPMyPref", Context.MODE_PRIVATE).edit().putString("SHOWAD", "true").commit();
        // Going offline before open means the ads request is skipped from the start; the stub's
        // false answer would overwrite SHOWAD if any request went out.
        goOffline();
        servers.backend.adsStatus = "false";
        open(new Intent());
        // Gives background work real wall-clock time and then drains the main looper; after that,
        // SHOWAD still has to read true.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", app.getSharedPreferences("PPPMyPref", Context.MODE_PRIVATE).getString("SHOWAD", null));
    }
}
