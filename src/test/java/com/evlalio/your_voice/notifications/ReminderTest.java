/*
 * Checks the reminder that the boot receiver arms and NotificationService posts. reboot broadcasts
 * BOOT_COMPLETED, which should start UploadService and schedule a repeating alarm; firing that
 * alarm's PendingIntent starts NotificationService, which the test runs by hand before reading its
 * notification with id 1. startSinging skips the alarm and runs the service directly, so the later
 * tests check only the posted notification: the join action's form when the Facebook app is
 * installed, and the bare text on an xlarge screen. The tests use the Robolectric application as
 * it is, with no process boot or reset.
 */
package com.evlalio.your_voice.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.youtube.upload.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** The "start singing" reminder: re-armed after a reboot, its notification and actions. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private void reboot() {
        // The broadcast reaches the app's receivers only once the main looper runs, hence the
        // idle.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a reboot the reminder is set again and uploads resume; when it fires, "start singing" is posted. */
    @Test
    public void aRebootRearmsTheReminderWhichPostsStartSinging() throws Exception {
        reboot();
        // The first service the reboot starts is the upload service, so pending uploads resume.
        assertEquals(UploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Expected: an RTC alarm first due on a Saturday at 16:30 and repeating every 4 days; the
        // four parts are joined into one string so a mismatch shows them all together.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.triggerAtTime);
        // Day and time are read from triggerAtTime in the device's local calendar.
        assertEquals(AlarmManager.RTC + " " + Calendar.SATURDAY + " 16:30 " + 4 * AlarmManager.INTERVAL_DAY,
                alarm.type + " " + first.get(Calendar.DAY_OF_WEEK) + " " + first.get(Calendar.HOUR_OF_DAY) + ":"
                        + first.get(Calendar.MINUTE) + " " + alarm.interval);
        // The first trigger is within a week of now in either direction, so a Saturday from the
        // wrong week fails.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis()) < 7 * AlarmManager.INTERVAL_DAY);

        // Sends the alarm's PendingIntent as the system would when it fires; the idle lets its
        // receiver start NotificationService.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // An IntentService is not run on its own here, so it is built and its intent handled by
        // hand.
        Robolectric.buildIntentService(NotificationService.class, service).create().handleIntent();

        // The reminder is posted under notification id 1.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Your Voice/Start Singing !", shadowOf(posted).getContentTitle() + "/" + shadowOf(posted).getContentText());
        // Two actions in this order: join the group, then start singing.
        assertEquals("Join Group/Start Singing", posted.actions[0].title + "/" + posted.actions[1].title);
        Intent join = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        // Without the Facebook app, the join action opens the group's web page address.
        assertEquals("https://www.facebook.com/groups/example-group/", join.getDataString());
        // Both the start-singing action and a tap on the notification itself open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private Notification startSinging() {
        // Runs the service with a plain intent, without arming an alarm, and returns notification
        // 1.
        Robolectric.buildIntentService(NotificationService.class, new Intent(app, NotificationService.class)).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void withTheFacebookAppJoinGroupOpensTheGroupThere() {
        // Installs an enabled package under the Facebook app's package name so the service finds
        // it.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/groups/example-group/",
                shadowOf(startSinging().actions[0].actionIntent).getSavedIntent().getDataString());
    }

    /** Tablets get the text alone: no title, no actions. */
    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletTheReminderHasNoActions() {
        Notification posted = startSinging();
        // String concatenation turns the missing title and the absent actions array into "null",
        // so the whole expectation fits in one string.
        assertEquals("null/Start Singing !/null", shadowOf(posted).getContentTitle() + "/" + shadowOf(posted).getContentText() + "/" + posted.actions);
    }
}
