/*
 * Tests the effect editor by starting it directly with the intent VideoScreen would send, on a 40
 * s clip copied into the temp folder and given a chosen length for the shadow player.
 * bootBehindTheEditor and recording are public static so other test classes can boot and record
 * the same way. An effect is chosen by clicking a row of the effect strip; done then records
 * through VideoSurfaceView and GLRecorder, trims, or passes the clip through. handedToPreview
 * follows the handoff through jumptoPreviewscreen to PreviewScreen and reads the saved path. The
 * remaining tests cover failures of the audio tool and the trim, the short-clip refusal, the
 * landscape editor, leaving mid-save and deleting on back.
 */
package com.priderix.videovoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.jumptoPreviewscreen;
import com.evlalio.your_voice.preview.view.PreviewScreen;
import com.ixletec.GLRecorder.GLRecorder;
import com.priderix.videovoicechanger.videoeffect.effect.SepiaEffect;
import com.priderix.videovoicechanger.videoeffect.view.VideoSurfaceView;
import com.ye.activity.mediator.screens.ScreensModel;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The effect editor on a recording: effects, VIP effects, trimming, ffmpeg's failure path, back;
 * its boot and clip serve other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPortraitActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void boot() throws Exception {
        bootBehindTheEditor(temp.getRoot());
    }

    /** The booted app with its main activity, as when VideoScreen opens the editor. */
    public static void bootBehindTheEditor(File folder) throws Exception {
        // savingStart is static and outlives a test, so it is cleared before each boot; one test
        // expects it to turn true.
        VideoSurfaceView.savingStart = false;
        // this host's ABI: FFmpegAndroid loads no native helper for it, and its ffmpeg cannot run here
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        // the folder the recording step made and records into
        ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR = folder + "/";
        // A fresh process state is made before MainActivity is built on it.
        Launch.newProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** A recording of the given length (for the player) at the recorder's place: the 40 s test clip. */
    public static File recording(File folder, int millis) throws Exception {
        // The name and place match what the recorder writes; tests check this exact path
        // afterwards.
        File file = new File(folder, "tmp_video_1.mp4");
        try (InputStream in = EffectPortraitActivityTest.class.getResourceAsStream("/effects/recording40s.mp4")) {
            Files.copy(in, file.toPath());
        }
        // The shadow player is told the chosen length regardless of the clip's real 40 s, so one
        // file can serve as 2999 ms, 30000 ms or 40000 ms recordings; the key must match the Uri
        // the editor sets as its data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    /** What VideoScreen starts when a recording ends. */
    private <T extends Activity> T open(Class<T> editor, boolean vertical, int millis) throws Exception {
        return controllerOf(editor, vertical, millis).get();
    }

    private <T extends Activity> ActivityController<T> controllerOf(Class<T> editor, boolean vertical, int millis) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("path", recording(temp.getRoot(), millis).getPath())
                .putExtra("karokename", "Song").putExtra("isVertical", vertical);
        // setup runs create through resume, so the strip and dialogs exist when the test acts.
        return Robolectric.buildActivity(editor, intent).setup();
    }

    private static void choose(Activity editor, int row) {
        ((LinearLayout) editor.findViewById(R.id.ll_container_ve)).getChildAt(row).findViewById(R.id.iv_effect).performClick();
    }

    /** Waits for the editor to hand its result to jumptoPreviewscreen, then runs that. */
    private static String handedToPreview(Activity editor) throws Exception {
        TestProcess.runUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent handOff = shadowOf(editor).getNextStartedActivity();
        assertEquals(jumptoPreviewscreen.class.getName(), handOff.getComponent().getClassName());
        // The editor must close itself once it hands over.
        assertTrue(editor.isFinishing());
        // jumptoPreviewscreen is run by hand and must leave PreviewScreen active.
        Robolectric.buildActivity(jumptoPreviewscreen.class, handOff).setup();
        assertTrue(Factory.inject(ScreensModel.class).getActiveScreen() instanceof PreviewScreen);
        // The editor leaves the chosen file's path in the "kkkkk" preferences for the preview to
        // read.
        return editor.getSharedPreferences("kkkkk", Context.MODE_PRIVATE).getString("path", null);
    }

    @Test
    public void opensWithTheEffectStripAndAChoiceShowsItsEffect() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        LinearLayout strip = editor.findViewById(R.id.ll_container_ve);
        // The strip offers 24 effects.
        assertEquals(24, strip.getChildCount());
        // Row 15 is a VIP effect, shown as sepia.
        choose(editor, 15);

        VideoSurfaceView view = editor.findViewById(R.id.mVideoSurfaceView);
        assertTrue(ReflectionHelpers.getField(view, "mEffect") instanceof SepiaEffect);
        assertEquals("VIP", ((TextView) editor.findViewById(R.id.txt_paid)).getText().toString());
    }

    @Test
    public void aVipEffectWithoutASubscriptionIsNotSaved() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        choose(editor, 15);
        editor.findViewById(R.id.btn_done).performClick();

        assertEquals("selected video effect is for vip user only, please subscribe for vip users", ShadowToast.getTextOfLatestToast());
        // No recording started, since savingStart stayed false.
        assertFalse(VideoSurfaceView.savingStart);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void noEffectSavesTheChosenRangeTrimmedThenShowsThePreview() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        editor.findViewById(R.id.btn_done).performClick();

        String saved = handedToPreview(editor);
        // With no effect, a 40 s clip is saved as a new _edited.mp4 file in the temp folder.
        assertTrue(saved, saved.startsWith(temp.getRoot().getPath()) && saved.endsWith("_edited.mp4"));
        assertEquals("Song", editor.getSharedPreferences("kkkkk", Context.MODE_PRIVATE).getString("karokename", null));
        // a clip over 30 s is offered its middle 30 s (5 s to 35 s here): both tracks are cut to it
        for (TrackBox track : new IsoFile(saved).getMovieBox().getBoxes(TrackBox.class)) {
            MediaHeaderBox header = track.getMediaBox().getMediaHeaderBox();
            // Each track's media header must give 30 s, within 0.1 s.
            assertEquals(30, (double) header.getDuration() / header.getTimescale(), 0.1);
        }
    }

    @Test
    public void anEffectIsRecordedThenTheFailedAudioMergeIsReported() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        // Row 1 is an effect that is recorded, not only trimmed.
        choose(editor, 1);
        editor.findViewById(R.id.btn_done).performClick();
        assertTrue(VideoSurfaceView.savingStart);
        // GLRecorder's output path, read from its static field, lies in the temp folder.
        String recorded = ReflectionHelpers.getStaticField(GLRecorder.class, "sOutputPath");
        assertTrue(recorded, recorded.startsWith(temp.getRoot().getPath()));

        // the clip plays once while it is recorded; then ffmpeg is to extract and merge the audio,
        // the merge 6 s after the extraction ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        // Stepping one second at a time lets the timed merge run and its failure toast appear
        // without guessing its exact moment.
        TestProcess.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "Something went wrong".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The failure keeps the editor open with no handoff.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void leavingWhileAnEffectIsRecordedClosesTheProgressDialog() throws Exception {
        ActivityController<EffectPortraitActivity> controller = controllerOf(EffectPortraitActivity.class, true, 40000);
        EffectPortraitActivity editor = controller.get();
        choose(editor, 1);
        editor.findViewById(R.id.btn_done).performClick();
        ProgressDialog progress = ReflectionHelpers.getField(editor, "commonProgressDialog");
        assertTrue(progress.isShowing());

        // Pausing the activity mid-save must close the progress dialog.
        controller.pause();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aClipTheTrimCannotReadIsReportedAndTheProgressDialogCloses() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        // The clip is overwritten after opening, so the player has already accepted it and only
        // the trim meets the unreadable file.
        Files.write(new File(temp.getRoot(), "tmp_video_1.mp4").toPath(), new byte[64]); // no movie in it
        editor.findViewById(R.id.btn_done).performClick(); // No Effect: trims
        ProgressDialog progress = ReflectionHelpers.getField(editor, "commonProgressDialog");

        TestProcess.runUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** On opening, ffmpeg's load and its audio extraction fail: the first is reported, the second not retried. */
    @Test
    public void anFfmpegThatCannotRunIsReportedAndItsExtractionNotRepeated() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        ProgressDialog extraction = ReflectionHelpers.getField(editor, "progressExtractDialog");
        // The extraction dialog closes after the extraction fails.
        TestProcess.runUntil(() -> !extraction.isShowing());
        // The field still holds the same dialog, so no second extraction was started.
        assertSame(extraction, ReflectionHelpers.getField(editor, "progressExtractDialog"));
        // Among the shown dialogs, an alert (not a progress dialog) is titled "Device not
        // supported".
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> !(dialog instanceof ProgressDialog)
                && "Device not supported".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))));
    }

    @Test
    public void aLandscapeRecordingOpensTheLandscapeEditor() throws Exception {
        EffectLandscapeActivity editor = open(EffectLandscapeActivity.class, false, 40000);
        // The landscape editor requests landscape and offers the same 24 effects.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
        assertEquals(24, ((LinearLayout) editor.findViewById(R.id.ll_container_ve)).getChildCount());
    }

    @Test
    public void aRecordingUnder3SecondsIsRefused() throws Exception {
        // 2999 ms is one millisecond under the three-second minimum.
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 2999);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.longpress), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button posts its work, which idling runs before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aClipOf30SecondsOrLessGoesToThePreviewUncut() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 30000);
        editor.findViewById(R.id.btn_done).performClick();
        // Exactly 30 s is not trimmed: the preview gets the original file's path.
        assertEquals(new File(temp.getRoot(), "tmp_video_1.mp4").getPath(), handedToPreview(editor));
    }

    @Test
    public void backThenDeleteRemovesTheRecording() throws Exception {
        EffectPortraitActivity editor = open(EffectPortraitActivity.class, true, 40000);
        // Back asks for confirmation, and its positive button deletes the recording and closes the
        // editor.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(temp.getRoot(), "tmp_video_1.mp4").exists());
        assertTrue(editor.isFinishing());
    }
}
