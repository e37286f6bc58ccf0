/*
 * Fills the saved list of finished uploads through VideoSharedPreference, the way the upload
 * process keeps them, then opens MainActivity and taps the bell in the bottom bar. The
 * notification list is checked for its length, a row's title and relative time. A row tap is
 * checked to start MyVideoPlayScreen with the extras that mark it as opened from a notification.
 */
package com.evlalio.your_voice.notificationgf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.MainActivityTest;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.view.MyVideoPlayScreen;
import com.evlalio.your_voice.service.VideoSharedPreference;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The notification list of finished uploads, from the bottom bar's bell. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreenTest {

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** Two finished uploads as UploadProcess keeps them; the bell lists them, a tap plays the second. */
    @Test
    public void theBellListsFinishedUploadsAndATapPlaysOne() throws Exception {
        Launch.newProcess();
        // Written before MainActivity opens, so the list reads both entries when the bell is
        // tapped.
        VideoSharedPreference uploads = new VideoSharedPreference();
        for (String name : new String[]{"Hallelujah", "Halo"}) {
            VideoInfo info = new VideoInfo();
            info.setKaraoke_name(name);
            info.setVideoid("yt-" + name);
            info.setUpload_platform("youtube");
            // Stamped with the current time in the stored format, which the row is expected to
            // show as "Today ...".
            info.setUpload_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            info.setPictureurl("null");
            uploads.addFavorite(RuntimeEnvironment.getApplication(), info, "India");
        }
        MainActivity activity = MainActivityTest.open(new Intent());
        activity.findViewById(R.id.ll_notification).performClick();
        // Runs the bell's posted work so the list is built before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.lst_notification);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows keep insertion order: position 0 is Hallelujah, position 1 is Halo.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Halo", ((TextView) row.itemView.findViewById(R.id.txt_massage)).getText().toString());
        assertTrue(((TextView) row.itemView.findViewById(R.id.uploadtime)).getText().toString().startsWith("Today "));

        row.itemView.findViewById(R.id.ll_horizontal).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoPlayScreen.class.getName(), play.getComponent().getClassName());
        // Here isfromNotification must be true; getBooleanExtra's default of false makes a missing
        // extra fail.
        assertEquals("yt-Halo 1 true", ((VideoInfo) play.getSerializableExtra("VideoInfo")).getVideoid() + " "
                + play.getIntExtra("videoposition", -1) + " " + play.getBooleanExtra("isfromNotification", false));
    }
}
