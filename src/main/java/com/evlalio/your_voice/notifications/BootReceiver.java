package com.evlalio.your_voice.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-arms the "start singing" reminder alarm after a reboot, which clears every alarm.
 * AlarmReceiver.cancelAlarm disables this receiver.
 */
public class BootReceiver extends BroadcastReceiver {

    AlarmReceiver alarm = new AlarmReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot broadcast re-arms the alarm. Any other action delivered here is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            alarm.setAlarm(context);
        }
    }
}
