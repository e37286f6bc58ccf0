package com.evlalio.your_voice.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;
import java.util.Date;

/**
 * Receives the repeating alarm and hands it to NotificationService under a wake lock.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private static String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hand the work to the service while holding a wake lock.
        Intent service = new Intent(context, NotificationService.class);
        startWakefulService(context, service);
    }

    /**
     * Sets an inexact repeating alarm starting on Saturday at about 16:30 and repeating
     * every four days. When the alarm fires, the app broadcasts an Intent to this
     * WakefulBroadcastReceiver.
     */
    public void setAlarm(Context context) {
        Log.d(TAG,"Alarm set start");
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and no flags, so repeated calls reuse the same PendingIntent and replace
        // the earlier alarm instead of adding one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Setting DAY_OF_WEEK keeps the current week, so the trigger time can already be in the
        // past. The alarm then fires right away and counts its four-day interval from there.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 30);

        // With setInexactRepeating(), the interval is built from AlarmManager.INTERVAL_DAY.
        alarmMgr.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 4, alarmIntent);

        Log.d(TAG,"Set alarm "+" to "+(new Date(calendar.getTimeInMillis())).toString());
    }

    /**
     * Cancels the alarm.
     * @param context
     */
    public void cancelAlarm(Context context) {
        // If the alarm has been set, cancel it.
        if (alarmMgr!= null) {
            // alarmMgr is only set by setAlarm on this same instance, so a fresh receiver instance
            // skips the cancel step.
            alarmMgr.cancel(alarmIntent);
        }

        // Disable BootReceiver so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
