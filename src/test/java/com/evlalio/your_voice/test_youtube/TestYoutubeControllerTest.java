/*
 * Checks what opening the main activity does depending on whether a package named
 * com.google.android.youtube is installed in the emulated package manager. With none, a dialog
 * says YouTube is missing, and cancelling it leaves registration incomplete and kills the process;
 * with the package installed, no dialog appears.
 */
package com.evlalio.your_voice.test_youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivityTest;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main activity announces ApplicationLoadedSignal; TestYoutubeController checks the YouTube service. */
@RunWith(RobolectricTestRunner.class)
public class TestYoutubeControllerTest {

    @Before
    public void boot() throws Exception {
        // Each test starts from a new app process, so a dialog or registration state from an
        // earlier test cannot leak in.
        Launch.newProcess();
    }

    @After
    public void exit() throws Exception {
        // Clears the process-wide state the test left behind.
        TestProcess.reset();
    }

    @Test
    public void withoutYouTubeADialogSaysSoAndCancelExits() {
        MainActivityTest.open(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This app needs the YouTube app, which is not installed.", shadowOf(dialog).getMessage().toString());

        // Cancelling the dialog, not pressing a button on it, is the path that must exit.
        dialog.cancel();
        // Runs what the cancel posted to the main looper before the asserts read its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Bootstrap.isRegistrationComplete());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withYouTubeInstalledNoDialog() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Only a PackageInfo with this package name is registered; no activity or version is
        // needed for the dialog to stay away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        MainActivityTest.open(new Intent());
        // Null means no dialog was shown at all in this process.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
