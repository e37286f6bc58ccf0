/*
 * Builds and posts a single upload notification for a foreground service, configured through
 * chained setters and then applied by execute(). execute() first settles foreground state for STOP
 * actions, then builds a notification with a Cancel action whose broadcast receiver depends on the
 * YouTube flag. It adds an optional progress bar whose position is read from shared preferences,
 * and an optional tap callback. The action then decides how it is posted: START makes the service
 * foreground, while STOP and UPDATE post through NotificationManager. setService must be called
 * before execute(), and execute() must run before update(), because update() uses the builder that
 * execute() creates.
 */
package com.evlalio.your_voice.youtube.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.receiver.CabncelbtnReceiver;
import com.evlalio.your_voice.receiver.CabncelbtnReceiverfacebook;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

public class UploadProgressCommand implements Command {

  /**
   * START posts the notification as the service's foreground notification, and UPDATE posts it as
   * an ordinary one. STOP first removes foreground state and then posts it as an ordinary one.
   * STOP_AND_CANCEL removes foreground state and its notification, and builds nothing.
   */
  public enum Action{
    START,
    STOP,
    STOP_AND_CANCEL,
    UPDATE

  }

  /**
   * Preference file that execute() reads "lastProgress" from; UploadService opens the same literal
   * name for its login values.
   */
  public static final String MyPREFERENCES = "GFlOGIN";



  private int notificationId;

  private String contentText;

  private String contentTitle;

  private long progress;

  private long max;

  /**
   * Stays true unless setProgress is called, so a command that only calls setShowProgress() shows
   * an indeterminate bar.
   */
  private boolean indeterminate = true;

  private boolean soundAndVibration;

  private boolean showProgress = false;

  private Action action;

  private Service service;

  private Runnable callback;

  private String ticker;
  private String fbid;

  /**
   * Created anew on each execute() call; it is null before the first one, so update() called
   * earlier throws NullPointerException.
   */
  private NotificationCompat.Builder builder;
  private boolean isYoutube=false;

  public UploadProgressCommand( int notificationId ) {
    this.notificationId = notificationId;
  }


  public UploadProgressCommand setSoundAndVibration( boolean soundAndVibration ){
    this.soundAndVibration = soundAndVibration;
    return this;
  }

  public UploadProgressCommand setShowProgress(){
    showProgress = true;
    return this;
  }

  public UploadProgressCommand setCallback(Runnable callback){
    this.callback = callback;
    return this;
  }
  public UploadProgressCommand setTicker( String ticker ){
    this.ticker = ticker;
    return this;
  }


  public UploadProgressCommand setContentTitle( String contentTitle ){
    this.contentTitle = contentTitle;
    return this;
  }


  public UploadProgressCommand setContentText( String contentText ){
    this.contentText = contentText;
    return this;
  }

  public UploadProgressCommand setYoutube( boolean isYoutube ){
    this.isYoutube = isYoutube;
    return this;
  }

  /**
   * Makes the bar determinate and visible, but execute() draws the bar from the stored
   * "lastProgress" and not from this progress value, which is only logged.
   */
  public UploadProgressCommand setProgress( long max, long progress ){
    this.progress = progress;
    this.max = max;
    indeterminate = false;
    showProgress = true;
    return this;
  }

  public UploadProgressCommand setAction( Action action ){
    this.action = action;
    return this;
  }

  public UploadProgressCommand setService( Service service ){
    this.service = service;
    return this;
  }

  public UploadProgressCommand setfbid( String fbid ){
    this.fbid = fbid;
    return this;
  }
  /**
   * Narrows both values to int, so values above Integer.MAX_VALUE wrap. It only changes the
   * builder; the posted notification keeps its old bar until a notification is built and posted
   * again.
   */
  public void update( long max, long progress ) {

    Log.e("progressvvvvv"+"  dadd", progress+"kokop");
    builder.setProgress((int) max, (int) progress, false);

  }



