/*
 * Drives NotificationVideoScreen in Robolectric against stub servers. Each test seeds the backend
 * with videos, opens the screen for one userid passed as an Intent extra, and polls the list's
 * adapter count as pages arrive. Launch.newProcess before each test and TestProcess.reset after it
 * bracket every run. The helpers read the RecyclerView field, which only openUserWithEightVideos
 * sets, so it must run first. Rows are checked both by binding a fresh holder and by reading views
 * the list has laid out.
 */
package com.evlalio.your_voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.adapter.MyNotificationVideoAdapter;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import stubs.server.StubServers;

/** One user's videos (NotificationVideoScreen), page by page against the stub backend, and offline. */
@RunWith(RobolectricTestRunner.class)
public class NotificationVideoScreenTest {
    /**
     * Started in the field initializer, so each test instance has its backend before boot runs;
     * the videos added to servers.backend are what the screen fetches.
     */
    private final StubServers servers = StubServers.start();
    /**
     * Set only in openUserWithEightVideos; rows, scrollToEnd and row all dereference it.
     */
    private RecyclerView list;

    @Before
    public void boot() throws Exception {
        Launch.newProcess();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private int rows() {
        // A list with no adapter yet counts as empty, so runUntil can start polling before the
        // first page arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private void scrollToEnd() {
        // With 6 rows this goes to position 5, the last one. Idling the main looper afterwards
        // lets the scroll-driven page load run before the caller asserts.
        list.scrollToPosition(rows() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the list shows at this position. */
    private MyNotificationVideoAdapter.CustomViewHolder row(int position) {
        // The cast assumes the list's adapter is MyNotificationVideoAdapter.
        MyNotificationVideoAdapter adapter = (MyNotificationVideoAdapter) list.getAdapter();
        // Creating and binding a new holder, rather than reading a laid-out view, lets positions
        // outside the visible area be checked too.
        MyNotificationVideoAdapter.CustomViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** A push's user with 8 videos (newest first) and another user's; a page is 6, the end of the list adds a filler row then the next page. */
    private void openUserWithEightVideos() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Video i is uploaded i hours before now, so v0 is the newest and Song 0 is expected
            // in the first row.
            servers.backend.addVideo(Map.of("userid", "u1", "videoid", "v" + i, "karaoke_name", "Song " + i,
                    "Upload_time", LocalDateTime.now().minusHours(i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        }
        // A u2 video sits in the same backend, so the final count of 8 rather than 9 shows that
        // only the Intent's user is listed.
        servers.backend.addVideo(Map.of("userid", "u2", "videoid", "other"));
        list = Robolectric.buildActivity(NotificationVideoScreen.class, new Intent().putExtra("userid", "u1")).setup().get()
                .findViewById(R.id.ll_linearmain);
        TestProcess.runUntil(() -> rows() == 6);
        assertEquals("Song 0", row(0).txtdes.getText().toString());
        scrollToEnd();
        // Reaching the end adds one filler row: 6 + 1 = 7 before the next page lands.
        assertEquals(7, rows());
    }

    /** The filler row goes when the next page comes. */
    @Test
    public void aPushOpensThatUsersVideosPageByPage() throws Exception {
        openUserWithEightVideos();
        scrollToEnd();
        // The second page brings the remaining 2 videos; a count of 8 rather than 9 shows the
        // filler row was removed.
        TestProcess.runUntil(() -> rows() == 8);
        assertEquals("Song 7", row(7).txtdes.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 6 was the filler slot; after idling it must hold a laid-out Song 6 row with a
        // non-zero height.
        View shown = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Song 6", ((TextView) shown.findViewById(R.id.txt_des)).getText().toString());
        assertTrue(shown.getHeight() > 0);
    }

    /** Offline at the end of the list: a toast, and the rows stay shown. */
    @Test
    public void offlineAtTheEndKeepsTheList() throws Exception {
        openUserWithEightVideos();
        // Going offline only after the first page makes the failure hit the next-page load.
        MainActivityTest.goOffline();
        scrollToEnd();
        assertEquals("Internet is Not Available", ShadowToast.getTextOfLatestToast());
        // After 100 ms the list must still have laid-out children, so the failed load did not
        // clear it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getChildCount() > 0);
    }
}
