/*
 * Tests the record screen reached through its real path. Setup boots past login, taps record,
 * waits for the search screen, fills VideoModel as a song tap would and fires ShowVideoSignal.
 * showsCamera then waits for the new VideoScreen, gives its SurfaceView a surface and waits for
 * the preview. Private collaborators (the Recorder, its MediaRecorder, the settings mediators) are
 * reached by reflection through field, and their Robolectric shadows are read or driven to produce
 * time limits, errors and test recordings. screen and recorder are replaced each time showsCamera
 * runs, so a test that changes orientation must call it again before using them.
 */
package com.evlalio.your_voice.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.video.RecordingDevice;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.video.model.VolumeModel;
import com.evlalio.your_voice.video.record.Recorder;
import com.evlalio.your_voice.video.record.RecorderModel;
import com.evlalio.your_voice.video.settings.model.SettingModel;
import com.evlalio.your_voice.video.settings.model.SettingsProfile;
import com.evlalio.your_voice.video.view.signals.ShowVideoSignal;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.priderix.videovoicechanger.EffectLandscapeActivity;
import com.priderix.videovoicechanger.EffectPortraitActivity;
import com.ye.activity.OrientationManager;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.restore.FileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The record screen as the program opens it: the app booted, MainActivity past the login, the
 * lobby, a song chosen (ShowVideoSignal); two cameras (back 0, front 1) and the microphone are
 * Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The activity bootPastLogin returns; every view lookup and started-activity check goes
     * through it.
     */
    private MainActivity activity;
    /**
     * The active VideoScreen, set by showsCamera and compared against to detect a new one.
     */
    private VideoScreen screen;
    /**
     * The screen's private recorder; its model's states are what the waits poll.
     */
    private Recorder recorder;
    /**
     * The settings popup's testing mediator, set by testRecordingAtLowQuality and read again by
     * the failure test.
     */
    private Object testing;

    @Before
    public void openRecordScreen() throws Exception {
        activity = RecordingDevice.bootPastLogin(temp.getRoot());
        // The main screen's record button leads to the song search, not straight to recording.
        activity.findViewById(R.id.ll_record).performClick();
        TestProcess.runUntil(() -> "search".equals(Factory.inject(ScreensModel.class).getCurrentScreenName()));
        // a song of the lobby tapped (YoutubeVideoViewHolder)
        VideoModel video = Factory.inject(VideoModel.class);
        // videoId v1 later forms the share link, and the title is what the editor must receive as
        // its song name.
        video.videoId = "v1";
        video.title = "Song One";
        ((ShowVideoSignal) SignalsBag.inject(ShowVideoSignal.class).dispatcher).onShowVideo(true);
        // The first VideoScreen has no predecessor, so the wait in showsCamera accepts any
        // VideoScreen here.
        showsCamera();
    }

    /** Waits for a new record screen, whose camera preview starts once the window gives it its surface. */
    private void showsCamera() throws InterruptedException {
        // The previous screen is remembered so that after a rotation the wait does not stop at the
        // old VideoScreen still being active.
        VideoScreen before = screen;
        ScreensModel screens = Factory.inject(ScreensModel.class);
        TestProcess.runUntil(() -> screens.getActiveScreen() instanceof VideoScreen && screens.getActiveScreen() != before);
        screen = (VideoScreen) screens.getActiveScreen();
        // The recorder is private to the screen, so it is read by reflection each time a new
        // screen appears.
        recorder = field(screen, "recorder");
        // The preview starts only once the window provides a surface, which Robolectric never
        // creates by itself.
        RecordingDevice.giveSurface((SurfaceView) activity.findViewById(R.id.surfaceView));
        // Clicking record before the preview is Started would test a camera that is not yet open.
        TestProcess.runUntil(() -> recorder.getModel().cameraPreview == RecorderModel.State.Started);
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String... names) {
        for (String name : names) {
            owner = ReflectionHelpers.getField(owner, name);
        }
        return (T) owner;
    }

    private String startRecording() throws InterruptedException {
        activity.findViewById(R.id.startRecordingButton).performClick();
        TestProcess.runUntil(() -> recorder.getModel().recording == RecorderModel.State.Started);
        // The recording's target is read from YoutubeModel's current item, the same place the
        // recorder is expected to write.
        return Factory.inject(YoutubeModel.class).getVideoModelItem(Factory.inject(UploadNotificationModel.class).getCurrentId()).targetFilePath;
    }

    /** Stops a five-second recording: the editor opens on its file with the song's name and the orientation. */
    private void stopOpens(Class<?> editor, String path, boolean vertical) throws InterruptedException {
        // Registering 5000 ms before stopping lets the length check read a five-second file, above
        // the three-second minimum.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        activity.findViewById(R.id.stopRecordingButton).performClick();
        TestProcess.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // One string compare checks four values at once; the isVertical default is the opposite of
        // the expected value, so a missing extra fails.
        assertEquals(editor.getName() + " " + path + " Song One " + vertical, intent.getComponent().getClassName() + " "
                + intent.getStringExtra("path") + " " + intent.getStringExtra("karokename") + " " + intent.getBooleanExtra("isVertical", !vertical));
    }

    /** A song chosen opens the record screen; the recording goes to the file YoutubeModel names. */
    @Test
    public void recordsOverTheSongIntoYoutubeModelsFileThenOpensTheEditor() throws Exception {
        String path = startRecording();
        MediaRecorder mediaRecorder = field(recorder, "mediaRecorder");
        assertEquals(path, shadowOf(mediaRecorder).getOutputPath());
        // The sound must come from the microphone, recorded over the song.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(mediaRecorder).getAudioSource());
        stopOpens(EffectPortraitActivity.class, path, true);
    }

    /** The phone turned on its side: the landscape record screen, whose recording opens the landscape editor. */
    @Test
    public void turnedSidewaysRecordsInLandscape() throws Exception {
        // Turning to landscape replaces the record screen, so the new one's camera has to be
        // waited for again.
        activity.onOrientationChange(OrientationManager.ScreenOrientation.LANDSCAPE);
        showsCamera();
        stopOpens(EffectLandscapeActivity.class, startRecording(), false);
    }

    /** Two minutes of recording end it; a file under 3 seconds gets the "too short" message instead of the editor. */
    @Test
    public void theTimeLimitStopsARecordingAndAShortOneOpensNoEditor() throws Exception {
        startRecording();
        // Advancing the main looper by two minutes runs the recording's time limit.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        // another screen's progress dialog may be the latest one for a while: wait for this one's message
        TestProcess.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && recorder.getModel().recording == RecorderModel.State.Ideal
                && activity.getString(R.string.longpress).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The too-short path must start no editor.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A recording whose file can't be read (setDataSource throws) is treated as too short. */
    @Test
    public void anUnreadableRecordingGetsTheTooShortMessage() throws Exception {
        String path = startRecording();
        // addException makes setDataSource throw for that path, so the length cannot be read.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path), new IllegalArgumentException());
        activity.findViewById(R.id.stopRecordingButton).performClick();
        TestProcess.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && recorder.getModel().recording == RecorderModel.State.Ideal
                && activity.getString(R.string.longpress).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraButtonSwitchesToTheOtherCamera() throws Exception {
        // The screen starts on the front camera, index 1.
        assertEquals(1, recorder.getModel().getCameraIndex());
        activity.findViewById(R.id.iv_camera_index).performClick();
        // Both conditions are waited for together so that the preview state of the camera before
        // the switch is not mistaken for the new one.
        TestProcess.runUntil(() -> recorder.getModel().cameraPreview == RecorderModel.State.Started && recorder.getModel().getCameraIndex() == 0);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    /** Picks the low quality: the popup starts its one-second test recording with it. */
    private MediaRecorder testRecordingAtLowQuality() throws InterruptedException {
        // The quality button opens a choice dialog, and item 0 is the low quality.
        activity.findViewById(R.id.quality).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        testing = field(screen, "settingsMediator", "settingsPopupMediator", "testingSettingsMediator");
        Recorder testRecorder = field(testing, "recorder");
        // The test recorder gets its SurfaceView only once the popup has built it, so giving a
        // surface earlier would have nothing to attach to.
        TestProcess.runUntil(() -> ReflectionHelpers.getField(testRecorder, "surfaceView") != null);
        RecordingDevice.giveSurface(field(testing, "surfaceView"));
        TestProcess.runUntil(() -> testRecorder.getModel().recording == RecorderModel.State.Started);
        MediaRecorder test = field(testRecorder, "mediaRecorder");
        // The test recording goes to testing_video.mp4 in the cache, stops after 1000 ms, and has
        // a video width of 192 at the chosen quality.
        assertEquals(activity.getCacheDir() + "/testing_video.mp4 1000 192", shadowOf(test).getOutputPath() + " " + shadowOf(test).getMaxDuration() + " " + shadowOf(test).getVideoWidth());
        return test;
    }

    /** After the popup's 3 s the record screen is back with its camera, at the quality the settings now hold. */
    private void settingsClosedAt(int quality) throws InterruptedException {
        // The popup closes three seconds after its test ends; idling the looper runs that delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestProcess.runUntil(() -> recorder.getModel().cameraPreview == RecorderModel.State.Started);
        assertEquals(View.GONE, activity.findViewById(R.id.settingsView).getVisibility());
        // The settings model keyed "1" is the front camera's, the camera the screen started on.
        assertEquals(quality, Factory.inject(SettingModel.class, "1").getProfile().profile);
    }

    /** The test recording reaches its one second: the front camera's settings are saved with the low quality. */
    @Test
    public void chosenQualityIsTestedForOneSecondAndSavedOnSuccess() throws Exception {
        MediaRecorder test = testRecordingAtLowQuality();
        // The max-duration info is fired by hand, as the recorder would report it once its one
        // second is reached.
        shadowOf(test).getInfoListener().onInfo(test, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        // Saving the settings is asynchronous, so the test waits until the file holds the low
        // profile.
        TestProcess.runUntil(() -> savedProfile() != null && savedProfile().profile == CamcorderProfile.QUALITY_LOW);
        settingsClosedAt(CamcorderProfile.QUALITY_LOW);
    }

    @Test
    public void aFailedTestRecordingSavesNothingAndKeepsTheQuality() throws Exception {
        MediaRecorder test = testRecordingAtLowQuality();
        // A server-died error stands for a test recording that failed.
        shadowOf(test).getErrorListener().onError(test, MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
        TestProcess.runUntil(() -> ((TextView) field(testing, "message")).getVisibility() == View.VISIBLE);
        // The message shows the error with its extra value, 0, in parentheses.
        assertEquals("Error:System error(0)", ((TextView) field(testing, "message")).getText().toString());
        // The quality stays 480P, the value held before the choice.
        settingsClosedAt(CamcorderProfile.QUALITY_480P);
        // Nothing was written to the settings file.
        assertNull(savedProfile());
    }

    private static SettingsProfile savedProfile() {
        // A new FileService reads the persisted file directly, so the check sees what was saved
        // rather than the in-memory model.
        FileService file = new FileService();
        file.init("settingsModel1");
        file.loadSynchronously();
        return (SettingsProfile) file.get(SettingModel.PROFILE);
    }

    /** The slider sets the record volume while recording and the watch volume otherwise; the stars set the music volume. */
    @Test
    public void volumeSliderKeepsRecordAndWatchVolumesApartAndStarsSetTheMusicVolume() throws Exception {
        VolumeModel volumes = Factory.inject(VolumeModel.class);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.volumeControl);
        int record = volumes.getRecordVolume();
        // The listener is called with fromUser true; before recording, 4 must go to the watch
        // volume and leave the record volume as it was.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 4, true);
        assertEquals(4 + " " + record, volumes.getWatchVolume() + " " + volumes.getRecordVolume());
        startRecording();
        // While recording, 11 must go to the record volume and leave the watch volume at 4.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 11, true);
        assertEquals(4 + " " + 11, volumes.getWatchVolume() + " " + volumes.getRecordVolume());

        RatingBar stars = (RatingBar) activity.findViewById(R.id.volumerating);
        // Three stars must set the music stream volume to 9.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 3, true);
        assertEquals(9, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shareSendsTheSongsLink() {
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing opens a chooser; the ACTION_SEND intent it wraps is taken from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        // The text wraps the short YouTube link built from the videoId, v1, between two string
        // resources.
        assertEquals(activity.getString(R.string.checloutvideo) + "https://youtu.be/v1\n" + activity.getString(R.string.sharevideo),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
