/*
 * Exercises the YouTube upload flow against StubServers. Setup boots the app, installs a
 * ProxySelector that routes only the upload session's byte transfer (URLs with upload_id=) through
 * bytesRoute, sets a token, and writes 300000 seeded random bytes to the file YoutubeModel names.
 * uploadDialog runs YoutubeUploadDialogCommand; its positive button asks for UploadService, and
 * runStartedUploadService picks that request out of the application's started services and runs it
 * with Robolectric. Tests then point bytesRoute at a hanging, refusing or session-resetting route
 * and check what the servers received, which files remain, and the stored preferences and
 * notifications.
 */
package com.evlalio.your_voice.youtube.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.evlalio.your_voice.AppClass;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.service.VideoSharedPreference;
import com.evlalio.your_voice.video.RecordingDevice;
import com.evlalio.your_voice.video.model.CompletedVideosModel;
import com.evlalio.your_voice.youtube.upload.commands.YoutubeUploadDialogCommand;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import stubs.server.StubServers;
import stubs.server.YouTubeApi;

/**
 * Uploading a recording to YouTube against the replacement servers, with a Google token already
 * got (the account picker and AccountManager are the device's). The route of the file's bytes
 * (the PUT to the upload session) can be changed to make the network fail.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Started per test instance; JUnit makes a new instance for each test method, so every test
     * gets fresh servers.
     */
    private final StubServers servers = StubServers.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private File recording;
    /**
     * The recording's contents, filled once in setup and compared with what YouTube received.
     */
    private final byte[] bytes = new byte[300000];
    /** Where the file's bytes go: a proxy, or null for the servers. */
    private volatile Supplier<Proxy> bytesRoute = () -> null;
    /**
     * Set from the network thread when a proxied connection fails; the connection-error test waits
     * on it.
     */
    private volatile boolean connectFailed;

    @Before
    public void record() throws Exception {
        RecordingDevice.bootPastLogin(temp.getRoot());
        // The default selector in place before this one is kept, and every request not carrying
        // file bytes still goes through it.
        ProxySelector toServers = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only requests to the upload session carry upload_id=, so only the file's bytes
                // take bytesRoute; a null route falls back.
                Proxy proxy = uri.toString().contains("upload_id=") ? bytesRoute.get() : null;
                return proxy != null ? Collections.singletonList(proxy) : toServers.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                connectFailed = true;
            }
        });
        YoutubeModel youtube = Factory.inject(YoutubeModel.class);
        // The token is set directly, so no account flow runs.
        youtube.setToken("token-ana");
        recording = youtube.createNewVideoModelItem(Factory.inject(UploadNotificationModel.class).getCurrentId()).getTargetFile();
        // Seed 7 makes the contents the same on every run.
        new Random(7).nextBytes(bytes);
        Files.write(recording.toPath(), bytes);
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private AlertDialog uploadDialog() throws InterruptedException {
        new YoutubeUploadDialogCommand().setCallback(() -> { }).setFileName(recording.getPath()).setKarokeTitle("Song One").execute();
        // The wait is for the dialog that has the categories view, not any earlier dialog.
        TestProcess.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.categories) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs UploadService as the system does once the app has asked for it. */
    private UploadService runStartedUploadService() throws InterruptedException {
        Intent[] started = new Intent[1];
        TestProcess.runUntil(() -> {
            // Started services are drained one by one; filterEquals compares action, data, type,
            // component and categories but not extras, so the first intent aimed at UploadService
            // is kept and the rest are skipped.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null && started[0] == null; i = shadowOf(app).getNextStartedService()) {
                started[0] = new Intent(app, UploadService.class).filterEquals(i) ? i : null;
            }
            return started[0] != null;
        });
        // The service is created and given a start command with flags 0 and start id 1, as the
        // system would run it.
        return Robolectric.buildService(UploadService.class, started[0]).create().startCommand(0, 1).get();
    }

    private UploadService upload() throws InterruptedException {
        uploadDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return runStartedUploadService();
    }

    private void uploaded() throws InterruptedException {
        // The upload is over once the backend holds a record and the local file has been deleted.
        TestProcess.runUntil(() -> !servers.backend.videos().isEmpty() && !recording.exists());
        assertEquals(1, servers.youtube.uploads().size());
        // Exactly one upload arrived, byte for byte equal to the recording, even though it was
        // sent in chunks.
        assertArrayEquals(bytes, servers.youtube.uploads().get(0).data);
    }

    @Test
    public void uploadsTheRecordingInChunksThenRecordsItAndDeletesIt() throws Exception {
        AlertDialog dialog = uploadDialog();
        // The category spinner defaults to Music.
        assertEquals("Music", ((Spinner) dialog.findViewById(R.id.categories)).getSelectedItem().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runStartedUploadService();
        uploaded();

        YouTubeApi.Video video = servers.youtube.uploads().get(0);
        // The title is the song's title, and the Music choice arrives as category 10.
        assertEquals("Song One 10", video.title + " " + video.categoryId);
        // A positive lastProgress shows that progress was stored during the transfer.
        assertTrue(app.getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE).getInt("lastProgress", 0) > 0);
        Map<String, String> record = servers.backend.videos().get(0);
        // The backend record joins the YouTube id with the user's name and the song's name.
        assertEquals(video.id + " Stub Singer Song One", record.get("videoid") + " " + record.get("username") + " " + record.get("karaoke_name"));
        assertEquals(video.id, Factory.inject(CompletedVideosModel.class).getVideos().get(0).id);
        assertEquals(video.id, new VideoSharedPreference().getFavorites(app).get(0).getVideoid());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The success notification uses id 100.
        assertEquals("Song One uploaded successfully", shadowOf(shadowOf(notifications).getNotification(100)).getContentText());
    }

    /** A video the user saved on the device (a local row of the lobby) is uploaded and kept. */
    @Test
    public void uploadingASavedVideoKeepsItsFile() throws Exception {
        YoutubeModel youtube = Factory.inject(YoutubeModel.class);
        int id = Factory.inject(UploadNotificationModel.class).getCurrentId();
        // what LocalVideoViewHolder.onSelect does before the preview opens
        youtube.addLocal(recording.getPath(), id);
        upload();
        // The end is detected by the item leaving YoutubeModel rather than by the file being
        // deleted, since this file stays.
        TestProcess.runUntil(() -> !servers.backend.videos().isEmpty() && youtube.getVideoModelItem(id) == null);
        assertArrayEquals(bytes, servers.youtube.uploads().get(0).data);
        assertTrue(recording.exists());
    }

    @Test
    public void theDialogWantsATitle() throws Exception {
        AlertDialog dialog = uploadDialog();
        EditText title = (EditText) dialog.findViewById(R.id.title);
        title.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty title puts an error on the field and leaves the dialog open.
        assertEquals("Title must be set", String.valueOf(title.getError()));
        assertTrue(dialog.isShowing());
    }

    /** The notification's Cancel while the file is on its way (the connection hangs). */
    @Test
    public void cancelStopsTheUploadAndDropsTheRecording() throws Exception {
        // The socket accepts into its backlog of 1 but is never read, so a proxied connection
        // opens and then never gets a reply, keeping the transfer hanging.
        try (ServerSocket hanging = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            bytesRoute = () -> new Proxy(Proxy.Type.HTTP, hanging.getLocalSocketAddress());
            UploadService service = upload();
            // AppClass's data becomes non-null once the upload is under way, so Cancel arrives
            // mid-transfer.
            TestProcess.runUntil(() -> ((AppClass) app).getData() != null);
            // The foreground notification's first action is Cancel; sending its PendingIntent does
            // what tapping it does.
            shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
            TestProcess.runUntil(() -> !recording.exists());
            assertNull(((AppClass) app).getData());
            // Item 1 is the recording's item, now removed.
            assertNull(Factory.inject(YoutubeModel.class).getVideoModelItem(1));
            assertTrue(shadowOf(service).isForegroundStopped());
        }
        // Checked after the socket is closed: YouTube never received the file.
        assertTrue(servers.youtube.uploads().isEmpty());
    }

    /** The bytes cannot get through: the upload keeps its session for a resume, which the next start (after a reboot) does. */
    @Test
    public void aConnectionErrorKeepsTheUploadAndTheRestartAfterABootResumesIt() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The port is taken and released by closing the socket, so nothing listens on it and
            // connecting is refused.
            closed = socket.getLocalPort();
        }
        bytesRoute = () -> new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed));
        upload();
        // The selector's connectFailed hook shows that the byte transfer was attempted and
        // refused.
        TestProcess.runUntil(() -> connectFailed);
        // Work posted to the main thread after the failure finishes before the preferences are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences process = app.getSharedPreferences("UploadProcess: 1", Context.MODE_PRIVATE);
        // The failed upload keeps status 3 and its session URL under "UploadProcess: 1", ready for
        // a resume.
        assertEquals(3, process.getInt(UploadProcess.STATUS, 0));
        assertTrue(process.getString(UploadProcess.URL, ""), process.getString(UploadProcess.URL, "").contains("upload_id="));
        // The recording is kept for the resume.
        assertTrue(recording.exists());

        bytesRoute = () -> null;
        // The boot broadcast makes the app start UploadService again, which sends the file on the
        // restored route.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runStartedUploadService();
        uploaded();
    }

    /** YouTube has dropped the upload session when the bytes come (404): a new session is asked for and the file sent there. */
    @Test
    public void anExpiredSessionIsOpenedAgain() throws Exception {
        // The route replaces itself on its first call, so only the first byte request sees
        // servers.reset() drop the session; the renewed session's transfer goes through normally.
        bytesRoute = () -> {
            bytesRoute = () -> null;
            servers.reset();
            return null;
        };
        upload();
        uploaded();
    }
}
