package com.evlalio.your_voice.adapter;

import static org.junit.Assert.assertEquals;

import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** NotificationAdapter's upload times: today, yesterday or the date. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdapterTest {

    /** An upload time as UploadProcess writes it, so many days from now. */
    private static Calendar daysAgo(int days) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, -days);
        return time;
    }

    /** Today and yesterday by the calendar day, not by the day of the month alone. */
    @Test
    public void uploadTimeIsTodayYesterdayOrTheDate() {
        NotificationAdapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        SimpleDateFormat upload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int days : new int[]{0, 1, 400}) {
            Calendar time = daysAgo(days);
            String expected = days == 0 ? "Today " + DateFormat.format("h:mm aa", time)
                    : days == 1 ? "Yesterday " + DateFormat.format("h:mm aa", time)
                    : DateFormat.format("MMMM dd yyyy, h:mm aa", time).toString();
            assertEquals(expected, adapter.getFormattedDate(upload.format(time.getTime())));
        }
    }
}
