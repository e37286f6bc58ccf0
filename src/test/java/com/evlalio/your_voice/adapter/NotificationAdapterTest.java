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

    /** An upload time as UploadProcess writes it, so many years and days before now. */
    private static Calendar ago(int years, int days) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.YEAR, -years);
        time.add(Calendar.DATE, -days);
        return time;
    }

    /**
     * Today and yesterday by the calendar day, not by the day of the month alone: a year ago
     * today is not today, and a year and a day ago is not yesterday.
     */
    @Test
    public void uploadTimeIsTodayYesterdayOrTheDate() {
        NotificationAdapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // The same pattern the adapter is given.
        SimpleDateFormat upload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // {1, 0} has today's day and month a year back; {1, 1} yesterday's a year back: both must
        // show the full date.
        for (int[] yearsDays : new int[][]{{0, 0}, {0, 1}, {1, 0}, {1, 1}}) {
            Calendar time = ago(yearsDays[0], yearsDays[1]);
            String expected = yearsDays[0] > 0 ? DateFormat.format("MMMM dd yyyy, h:mm aa", time).toString()
                    : yearsDays[1] == 0 ? "Today " + DateFormat.format("h:mm aa", time)
                    : "Yesterday " + DateFormat.format("h:mm aa", time);
            // Expected strings are built with DateFormat like the adapter's, so they follow the
            // device's locale.
            assertEquals(expected, adapter.getFormattedDate(upload.format(time.getTime())));
        }
    }
}
