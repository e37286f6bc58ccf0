/*
 * Drives the My videos screen against the stub backend through the injected MyVideosScreen. boot
 * seeds videos and signs in a Google user. show() calls onShow and polls the adapter until its
 * rows read as expected. confirmDelete() brings a row on screen, clicks one of its delete icons
 * and accepts the confirm dialog. Each test then checks the list together with either the backend
 * or the local recording store. boot must have completed bootstrap and stored the userid before
 * any test calls show(); the expected rows never include the other user's video "theirs".
 */
package com.evlalio.your_voice.my_videos.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubs.server.StubServers;

/** MyVideosScreen, the older My videos screen: nothing shows it now, and it alone deletes a video. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosScreenTest {
    private final StubServers servers = StubServers.start();
    private RecyclerView list;

    /** A Google user with two uploaded videos (and another user's one) opens the screen. */
    @Before
    public void boot() throws Exception {
        Launch.newProcess();
        // Only "old" has an upload time, and the expected order is "new old", so in this list the
        // row without a time comes first.
        servers.backend.addVideo(Map.of("videoid", "old", "userid", "g-42", "Upload_time", "2024-01-01 10:00:00"));
        servers.backend.addVideo(Map.of("videoid", "new", "userid", "g-42"));
        servers.backend.addVideo(Map.of("videoid", "theirs", "userid", "x-1"));
        Factory.inject(LoginModule.class).setGoogleLogin(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
        // The userid is written only after bootstrap completes and before show() runs, so the
        // first load of the screen sees g-42.
        activity.getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE).edit().putString("userid", "g-42").commit();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** The rows' video ids (a local recording's title), without the paging row ("-1") a short list gets. */
    private String rows() {
        // A null adapter means the screen has not bound its list yet. Returning "" then lets
        // runUntil keep polling instead of throwing. For example, an adapter holding [new, old,
        // -1] gives "new old".
        MyVideoRecyclerViewAdapter adapter = (MyVideoRecyclerViewAdapter) list.getAdapter();
        return adapter == null ? "" : String.join(" ", adapter.videoInfoList.stream().filter(v -> !"-1".equals(v.getVideoid()))
                .map(v -> v.isLocalVideo() ? v.getLocalvdo_title() : v.getVideoid()).toList());
    }

    private void show(String rows) throws InterruptedException {
        Factory.inject(MyVideosScreen.class).onShow();
        list = Factory.inject(MyVideosScreen.class).getRootView().findViewById(R.id.ll_linearmain);
        // The list arrives asynchronously from the stub server, so a single idle is not enough.
        // The exact string match keeps waiting while rows are missing or extra.
        TestProcess.runUntil(() -> rows.equals(rows()));
    }

    private void confirmDelete(int row, int button) {
        // The row must be laid out first: findViewHolderForAdapterPosition returns null for a
        // position that has no bound holder.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.requestLayout(); // the paging row a short list adds in its scroll callback waits for the next layout
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is checked before accepting, so a click on the wrong icon fails here
        // rather than at a later list check.
        assertEquals("Remove this video?", shadowOf(dialog).getMessage().toString());
        // Only the positive button goes on with the delete; the idle after it runs whatever the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheVideoFromTheBackendAndTheList() throws Exception {
        show("new old");
        // Row 0 is "new", a server video, whose row carries img_delete.
        confirmDelete(0, R.id.img_delete);
        TestProcess.runUntil(() -> "old".equals(rows()));
        // The other user's video stays on the backend, and only the deleted one is gone.
        assertEquals("old theirs", String.join(" ", servers.backend.videos().stream().map(v -> v.get("videoid")).toList()));
        // The id and the message join with no space between them, "new" + "deleted from db".
        assertEquals("newdeleted from db", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRowAndALocalOneGoesWithItsFile() throws Exception {
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.mp4");
        Files.write(recording.toPath(), new byte[]{1});
        Factory.inject(LocalVideosModel.class).addVideo("My song", "/thumb.jpg", recording.getPath());
        show("new old My song");
        // Resetting the servers after the list is shown makes the server delete that follows fail,
        // as the toast awaited below shows.
        servers.reset();
        confirmDelete(0, R.id.img_delete);
        TestProcess.runUntil(() -> "Video is not deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new old My song", rows());

        // Row 2 is the local recording "My song", whose row uses img_delete1. Its delete needs no
        // server, so the checks follow right after the dialog's idle.
        confirmDelete(2, R.id.img_delete1);
        assertFalse(recording.exists());
        assertTrue(Factory.inject(LocalVideosModel.class).getVideos().isEmpty());
        // The two server rows are still there, so the refused delete left the list as it was.
        assertEquals("new old", rows());
    }
}
