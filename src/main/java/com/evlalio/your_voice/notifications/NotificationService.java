/*
 * Builds and posts the app's notification from an intent service that the wakeful alarm receiver
 * starts. Each incoming intent runs onHandleIntent on the service's worker thread, which posts one
 * notification and then releases the wake lock the receiver acquired. The notification shows a big
 * picture and opens MainActivity when tapped. On non-tablet devices it also adds two actions: one
 * opens a group page, preferring an installed app for it, and the other opens MainActivity.
 * getFacebookIntent chooses between the in-app link and the plain web link.
 */
package com.evlalio.your_voice.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.ye.scoregame.utils.Sizes;

public class NotificationService extends IntentService {
    private static String TAG = "NotificationService";
    NotificationManager mNotificationManager;


    public NotificationService() {
        super("SchedulingService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        sendNotification();
        // This must run after the notification is posted: it releases the wake lock taken by
        // startWakefulService, and skipping it would keep the device awake.
        AlarmReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification() {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(TAG,"Start Send notification");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);

        Intent intentstartSinging=new Intent(this, MainActivity.class);
        // The time-based request code differs from the 0 used by the other two PendingIntents
        // built here.
        PendingIntent joinPendingIntent =PendingIntent.getActivity(this, (int) System.currentTimeMillis(),getFacebookIntent("https://www.facebook.com/groups/example-group/"),0);
        PendingIntent startsoungpeningintent=PendingIntent.getActivity(this,0,intentstartSinging,0);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.notification_big_picture);
        Bitmap ic_launcher = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(ic_launcher);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

        // Tablets get neither the two action buttons nor the content title.
        if(!Sizes.isTablet(this)) {
            builder.addAction(R.mipmap.headset_style2,"Join Group",joinPendingIntent)
                    .addAction(R.mipmap.headset_style1,"Start Singing",startsoungpeningintent)
                    .setContentTitle("Your Voice");
        }

        builder.setContentText("Start Singing !");
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        // With the fixed id 1, each new post replaces the previous notification instead of
        // stacking next to it.
        mNotificationManager.notify(1, builder.build());
        Log.d(TAG," notification sent ");

    }

    public Intent getFacebookIntent(String url) {
        PackageManager pm = getPackageManager();
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            // A missing package throws NameNotFoundException and a disabled one skips this branch;
            // both leave the plain web URL in place.
            if (applicationInfo.enabled) {
                // Open the page in the Facebook app when it is installed and enabled
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);

            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

}
