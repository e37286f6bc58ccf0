/*
 * Robolectric tests that drive the app's launcher intent through every activity it starts,
 * recording each hop in steps through Launch.follow, and check the boot, login, exit, song-link,
 * permission and restore paths against the stub servers. Every test starts in a fresh simulated
 * process: the before-hook empties the stub servers and resets TestProcess, and the after-hook
 * settles pending work, lowers the two static link flags on InitialActivity and resets again.
 * Screens are told apart by the name ScreensModel reports. Waits poll a condition with
 * TestProcess.runUntil, except where a test builds one activity by hand and reads what it started.
 */
package com.evlalio.your_voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.evlalio.your_voice.notifications.AlarmReceiver;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.youtube.upload.UploadService;
import com.google.android.material.tabs.TabLayout;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.scoregame.R;
import com.ye.scoregame.activity.BaseSplashActivity;
import com.ye.scoregame.activity.SplashActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServers;

/**
 * The phone launcher: first and second launch, exit, the song links, a denied permission, an
 * activity restored before the boot.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {
    /**
     * The three hops a cold start makes, in order, as Launch.follow reports them. The first-launch
     * test puts the permission step in front of them, and the launch after exit expects exactly
     * this list again, so a change in the splash chain has to be mirrored here.
     */
    private static final List<String> BOOT = Arrays.asList("InitialActivity -> .activity.SplashActivity",
            "SplashActivity -> com.ye.scoregame.activity.SplashActivity2", "SplashActivity2 -> .activity.MainActivity");
    /**
     * JUnit makes a new instance for each test, so each test gets its own servers, and the
     * before-hook also resets them so no answer carries over.
     */
    private final StubServers servers = StubServers.start();
    /**
     * Launch.follow adds one entry per hop or permission answer; launch clears the list first, so
     * it only ever holds the path of the last launch.
     */
    private final List<String> steps = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        // Empties the stub servers, then gives the test a new process, so nothing booted by an
        // earlier test is still there.
        servers.reset();
        TestProcess.reset();
    }

    @After
    public void exit() throws Exception {
        TestProcess.settle();
        // The flags are static on InitialActivity and would survive into the next test unless they
        // are lowered here; the reset after this starts the next test in a new process.
        InitialActivity.isFromGoogleAPPKaraoke = InitialActivity.isFromGoogleAPPCover = false;
        TestProcess.reset();
    }

    /**
     * Resolves the intent to its activity and follows every activity it starts until MainActivity,
     * recording each hop in steps, then returns that MainActivity.
     */
    private MainActivity launch(Intent intent) throws Exception {
        steps.clear();
        return Launch.follow(Launch.resolve(intent), steps::add);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static String screen() {
        // The tests compare this name to values such as login, OtherDid and Search.
        return Factory.inject(ScreensModel.class).getCurrentScreenName();
    }

    /** Skips the login screen once it is up; what others did comes instead. */
    private static void skipLogin(MainActivity main) throws Exception {
        // The click goes to the parent of the next view rather than to the view itself; the method
        // then waits until the screen name becomes OtherDid.
        TestProcess.runUntil(() -> "login".equals(screen()));
        ((View) main.findViewById(R.id.next).getParent()).performClick();
        TestProcess.runUntil(() -> "OtherDid".equals(screen()));
    }

    @Test
    public void firstLaunchAsksThePermissionBootsAndShowsTheLoginThenWhatOthersDid() throws Exception {
        // READ_PHONE_STATE is asked for and granted before the first hop, and the whole boot chain
        // follows.
        MainActivity main = launch(launcher());
        List<String> expected = new ArrayList<>(BOOT);
        expected.add(0, "InitialActivity asks [android.permission.READ_PHONE_STATE]: granted");
        assertEquals(expected, steps);
        assertTrue(Bootstrap.isBootstrapComplete());
        skipLogin(main);
    }

    @Test
    public void secondLaunchSkipsTheSplashAndExitMakesTheNextLaunchBootAgain() throws Exception {
        skipLogin(launch(launcher()));
        MainActivity main = launch(launcher());
        // The second launch in the same process makes two hops: the splash goes straight to
        // MainActivity and SplashActivity2 is skipped.
        assertEquals(Arrays.asList("InitialActivity -> .activity.SplashActivity", "SplashActivity -> .activity.MainActivity"), steps);

        skipLogin(main); // a skip is no sign-in: the login screen comes again
        main.onBackPressed(); // the search screen, which sets the reminder
        assertEquals("Search", screen());
        // The alarm set on the way to Search is read through the shadows of the alarm manager and
        // of its pending intent; the intent it saved targets AlarmReceiver.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        main.onBackPressed();
        // The second back press, made from Search, opens the exit confirmation; its text is read
        // from the msg view of the dialog's layout.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(com.ye.activity.R.id.msg)).getText().toString());
        // Confirming only posts the exit, so the main looper is idled before the checks; the
        // process must then be killed and the splash and registration state cleared.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(BaseSplashActivity.initialized || Bootstrap.isRegistrationComplete());

        // Settle followed by reset stands for the process the kill ended, so this launch has to
        // make all three hops of BOOT again, with no permission step.
        TestProcess.settle();
        TestProcess.reset(); // the process ended: the next launch starts a new one
        launch(launcher());
        assertEquals(BOOT, steps);
    }

    /**
     * Song links the app indexed (LobbyScreen.indexNote): a new user's karaoke link searches its
     * song in the lobby once the login is skipped, under the search tab; a signed-in user's cover
     * link goes to what others did through the search screen.
     */
    @Test
    public void songLinksLandInTheLobbySearchingTheSongOrOnWhatOthersDid() throws Exception {
        // A karaoke link from the song index: once the login is skipped, the lobby has to show and
        // search the song named in the link's path.
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://songindex.example/notes/Danny Boy karaoke")));
        TestProcess.runUntil(() -> "login".equals(screen()));
        ((View) main.findViewById(R.id.next).getParent()).performClick();
        LobbyModel lobby = Factory.inject(LobbyModel.class);
        // The lobby's first category loads as the screen is made, so its songs may come first.
        TestProcess.runUntil(() -> "search".equals(screen()) && !lobby.getItems().isEmpty()
                && lobby.getItems().get(0).title.startsWith("Danny Boy"));
        // The query keeps the song name and drops the trailing kind word, so Danny Boy karaoke
        // gives Danny Boy.
        assertEquals("Danny Boy", Factory.inject(SearchModel.class).getQuery());
        assertEquals("Danny Boy - Traditional (Karaoke Version)", lobby.getItems().get(0).title);
        TabLayout tabs = main.findViewById(com.evlalio.your_voice.R.id.tab_layout);
        // The tab expected to be selected is the one whose text is a single dot.
        assertEquals(".", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        // Once the lobby has acted on the karaoke link, its flag is lowered again.
        assertFalse(InitialActivity.isFromGoogleAPPKaraoke);

        Application app = RuntimeEnvironment.getApplication();
        // Marks the login as complete in the login preferences, so the cover link that follows is
        // handled as a signed-in user's and the login screen is not shown.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("complete", true).commit();
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-index.example/notes/Danny Boy cover")));
        TestProcess.runUntil(() -> "OtherDid".equals(screen()));
        // The cover path leaves isClickOnwatch set to true in the GFlOGIN preferences and the
        // cover flag lowered.
        assertTrue(app.getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE).getBoolean("isClickOnwatch", false));
        assertFalse(InitialActivity.isFromGoogleAPPCover);
    }

    /** A song link raises its own flag and lowers the other; a link of neither kind changes nothing. */
    @Test
    public void aLinkRaisesItsOwnFlagOnlyAndOtherLinksNone() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so the activity does not stop to ask for it and
        // setup reaches the link handling.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Launch.resolve turns the view intent into one aimed at an activity; setup runs that
        // activity through create, start and resume.
        Robolectric.buildActivity(InitialActivity.class,
                Launch.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-index.example/notes/Danny Boy cover")))).setup();
        assertTrue(InitialActivity.isFromGoogleAPPCover && !InitialActivity.isFromGoogleAPPKaraoke);
        // The song name from the path, with the kind word stripped, is stored in the default
        // preferences under searchstr.
        assertEquals("Danny Boy", prefs.getString("searchstr", null));

        Robolectric.buildActivity(InitialActivity.class,
                Launch.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-index.example/notes/Silent Night karaoke")))).setup();
        assertTrue(InitialActivity.isFromGoogleAPPKaraoke && !InitialActivity.isFromGoogleAPPCover);

        // The karaoke flag is lowered by hand, so the next check shows whether a plain link raises
        // either flag.
        InitialActivity.isFromGoogleAPPKaraoke = false;
        // This intent is not resolved, and its path ends with no kind word. It raises no flag,
        // leaves searchstr at the previous song, and still starts SplashActivity.
        InitialActivity other = Robolectric.buildActivity(InitialActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://songindex.example/notes/Holy Night"))).setup().get();
        assertFalse(InitialActivity.isFromGoogleAPPCover || InitialActivity.isFromGoogleAPPKaraoke);
        assertEquals("Silent Night", prefs.getString("searchstr", null));
        assertEquals(SplashActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher closes on a denied permission, without the splash. */
    @Test
    public void theLauncherClosesWhenThePermissionIsDenied() {
        // No permission is granted here, so setup leads to a request, which Robolectric records as
        // a started activity with the request-permissions action.
        Activity launcher = Robolectric.buildActivity(InitialActivity.class, launcher()).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
        // Robolectric shows no permission dialog, so the denial is delivered by hand.
        launcher.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(launcher.isFinishing());
        // Nothing is started after the request, so the splash never opens.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** An activity the system brings back in a new process (not booted) restarts the app from its launcher. */
    @Test
    public void anActivityRestoredBeforeTheBootRestartsTheAppFromTheLauncher() {
        // Only create runs, with no boot done, as when the system restores the activity into a new
        // process.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(restored.isFinishing());
        Intent restart = shadowOf(restored).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries CLEAR_TASK, so the restored task is dropped and the launcher begins
        // a new one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** A splash recreated (e.g. rotated, here while in the background) before the boot is complete goes on to SplashActivity2. */
    @Test
    public void aSplashRecreatedBeforeTheBootEndsGoesOnToTheSecondSplash() throws Exception {
        // The splash is resumed and then sent to the background. Idling the main looper runs what
        // it posted, and the boot is still not complete afterwards.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().postCreate(null).resume();
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Bootstrap.isBootstrapComplete());
        // The recreated instance has to start SplashActivity2; the wait polls until some activity
        // has been started.
        splash.recreate();
        TestProcess.runUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(SplashActivity2.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** SplashActivity2 restored by the system in a process that UploadService booted (no splash ran) starts the launcher. */
    @Test
    public void aSecondSplashRestoredInAProcessAServiceBootedStartsTheLauncher() throws Exception {
        // Starting UploadService with start id 1 boots the process through the service, so
        // registration completes while no splash has run.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        TestProcess.runUntil(Bootstrap::isRegistrationComplete);
        SplashActivity2 restored = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        assertTrue(restored.isFinishing());
        assertEquals(InitialActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
    }
}
