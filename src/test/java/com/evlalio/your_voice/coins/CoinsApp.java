package com.evlalio.your_voice.coins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivity;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.TestProcess;
import com.ye.restore.RestoreVersion;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the coins/VIP area: the app started as its launcher does (AppBootstrap, then the
 * main activity, until the boot is complete) against the stub servers, a new process of it, and what
 * it records.
 */
public final class CoinsApp {

    /** A new process: the stub servers emptied, then the boot and the main activity. */
    public static MainActivity boot() throws Exception {
        Launch.newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
        return activity;
    }

    /** Once the app's data file holds saved, ends this process and boots a new one. */
    public static MainActivity reboot(String saved) throws Exception {
        File file = new File(G.app.getFilesDir(), "AppData_v" + RestoreVersion.version);
        TestProcess.runUntil(() -> read(file).contains(saved));
        return boot();
    }

    /** Lets time pass on the main looper, then runs what is due on the IO thread. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(G.IO.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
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
