/*
 * Helpers that start the app in a fresh simulated process for the coins and VIP tests, let
 * simulated time pass, and read back what the app wrote. boot and launch both reset the process
 * first. launch walks the splash screens by hand, giving each activity the intent the one before
 * it started. reboot waits until the saved data reaches the data file before booting again. hits
 * and bonusDialog turn recorded output into strings that tests compare.
 */
package com.evlalio.your_voice.coins;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.SplashActivity;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.TestProcess;
import com.ye.restore.RestoreVersion;
import com.ye.scoregame.activity.SplashActivity2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of coins and VIP: the app started as its launcher does (AppBootstrap, then the
 * main activity, until the boot is complete) against the stub servers, a new process of it, and what
 * it records.
 */
public final class CoinsApp {

    /** A new process: the stub servers emptied, then the boot and the main activity. */
    public static MainActivity boot() throws Exception {
        Launch.newProcess();
        // The main activity is built before the boot completes, and the wait comes afterwards, so
        // the activity's own start-up work runs while the boot goes on.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
        return activity;
    }

    /**
     * A new process started from the splash screens, as a logged-in user's launcher start (the boot,
     * then the main activity once the restore's bonus lookup is done); the app's files stay.
     */
    public static MainActivity launch() throws Exception {
        // Only TestProcess.reset is called, not Launch.newProcess, so files written by earlier
        // runs stay.
        TestProcess.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ZERO);
        // Each activity is built from the intent the previous one started, so whatever extras it
        // passed arrive as they would on a device.
        SplashActivity2 splash2 = Robolectric.buildActivity(SplashActivity2.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits until SplashActivity2 finishes, then idles 100 ms before building the main
        // activity it started.
        TestProcess.runUntil(splash2::isFinishing);
        idle(Duration.ofMillis(100));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash2).getNextStartedActivity()).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    /** Once the app's data file holds saved, ends this process and boots a new one. */
    public static MainActivity reboot(String saved) throws Exception {
        // The file name is AppData_v followed by RestoreVersion.version.
        File file = new File(G.app.getFilesDir(), "AppData_v" + RestoreVersion.version);
        // Polls until the file holds saved; read returns an empty string while the file is
        // missing, so the wait just goes on.
        TestProcess.runUntil(() -> read(file).contains(saved));
        return boot();
    }

    /** Lets time pass on the main looper, then runs what is due on the IO thread. */
    public static void idle(Duration time) {
        // The order matters: main-looper time goes first so timers fire, then the work queued on
        // G.IO, then the main looper again for results posted back from IO.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(G.IO.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title and message of the daily-bonus dialog showing, which is then closed; "" if none. */
    public static String bonusDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only an AlertDialog gets a shadow here, because only an AlertDialog can carry the
            // bonus title.
            ShadowAlertDialog shown = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog) : null;
            // Dismisses the first showing dialog whose title starts with Daily Bonus, so a second
            // call finds the next one, or none.
            if (dialog.isShowing() && shown != null && shown.getTitle().toString().startsWith("Daily Bonus")) {
                dialog.dismiss();
                return shown.getTitle() + ": " + shown.getMessage();
            }
        }
        return "";
    }

    /** The analytics hits sent so far, without the tracker's own fields. */
    public static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (String hit : read(new File(G.app.getFilesDir(), "google-analytics-standin/hits")).split("\n"))
            hits.add(hit.replaceFirst("^v=1&tid=[^&]*&(cd=[^&]*&)?", ""));
        return hits;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