  /**
   * Passing true removes the foreground notification together with the foreground state.
   */
  public void clearNotification(){

    service.stopForeground(true);
  }
  @Override
  public void execute(){

    // Foreground state is dropped before anything is built. STOP_AND_CANCEL returns here, while
    // STOP goes on to post a plain notification further down.
    switch ( action ){
      case STOP:
        service.stopForeground(true);
        break;
      case STOP_AND_CANCEL:
        service.stopForeground(true);
        return;
    }

    // Both branches build the same notification; only the receiver class that gets the Cancel
    // broadcast differs.
    if(!isYoutube)
    {
      Log.e("isYoutube","false");

      Intent intent = new Intent(G.app, CabncelbtnReceiverfacebook.class);

      // Using notificationId as the request code gives each upload its own PendingIntent. With an
      // equal intent and code, FLAG_UPDATE_CURRENT reuses and updates the existing one.
      PendingIntent qaPendingIntent = PendingIntent
              .getBroadcast(G.app, notificationId /* Request code */, intent,
                      PendingIntent.FLAG_UPDATE_CURRENT);
      // The channel ID is the app name string, which must match the channel that
      // startMyOwnForeground registers for Android 8.0 (API 26) and later.
      builder =   new NotificationCompat.Builder( service, service.getString( R.string.app_name ) )
              .setSmallIcon( R.mipmap.ic_launcher ) // notification icon
              .setContentTitle( contentTitle ) // title for notification
              .setTicker( ticker )
              .setContentText( contentText )
              .addAction(R.drawable.cancel,
                      "Cancel", qaPendingIntent);

    }
    else
    {
      Log.e("isYoutube","true");

      Intent intent = new Intent(G.app, CabncelbtnReceiver.class);

      PendingIntent qaPendingIntent = PendingIntent
              .getBroadcast(G.app, notificationId /* Request code */, intent,
                      PendingIntent.FLAG_UPDATE_CURRENT);
      builder =
              new NotificationCompat.Builder( service, service.getString( R.string.app_name ) )
                      .setSmallIcon( R.mipmap.ic_launcher ) // notification icon
                      .setContentTitle( contentTitle ) // title for notification
                      .setTicker( ticker )
                      .setContentText( contentText )

                      .addAction(R.drawable.cancel,
                              "Cancel", qaPendingIntent);
    }

    // Example: with max 100 and a stored lastProgress of 40, the bar shows 40 of 100. If no value
    // was stored it starts at 0, and it spins instead when setProgress was never called.
    if( showProgress ){

      SharedPreferences sharedpreferences;
      sharedpreferences = G.app.getSharedPreferences(MyPREFERENCES, 0);

      int lastProgress = sharedpreferences.getInt("lastProgress", 0);

      Log.e("progressvvvvv", progress+"kopkopkop");
      builder.setProgress( (int) max, lastProgress, indeterminate );
    }

    if( callback != null ){
      addIntent( builder );
    }

    Notification notification = builder.build();

    // DEFAULT_ALL turns on the default sound, vibration and lights; it is used for the completion
    // notification.
    if( soundAndVibration ){
      notification.defaults = Notification.DEFAULT_ALL;
    }

    switch ( action ){
      case START:
      {
        // On API 26 and above the channel has to exist before the notification can be shown, so it
        // is created first.
        if (Build.VERSION.SDK_INT >= 26) {
          startMyOwnForeground(notificationId,notification);
        } else {
          service.startForeground(notificationId, notification);
        }
        service.startForeground(notificationId, notification);

      }
        break;
      case STOP:
      {
        Log.e("updatenotification","updatenotification");
        NotificationManager mNotificationManager = (NotificationManager) G.app.getSystemService( Context.NOTIFICATION_SERVICE );
        mNotificationManager.notify(notificationId,notification);
        break;
      }


      case UPDATE:
      {
        Log.e("updatenotification","updatenotification");
        NotificationManager mNotificationManager = (NotificationManager) G.app.getSystemService( Context.NOTIFICATION_SERVICE );
        mNotificationManager.notify(notificationId,notification);
        break;
      }
    }

  }



/**
 * Creating a channel whose ID already exists does not add a second channel, so calling this on
 * every START is harmless. The version check repeats the caller's so the API 26 classes are only
 * touched on those releases.
 */
private void startMyOwnForeground(int notiid,Notification notifications){
    if (Build.VERSION.SDK_INT >= 26) {
      String NOTIFICATION_CHANNEL_ID = service.getString( R.string.app_name );
      String channelName = "My Background Service";
      NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
      chan.setLightColor(Color.BLUE);


      NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(chan);

      service.startForeground(notiid, notifications);
    }
  }

  /**
   * Gives a tap on the notification a broadcast with a custom action and fixed request code 123,
   * and registers a receiver for it on the service. A new receiver is registered each time
   * execute() runs with a callback set.
   */
  private void addIntent( NotificationCompat.Builder builder ){

    Intent intent = new Intent( "Upload progress Callback" );
    builder.setContentIntent( PendingIntent.getBroadcast( service, 123, intent, 0 ) );

    BroadcastReceiver receiver = new BroadcastReceiver(){
      @Override
      public void onReceive( Context context, Intent intent ){
        if( callback != null ){
          // A tap that arrives before the app's bootstrap has completed is dropped, not queued.
          if( Bootstrap.isBootstrapComplete() ){
            callback.run();
          }
        }
      }
    };



    service.registerReceiver( receiver, new IntentFilter( "Upload progress Callback" ) );

  }
}
