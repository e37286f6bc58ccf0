/*
 * Drives the video player activity the way My videos and the notification list start it. open
 * builds a VideoInfo and a launch intent, and keeps the resulting activity in screen for the
 * helpers. fromPage stands in for the web player page by calling its registered JavaScript bridge,
 * lastScript reads the script the screen last sent to a player WebView, and shared unwraps the
 * share chooser. Each test feeds a player a duration and a position, then checks the seek scripts
 * or positions, the share intent and the full-screen orientation, inside a fresh process made
 * before each test and reset after it.
 */
package com.evlalio.your_voice.my_videos.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.model.VideoInfo;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** Playing one of My videos: YouTube, Facebook and local players, seek, full screen and share. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoPlayScreenTest {
    /**
     * Set by open on each call, so after a second open every helper works on the newer activity.
     */
    private MyVideoPlayScreen screen;

    @Before
    public void boot() throws Exception {
        Launch.newProcess();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** As My videos opens it for a tapped card. */
    private ActivityController<MyVideoPlayScreen> open(String platform, boolean local) {
        // The card carries both a platform and a local flag; the local path is filled in on every
        // card, and the local test checks that it is what the VideoView plays.
        VideoInfo info = new VideoInfo();
        info.setVideoid("vid-1");
        info.setUpload_platform(platform);
        info.setAvg_rating("4.5");
        info.setPictureurl("http://img.example/ana.jpg");
        info.setUpload_time("2024-01-02 10:00:00");
        info.setLocalVideo(local);
        info.setLocalvdo_videoId("/sdcard/Movies/PrideRix/rec.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVideoPlayScreen.class)
                .putExtra("VideoInfo", info).putExtra("videoposition", 1).putExtra("isfromNotification", false);
        // setup drives the activity through create, start and resume, so its players and listeners
        // exist before the test taps anything.
        ActivityController<MyVideoPlayScreen> controller = Robolectric.buildActivity(MyVideoPlayScreen.class, intent).setup();
        screen = controller.get();
        return controller;
    }

    /** Calls what the player page calls on the bridge the player registered under name. */
    private static void fromPage(WebView player, String name, String method, String value) throws Exception {
        // The bridge is the object the screen added to the WebView under this name; Robolectric's
        // shadow keeps it, so the test can reach what the page would call.
        Object bridge = shadowOf(player).getJavascriptInterface(name);
        // Looked up as a declared method taking one String, matching how the page passes every
        // value as text, e.g. "120" for a duration.
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        // Needed when the bridge method or its class is not public.
        m.setAccessible(true);
        m.invoke(bridge, value);
        // Runs whatever the bridge posted to the main thread, so the screen's duration and
        // position are updated before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript(int player) {
        // Seek commands may be posted to the main thread; idling first lets getLastLoadedUrl see
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) screen.findViewById(player)).getLastLoadedUrl();
    }

    private String shared() {
        // The share button starts a chooser, and the real share intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Returns "type payload", taking the stream when the share carries a file and the text
        // otherwise, so one helper serves both link shares and file shares.
        return share.getType() + " " + (share.hasExtra(Intent.EXTRA_STREAM) ? share.getParcelableExtra(Intent.EXTRA_STREAM) : share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aYoutubeVideoPlaysSeeksGoesFullScreenAndSharesItsLink() throws Exception {
        ActivityController<MyVideoPlayScreen> controller = open("youtube", false);
        WebView yt = screen.findViewById(R.id.ytplayer);
        // With a 120 s duration and position 30, forward is expected to step 10 s ahead, giving
        // seekTo(40.0).
        fromPage(yt, "YoutubePlayer", "duration", "120");
        fromPage(yt, "YoutubePlayer", "currentSeconds", "30");
        screen.findViewById(R.id.toForw).performClick();
        assertEquals("javascript:seekTo(40.0)", lastScript(R.id.ytplayer));
        SeekBar seek = screen.findViewById(R.id.seek);
        // The expected 60.0 is 50/100 of the 120 s duration; onStopTrackingTouch is called
        // directly because setProgress alone does not end a touch.
        seek.setProgress(50);
        screen.onStopTrackingTouch(seek);
        assertEquals("javascript:seekTo(60.0)", lastScript(R.id.ytplayer));

        screen.findViewById(R.id.vid_share).performClick();
        assertEquals("text/plain http://m.youtube.com/watch?v=vid-1\nCreated using Your Voice android app.\n"
                + "https://play.google.com/store/apps/details?id=com.evlalio.your_voice", shared());

        // Full screen asks for landscape, and the configuration change then plays the rotation the
        // system would make.
        screen.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Back while in landscape is expected to return to portrait and keep the activity open,
        // not finish it.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void facebookAndLocalVideosPlayInTheirOwnPlayers() throws Exception {
        open("facebook", false);
        WebView fb = screen.findViewById(R.id.fbplayer);
        assertEquals(View.VISIBLE, fb.getVisibility());
        // Duration 100 and position 50: back steps 10 s to seekTo(40.0), and progress 50 maps to
        // 50.0, half the duration.
        fromPage(fb, "FacebookPlayer", "sendVideoDuration", "100");
        fromPage(fb, "FacebookPlayer", "sendVideoCurrentTime", "50");
        screen.findViewById(R.id.toPrev).performClick();
        assertEquals("javascript:seekTo(40.0)", lastScript(R.id.fbplayer));
        SeekBar seek = screen.findViewById(R.id.seek);
        seek.setProgress(50);
        screen.onStopTrackingTouch(seek);
        assertEquals("javascript:seekTo(50.0)", lastScript(R.id.fbplayer));
        screen.findViewById(R.id.vid_share).performClick();
        // Only the first line of the shared text is compared, leaving the app's trailer out.
        assertEquals("text/plain https://www.facebook.com/facebook/videos/vid-1", shared().split("\n")[0]);

        // A second activity for a local recording; the empty platform with the local flag set
        // selects the VideoView player.
        open("", true);
        VideoView local = screen.findViewById(R.id.localplayer);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals("/sdcard/Movies/PrideRix/rec.mp4", shadowOf(local).getVideoURIString());
        // The shadow reports a 60,000 ms duration so the steps have room: forward, forward, back
        // from 0 gives 0 + 10,000 + 10,000 − 10,000 = 10,000 ms.
        shadowOf(local).setDuration(60000);
        screen.findViewById(R.id.toForw).performClick();
        screen.findViewById(R.id.toForw).performClick();
        screen.findViewById(R.id.toPrev).performClick();
        assertEquals(10000, local.getCurrentPosition());
        screen.findViewById(R.id.vid_share).performClick();
        // A local share sends the file itself as a video stream rather than a link.
        assertEquals("video/* /sdcard/Movies/PrideRix/rec.mp4", shared());
    }
}
