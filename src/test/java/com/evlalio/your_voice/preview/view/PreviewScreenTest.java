/*
 * Exercises the preview screen for a video the effect editor has just saved into the cache
 * directory. boot makes a fresh process with a Google login, boots MainActivity and writes a
 * three-byte video file. preview starts jumptoPreviewscreen with the file path, karaoke name and
 * orientation, which switches the main activity's screen to Preview, and back presses back on
 * MainActivity. The tests drive the preview's share, save-to-device and YouTube buttons, and check
 * that back asks before discarding only when the video has not been saved.
 */
package com.evlalio.your_voice.preview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.evlalio.your_voice.jumptoPreviewscreen;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Bootstrap;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The preview of a saved video: play, share, save, YouTube upload and back. */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    private MainActivity activity;
    private File saved;

    /** A logged-in user's effect editor has saved a video and hands it to the preview. */
    @Before
    public void boot() throws Exception {
        Launch.newProcess();
        // Set before MainActivity boots, so the app starts as a logged-in user.
        Factory.inject(LoginModule.class).setGoogleLogin(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
        saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "effect.mp4");
        // Three bytes, so the kept copy's length can be checked against it after saving.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private void preview() {
        // Only created: it hands the extras to the main activity's Preview screen, which the idle
        // then lets show.
        Robolectric.buildActivity(jumptoPreviewscreen.class, new Intent().putExtra("path", saved.getPath())
                .putExtra("karokename", "Hallelujah").putExtra("isVertical", true)).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Preview", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    private void back() {
        // Back goes to MainActivity, where the Preview screen handles it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSavedVideoPlaysIsSharedAndSavedToTheDevice() throws Exception {
        preview();
        MyVideoView player = activity.findViewById(R.id.videoView);
        // The preview's player plays the saved file's own path.
        assertEquals(saved.getPath(), shadowOf(player).getVideoURIString());

        activity.findViewById(R.id.generalShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share goes through a content URI under the app's file provider, not the raw cache
        // path.
        assertEquals(Intent.ACTION_SEND + " video/3gp content://com.evlalio.your_voice.provider/cache/effect.mp4",
                share.getAction() + " " + share.getType() + " " + share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.saveToDevice).performClick();
        // Saving moves the file out of the cache in the background, so the test waits until the
        // cache copy is gone.
        TestProcess.runUntil(() -> !saved.exists());
        // The saved video becomes the first entry of LocalVideosModel, titled with the karaoke
        // name.
        CategoryDataItem kept = Factory.inject(LocalVideosModel.class).getVideos().get(0);
        assertEquals("Hallelujah", kept.title);
        // The kept file has the original three bytes, so the content moved with it.
        assertEquals(3, new File(kept.videoId).length());
        shadowOf(Looper.getMainLooper()).idle();
        // After saving, the screen changes to OtherDid once the main thread runs.
        assertEquals("OtherDid", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    @Test
    public void theYoutubeButtonSignsInThenOpensTheUploadDialog() throws Exception {
        // A Google account, a Google authenticator and a token for the YouTube and profile scopes
        // are set up so the YouTube button's sign-in gets its token without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Account account = new Account("ana@example.com", "com.google");
        shadowOf(AccountManager.get(activity)).addAccount(account);
        shadowOf(AccountManager.get(activity)).addAuthenticator("com.google");
        AccountManager.get(activity).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube"
                + " https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email", "token-1");
        preview();
        activity.findViewById(R.id.saveToYoutube).performClick();
        // The upload dialog appears only after the sign-in finishes off the main thread, so the
        // test waits for a dialog that has a title field.
        TestProcess.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title) != null);
        // The title field is filled in with the karaoke name passed to the preview.
        assertEquals("Hallelujah", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void backAsksBeforeDiscardingAnUnsavedVideoOnly() throws Exception {
        preview();
        // An unsaved video: back is expected to ask before deleting it.
        back();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your video is not saved,are you sure you wish to delete it?",
                ((TextView) warning.findViewById(R.id.msg)).getText().toString());
        // Confirming deletes the cached file and leaves for OtherDid.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals("OtherDid", Factory.inject(ScreensModel.class).getCurrentScreenName());

        // a recording already saved (the lobby's local rows preview these) is left without a question
        Factory.inject(PreviewModel.class).setLocalVideo(new CategoryDataItem());
        preview();
        // Clears the earlier dialog, so only a dialog raised by this back would show.
        ShadowAlertDialog.reset();
        back();
        // No dialog this time, yet back still leaves for OtherDid.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("OtherDid", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }
}
