/*
 * Runs FacebookUploadDialogCommand against a booted main activity and follows its share request
 * into the Facebook SDK's own activity. The command must start that activity for a result, using
 * the SDK's share request code. The activity cannot show the video here and finishes cancelled.
 * That result is then fed back to the main activity, and the command's callback is counted to see
 * whether it ran.
 */
package com.evlalio.your_voice.youtube.upload.commands.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.video.RecordingDevice;
import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Sharing a finished video to Facebook as the preview screen does, through the served SDK's share
 * dialog (no Facebook app on this device).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookUploadDialogCommandTest {
    /**
     * Holds the boot's temp folder and the video file, both deleted after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** The SDK's own activity answers that it cannot show the video here; the share is not taken as done. */
    @Test
    public void sharesTheLocalVideoThroughFacebooksDialog() throws Exception {
        MainActivity main = RecordingDevice.bootPastLogin(temp.getRoot());
        // newFile creates an empty file; the command only needs a real path.
        File video = temp.newFile("final.mp4");
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] shared = {0};
        Factory.inject(FacebookUploadDialogCommand.class).setCallback(() -> shared[0]++).setFilePath(video.getPath())
                .setKarokeTitle("Song One").setIsLocal(false).setContext(main).execute();

        ShadowActivity.IntentForResult dialog = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // The request code comes from the SDK's share offset, which is how the returned result is
        // routed to the share callback.
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(), dialog.requestCode);
        // Starts the SDK activity with exactly the intent the command sent.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, dialog.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook).getResultCode());
        // Delivers the cancelled result to the main activity, as onActivityResult would receive
        // it.
        shadowOf(main).receiveResult(dialog.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        assertEquals(0, shared[0]);
    }
}
