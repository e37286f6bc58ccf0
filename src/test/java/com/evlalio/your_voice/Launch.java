package com.evlalio.your_voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalio.your_voice.activity.MainActivity;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Consumer;

import stubs.server.StubServers;

/**
 * The app's start under Robolectric: with the replacement servers up, it builds the manifest's
 * MAIN/LAUNCHER activity, grants what it asks, follows the activities it starts (the splash screens
 * with the boot) to MainActivity, and prints what its first screen shows. Not matched by surefire's
 * includes; run it with `mvn -q test-compile exec:java` (main, see pom) or `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Runs the test through JUnitCore so it works outside surefire; failures print their traces to
     * stderr.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        // Robolectric keeps a non-daemon main thread alive: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Up before the app boots, so its first requests reach them.
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher activity: " + main.getComponent().getClassName());

        MainActivity activity = follow(main, System.out::println);
        ScreensModel screens = Factory.inject(ScreensModel.class);
        // Waits until the screens model has an active screen before naming it.
        TestProcess.runUntil(() -> screens.getActiveScreen() != null);
        // the screen's own requests (the place, the ads status) answer meanwhile
        TestProcess.settle();
        System.out.println("first screen: " + screens.getCurrentScreenName());
        dump(activity.getWindow().getDecorView(), "");
        // The latest dialog may already be closed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            dump(dialog.getWindow().getDecorView(), "");
        }
    }

    /**
     * A new process of the app, booted as its splash screen boots it (AppBootstrap), against emptied
     * stub servers; what an earlier test left in the process (TestProcess.reset) is gone.
     */
    public static void newProcess() throws Exception {
        // Servers are emptied, then the process state is reset, then the boot runs, so the boot
        // meets empty servers.
        StubServers.start().reset();
        TestProcess.reset();
        new AppBootstrap(RuntimeEnvironment.getApplication()).start();
    }

    /** The intent, sent to the app's activity that the manifest's intent filters give it. */
    public static Intent resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the match to the app's own activities; get(0) throws when none
        // matches.
        ResolveInfo found = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0).get(0);
        return intent.setClassName(app, found.activityInfo.name);
    }

    /**
     * Builds intent's activity and, as the system would, the activities it starts in turn, granting
     * the permissions each asks, until MainActivity is up; tells each step to log.
     */
    public static MainActivity follow(Intent intent, Consumer<String> log) throws Exception {
        ActivityController<? extends Activity> controller = build(intent);
        // Ends only once MainActivity is built; each pass either answers a permission request or
        // builds the next activity.
        while (!(controller.get() instanceof MainActivity)) {
            Activity activity = controller.get();
            ShadowActivity shadow = shadowOf(activity);
            TestProcess.runUntil(() -> shadow.peekNextStartedActivity() != null);
            // Unlike peek, getNextStartedActivity consumes the intent, so each pass sees only
            // newer starts.
            Intent next = shadow.getNextStartedActivity();
            // A permission request arrives as a started intent with this action; it is answered in
            // place, not built as an activity.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                log.accept(activity.getClass().getSimpleName() + " asks " + Arrays.toString(asked.requestedPermissions) + ": granted");
                // Delivers the result directly, as the system would after the dialog; the loop
                // then waits for this activity's next start.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                continue;
            }
            log.accept(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // Pause this one, build the next up to resumed, then stop the previous: the order the
            // system uses when one activity starts another.
            controller.pause();
            ActivityController<? extends Activity> previous = controller;
            controller = build(next);
            previous.stop();
            // Only a finishing activity is destroyed; the others stay stopped behind the new one.
            if (activity.isFinishing()) {
                previous.destroy();
            }
        }
        return (MainActivity) controller.get();
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Prints the views shown (not GONE or INVISIBLE), with their ids and texts. */
    private static void dump(View v, String indent) {
        // A hidden view's children are skipped along with it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id without a resource entry, such as a generated one, throws here and is
                // printed in hex.
                line.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
