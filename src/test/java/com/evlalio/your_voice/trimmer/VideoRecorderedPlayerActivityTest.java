/*
 * Drives the trimming screen end to end on a real five-second clip. openTrimmer copies the clip to
 * the file YoutubeModel names and registers its length with the shadow metadata retriever. It then
 * fires ShowTrimmerScreen, launches the activity the main activity asked for, and marks its
 * VideoView prepared. drag moves the range bar's thumbs with synthetic touches, and pressing save
 * ends one of three ways: a trimmed copy handed to EffectPortraitActivity, a reported write
 * failure, or a refusal when the range is untouched.
 */
package com.evlalio.your_voice.trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evlalio.your_voice.ConstantsUtil;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.trimmer.view.signals.ShowTrimmerScreen;
import com.evlalio.your_voice.video.RecordingDevice;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.priderix.videovoicechanger.EffectPortraitActivity;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * The trimmer on a real MP4 (src/test/resources: 5 s, one 16x16 frame a second and AAC sound,
 * made with ffmpeg); the VideoView's player is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderedPlayerActivityTest {
    /**
     * Each test gets a fresh root that bootPastLogin builds the app's files in; the last test
     * counts its entries to prove nothing was written.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MainActivity main;
    /**
     * Set by openTrimmer; the first test reads the original frames from it.
     */
    private String path;
    /**
     * The range bar itself, the first child of rangeLayout; drag computes touch positions from its
     * laid-out size.
     */
    private View range;

    @Before
    public void boot() throws Exception {
        main = RecordingDevice.bootPastLogin(temp.getRoot());
    }

    @After
    public void exit() throws Exception {
        // Clears the process state the boot created, so the next test boots from nothing.
        TestProcess.reset();
    }

    /** Opens the trimmer as the program does (ShowTrimmerScreen) on a five-second recording, the video view prepared. */
    private VideoRecorderedPlayerActivity openTrimmer() throws Exception {
        // The file name comes from the same model the recorder fills, so the trimmer treats it as
        // the current recording.
        path = Factory.inject(YoutubeModel.class).createNewVideoModelItem(Factory.inject(UploadNotificationModel.class).getCurrentId()).targetFilePath;
        try (InputStream clip = getClass().getResourceAsStream("recording-5s.mp4")) {
            Files.copy(clip, new File(path).toPath());
        }
        // Robolectric's retriever reads no real file, so the clip's actual 5000 ms is registered
        // under its path for the program to find.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ((ShowTrimmerScreen) SignalsBag.inject(ShowTrimmerScreen.class).dispatcher).onShow();
        // onShow only asks the main activity to start the trimmer; the intent is taken from its
        // shadow and launched by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoRecorderedPlayerActivity.class.getName(), open.getComponent().getClassName());
        // setup runs create, start and resume, so the views exist for the lookups below.
        VideoRecorderedPlayerActivity trimmer = Robolectric.buildActivity(VideoRecorderedPlayerActivity.class, open).setup().get();
        VideoView video = (VideoView) trimmer.findViewById(R.id.videoView);
        // Robolectric's VideoView never prepares by itself, so the duration is set and the
        // registered prepared listener is called by hand.
        shadowOf(video).setDuration(5000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        range = ((ViewGroup) trimmer.findViewById(R.id.rangeLayout)).getChildAt(0);
        // Layout runs asynchronously; drag would compute zero-width positions before the bar has a
        // width.
        TestProcess.runUntil(() -> range.getWidth() > 0);
        return trimmer;
    }

    /** Drags a thumb of the range bar, as fractions of its length. */
    private void drag(float from, float to) {
        // The bar's usable length leaves 12 dp at each end, and a fraction f maps to x = radius +
        // f × width; on a 300 px bar at density 1 that is radius 12, width 276, and f = 0.3 lands
        // at 94.8.
        float radius = 12 * range.getResources().getDisplayMetrics().density, y = range.getHeight() / 2f, width = range.getWidth() - 2 * radius;
        long now = SystemClock.uptimeMillis();
        // DOWN at the thumb picks it up, MOVE carries it to the target and UP releases it; all
        // three share one timestamp.
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, radius + from * width, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, radius + to * width, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, radius + to * width, y, 0));
    }

    /** 1.5 s to 3.5 s selected: cut at whole seconds, 1 s to 3 s, into a new file the editor opens. */
    @Test
    public void cutsTheSelectedRangeIntoANewFileForTheEditor() throws Exception {
        VideoRecorderedPlayerActivity trimmer = openTrimmer();
        // The source's video frames are read before trimming so the cut can be compared byte for
        // byte; at one frame a second, frame i starts at i seconds.
        List<Sample> frames = MovieCreator.build(path).getTracks().get(0).getSamples();
        // Left thumb from 0 to 0.3 and right thumb from 1 to 0.7 of five seconds select 1.5 s to
        // 3.5 s.
        drag(0, 0.3f);
        drag(1, 0.7f);
        trimmer.findViewById(R.id.btn_save).performClick();
        // Saving finishes asynchronously, so the test waits until the editor's start has been
        // recorded.
        TestProcess.runUntil(() -> shadowOf(trimmer).peekNextStartedActivity() != null);

        Intent editor = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(EffectPortraitActivity.class.getName(), editor.getComponent().getClassName());
        String edited = editor.getStringExtra("path");
        assertTrue(edited, edited.startsWith(ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR) && edited.endsWith("_edited.mp4"));
        Movie cut = MovieCreator.build(edited);
        List<Sample> cutFrames = cut.getTracks().get(0).getSamples();
        // Cutting at whole seconds turns 1.5–3.5 s into 1–3 s, which at one frame a second is
        // exactly two frames: the source's frames 1 and 2.
        assertEquals(2, cutFrames.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(frames.get(1 + i).asByteBuffer(), cutFrames.get(i).asByteBuffer());
        }
        Track sound = cut.getTracks().get(1);
        // The sound track must last about the same two seconds as the video, within 0.13 s.
        assertEquals(2.0, (double) sound.getDuration() / sound.getTrackMetaData().getTimescale(), 0.13);
    }

    /** The cut can't be written (the temp folder is gone): the user is told, and the editor doesn't open. */
    @Test
    public void aCutThatCannotBeWrittenFailsAndOpensNoEditor() throws Exception {
        VideoRecorderedPlayerActivity trimmer = openTrimmer();
        // The constant is redirected after the trimmer has opened, so only the output file, in a
        // folder that does not exist, cannot be created.
        ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR = new File(temp.getRoot(), "missing").getPath() + "/";
        drag(0, 0.3f);
        drag(1, 0.7f);
        trimmer.findViewById(R.id.btn_save).performClick();
        // the "trimming..." dialog closes when the task ends
        TestProcess.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The failure toast must be the last one shown, and no activity may have been started.
        assertEquals("Failed to edit the video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trimmer).getNextStartedActivity());
    }

    @Test
    public void savingTheWholeVideoWritesNothing() throws Exception {
        VideoRecorderedPlayerActivity trimmer = openTrimmer();
        // Neither thumb was moved, so the selection is still the whole clip.
        trimmer.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select trim position", ShadowToast.getTextOfLatestToast());
        // The root still holds a single entry, so no cut file was added beside what the boot
        // created.
        assertEquals(1, temp.getRoot().list().length);
    }
}
