/*
 * Opens VideoList and CapturedVideoDetailActivity directly and checks which videos reach
 * EffectPortraitActivity. A content provider registered under the media authority serves the rows
 * VideoList lists. An .mp4 recording opens the editor with a path, while a .3gp clip is refused
 * with a toast. The detail screen, given a video model as an extra, opens the editor on that
 * model's path.
 */
package com.priderix.videovoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** VideoList and CapturedVideoDetailActivity from their own entries: a video opens in the effect editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Gives each test its own folder for the boot and the recording.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The device's MediaStore, with the video rows a test puts in. */
    public static class Media extends ContentProvider {
        /**
         * One cursor holds every row a test adds, and query hands back this same cursor object
         * each time.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size"});

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only video media URIs get the rows; any other table queried through this provider
            // gets null.
            return uri.getPath().endsWith("/video/media") ? rows : null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void exit() throws Exception {
        // Resets the process state the boot and the screens left.
        TestProcess.reset();
    }

    /** The device's videos, the recording and a .3gp clip, as listed by VideoList. */
    private VideoList open() throws Exception {
        // Boots the app with this test's folder as its root, then makes the recording there.
        EffectPortraitActivityTest.bootBehindTheEditor(temp.getRoot());
        File recording = EffectPortraitActivityTest.recording(temp.getRoot(), 40000);
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        // Row 7 holds the recording's real path and size under the display name tmp_video_1.mp4;
        // values follow the column order _id, _data, _display_name, _size.
        media.rows.addRow(new Object[]{7, recording.getPath(), "tmp_video_1.mp4", recording.length()});
        // Row 8 points at a .3gp path outside the test folder.
        media.rows.addRow(new Object[]{8, "/sdcard/DCIM/old.3gp", "old.3gp", 1000});
        return Robolectric.buildActivity(VideoList.class).setup().get();
    }

    @Test
    public void choosingAnMp4OpensItInTheEditor() throws Exception {
        VideoList list = open();
        ListView videos = list.findViewById(R.id.videoList);
        // Both provider rows are listed; position 0 is the mp4 and position 1 is the .3gp,
        // matching the order of insertion.
        assertEquals(2, videos.getCount());
        // A null view is enough to fire the list's item click for position 0.
        videos.performItemClick(null, 0, 0);

        // The editor is started for a result.
        Intent editor = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(EffectPortraitActivity.class.getName(), editor.getComponent().getClassName());
        // The path the editor must get is the test folder joined with the row's display name.
        assertEquals(new File(temp.getRoot(), "tmp_video_1.mp4").getPath(), editor.getStringExtra("path"));
    }

    @Test
    public void anotherFormatIsRefused() throws Exception {
        VideoList list = open();
        ((ListView) list.findViewById(R.id.videoList)).performItemClick(null, 1, 1);
        assertEquals("File format not supported", ShadowToast.getTextOfLatestToast());
        // A refusal starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Nothing in the app starts the detail screen (VideoList opens the editor itself); from its own entry: */
    @Test
    public void aVideosDetailOpensItInTheEditor() throws Exception {
        // Only name and path are set; the path is what must reach the editor.
        videoListModel video = new videoListModel();
        video.setName("tmp_video_1.mp4");
        video.setPath("/sdcard/tmp_video_1.mp4");
        CapturedVideoDetailActivity detail = Robolectric.buildActivity(CapturedVideoDetailActivity.class,
                new Intent().putExtra("myVideoDetail", video)).setup().get();
        detail.findViewById(R.id.btn_start).performClick();

        Intent editor = shadowOf(detail).getNextStartedActivity();
        // Class and path are joined so one assertion reports both; this screen starts the editor
        // plainly, not for a result.
        assertEquals(EffectPortraitActivity.class.getName() + " /sdcard/tmp_video_1.mp4",
                editor.getComponent().getClassName() + " " + editor.getStringExtra("path"));
    }
}
