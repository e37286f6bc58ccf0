/*
 * Opens My videos in a booted MainActivity and checks what its card list holds for a logged-in
 * user, and what replaces it for a user who is not logged in. StubServers supplies the backend's
 * videos, LoginModule sets who is logged in, and showMyVideosAfter boots the activity, runs a hook
 * once bootstrap is done, then sends the show signal. card reduces each VideoInfo in the adapter
 * to a short label, so the list's order and kinds compare as one string. The first test then plays
 * what UploadProcess would tell the active screen and taps a card to check the intent that opens
 * the player.
 */
package com.evlalio.your_voice.my_videos.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.adapter.MasonryAdapter;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.scoregame.login.module.LoginModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubs.server.StubServers;

/** My videos: the user's uploads, recordings and an upload in progress; the sign-in panel. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosNewScreenTest {
    /**
     * Started for each test instance, so each test gets its own backend holding only the videos it
     * adds.
     */
    private final StubServers servers = StubServers.start();
    private MainActivity activity;

    @Before
    public void boot() throws Exception {
        Launch.newProcess();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private void showMyVideosAfter(Runnable beforeShow) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The show signal is sent only after bootstrap, so the screen sees the models the boot
        // loads.
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
        // The hook runs between bootstrap and showing, the point where a test can change state the
        // boot has already loaded.
        beforeShow.run();
        ((ShowMyVideosSignal) SignalsBag.inject(ShowMyVideosSignal.class).dispatcher).onShow();
        // Confirms the signal switched the current screen before any test looks at its views.
        assertEquals("MyVideos", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    private static String card(VideoInfo video) {
        // Local recordings are labelled by title, uploads in progress by percentage and server
        // videos by id, e.g. "local:My song", "uploading:40", "yt-new".
        return video.isLocalVideo() ? "local:" + video.getLocalvdo_title()
                : video.isUploadingVideo() ? "uploading:" + video.getProgress() : video.getVideoid();
    }

    @Test
    public void theUsersUploadsThenRecordingsAnUploadInProgressAndATapPlaysOne() throws Exception {
        // Three server videos, two by the user g-42 and one by another user; only g-42's are
        // expected in the list.
        servers.backend.addVideo(Map.of("videoid", "yt-old", "userid", "g-42", "Upload_time", "2024-01-01 10:00:00"));
        servers.backend.addVideo(Map.of("videoid", "yt-new", "userid", "g-42"));
        servers.backend.addVideo(Map.of("videoid", "theirs", "userid", "x-1"));
        LoginModule login = Factory.inject(LoginModule.class);
        login.setGoogleLogin(true);
        login.setGoogleUserId("g-42");
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.mp4");
        // A one-byte file, so the recording's path points at a file that exists.
        Files.write(recording.toPath(), new byte[]{1});
        // a recording saved once the boot has loaded the saved list
        showMyVideosAfter(() -> Factory.inject(LocalVideosModel.class).addVideo("My song", "/thumb.jpg", recording.getPath()));
        RecyclerView cards = activity.findViewById(R.id.ll_linearmain);
        // The card list arrives after a server request, so the test waits for the adapter instead
        // of reading it at once.
        TestProcess.runUntil(() -> cards.getAdapter() != null);
        MasonryAdapter adapter = (MasonryAdapter) cards.getAdapter();
        // The user's two uploads come first and the recording last; the other user's video is
        // absent.
        assertEquals("[yt-new, yt-old, local:My song]", adapter.videoInfoList.stream().map(MyVideosNewScreenTest::card).toList().toString());

        // what UploadProcess tells the active screen while a recording uploads
        BaseScreen screen = Factory.inject(ScreensModel.class).getActiveScreen();
        VideoInfo upload = new VideoInfo();
        upload.setUploadingVideo(true);
        upload.setUpload_platform("youtube");
        // The started upload becomes the first card, and the progress call moves it to 40.
        screen.onMyVideoUploadStarted(upload);
        upload.setProgress(40);
        screen.onMyVideoUploadProgress(0, 40, upload);
        // Progress updates reach the adapter through the main thread, hence the idle before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uploading:40", card(adapter.videoInfoList.get(0)));

        // Position 1 is yt-new because the upload card now holds position 0.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rec_video).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoPlayScreen.class.getName(), play.getComponent().getClassName());
        // The defaults passed to the getters (-1 and true) differ from the expected values, so a
        // missing extra fails the check.
        assertEquals("yt-new 1 false", ((VideoInfo) play.getSerializableExtra("VideoInfo")).getVideoid() + " "
                + play.getIntExtra("videoposition", -1) + " " + play.getBooleanExtra("isfromNotification", true));
    }

    /** Not logged in: the sign-in panel instead of a list, and its Google button starts Google's sign-in. */
    @Test
    public void aUserNotLoggedInGetsTheSignInPanel() throws Exception {
        // The account permission is granted up front, so the flow reaches the sign-in intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        showMyVideosAfter(() -> { });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_linearmain).getVisibility());
        ((View) activity.findViewById(R.id.googleSignIn).getParent()).performClick();
        // Google's sign-in is started for a result, so it is read from the for-result queue rather
        // than the plain one.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
    }
}
