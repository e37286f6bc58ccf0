/*
 * Drives ShareandShareVideoActivity, opened directly with a "path" extra that points at a
 * recording made in a temporary folder. Each test taps one button. General share must send the
 * file with ACTION_SEND, and save to device must copy it into the app's local videos. Given a
 * stored account token, the YouTube button must reach the upload dialog with its category list.
 * The app is booted behind the editor first, and the process is reset after each test.
 */
package com.evlalio.your_voice.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.priderix.videovoicechanger.EffectPortraitActivityTest;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** ShareandShareVideoActivity from its own entry: share, save to the device, YouTube upload. */
@RunWith(RobolectricTestRunner.class)
public class ShareandShareVideoActivityTest {
    /**
     * Gives each test its own folder, deleted afterwards, so recordings and copies don't carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The recording the screen is opened on.
     */
    private File video;
    private ShareandShareVideoActivity screen;

    @Before
    public void open() throws Exception {
        // Boots the app with this test's folder passed as its root before the screen is built.
        EffectPortraitActivityTest.bootBehindTheEditor(temp.getRoot());
        video = EffectPortraitActivityTest.recording(temp.getRoot(), 40000);
        // The video reaches the screen only through the "path" extra; setup() takes the activity
        // through create, start and resume.
        screen = Robolectric.buildActivity(ShareandShareVideoActivity.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
    }

    @After
    public void exit() throws Exception {
        // Resets the process state that the boot and the screen left.
        TestProcess.reset();
    }

    @Test
    public void shareOffersTheVideoFile() {
        screen.findViewById(R.id.generalShare).performClick();
        // The share is started for a result, so it is read from the started-for-result queue, not
        // from getNextStartedActivity.
        Intent share = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Joining action, MIME type and stream into one string lets a single assertion report all
        // three; the stream must be the file Uri of the recording itself.
        assertEquals(Intent.ACTION_SEND + " video/3gp " + Uri.fromFile(video),
                share.getAction() + " " + share.getType() + " " + share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveToDeviceKeepsACopyInTheAppsVideos() throws Exception {
        screen.findViewById(R.id.saveToDevice).performClick();
        // Saving finishes asynchronously; the "Video saved" toast marks the point where it is
        // done.
        TestProcess.runUntil(() -> "Video saved".equals(ShadowToast.getTextOfLatestToast()));
        // The first local video's videoId is used as a file path, so the copy is found through the
        // model rather than by its file name.
        File saved = new File(Factory.inject(LocalVideosModel.class).getVideos().get(0).videoId);
        // Equal length is the check for a whole copy; an empty or truncated copy fails here.
        assertEquals(video.length(), saved.length());
    }

    @Test
    public void youtubeSignsInThenOpensTheUploadDialog() throws Exception {
        Account account = new Account("ana@example.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Adds the account to the emulated AccountManager, so an account of type com.google exists
        // on the device.
        shadowOf(accounts).addAccount(account);
        // Stores a token for exactly this scope string; a token request for these three scopes
        // then returns "token-ana".
        accounts.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube"
                + " https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email", "token-ana");
        screen.findViewById(R.id.saveToYoutube).performClick();

        // Any earlier dialog that lacks the categories view is passed over; the wait ends only on
        // the upload dialog.
        TestProcess.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.categories) != null);
        Spinner categories = ShadowDialog.getLatestDialog().findViewById(R.id.categories);
        // The category list's first entry must be Music.
        assertEquals("Music", categories.getItemAtPosition(0).toString());
    }
}
