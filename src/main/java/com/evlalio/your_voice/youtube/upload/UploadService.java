/*
 * Runs as a started service that keeps uploads going. On each start it reads the user's country,
 * name, id and image URL from the shared preference file. It then asks YoutubeUploadManager to
 * resume pending uploads and stops itself when none were started. If app registration has not
 * finished, it first runs the app bootstrap and checks for uploads in its completion callback. The
 * result of that check is also stored in ExitAlertCommand.preventExit.
 */
package com.evlalio.your_voice.youtube.upload;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evlalio.your_voice.AppBootstrap;
import com.ye.activity.ExitAlertCommand;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.parser.network.ConnectivityService;

public class UploadService extends Service {
  boolean isNotification;
  String country = "";
  String username = "";
  String userid = "";
  String imageurl = "";
  SharedPreferences.Editor editor;

  private ConnectivityService connectivityService = Factory.inject( ConnectivityService.class );
  /**
   * Stops the whole service when run; stopSelf() with no start id ignores any later start
   * requests.
   */
  private Runnable myTask = new Runnable() {
    @Override
    public void run() {

      stopSelf();
    }
  };
  boolean isRunning;

  @Override
  public void onCreate() {
    super.onCreate();

  }

  @Override
  public int onStartCommand( Intent intent, int flags, int startId) {
    connectivityService.isOnline(this);

    SharedPreferences sharedpreferences;
    // Mode 0 is MODE_PRIVATE. These are the same preferences named by
    // UploadProgressCommand.MyPREFERENCES.
    sharedpreferences = getSharedPreferences( "GFlOGIN", 0 );

    country = sharedpreferences.getString( "Country", "n/a" );
    username = sharedpreferences.getString( "USERNAME", "" );
    userid = sharedpreferences.getString( "userid", "" );
    imageurl = sharedpreferences.getString( "IMAGEURL", "" );
    isNotification = sharedpreferences.getBoolean( "isNotification", false );

    // stopSelf() only asks for the stop; the method keeps going, so the upload check below still
    // runs.
    if(isNotification)
    {
      stopSelf();
    }
    // One-shot flag: it is cleared at once with commit(), which writes to disk synchronously, so
    // the next start logs false.
    boolean isFromBootStrap = sharedpreferences.getBoolean( "isFromBootStrap", false );
    if(isFromBootStrap)
    {

      Log.e("OnStartCommand","true");
      editor = sharedpreferences.edit();

      SharedPreferences.Editor editors =  sharedpreferences.edit();
      editors.putBoolean("isFromBootStrap", false);
      editors.commit();
    }
    else
    {
      Log.e("OnStartCommand","false");
    }
    // Registration is incomplete, so the app is initialized first and the upload check runs in its
    // callback. START_STICKY is returned straight away, before the check is known.
    if( !Bootstrap.isRegistrationComplete() ) {
      new AppBootstrap( this ).initializeOnly( new Runnable() {
        @Override
        public void run() {

          if( !isUploadStarted() ) {
            Log.e( "servicemmm  fsdfsdfsdf", "Not in progress" );
            stopSelf();
          }
        }
      } );
    }
    else{

      // Nothing to upload: NOT_STICKY stops the system from recreating the service after it is
      // killed.
      if( !isUploadStarted() ) {
        Log.e( "servicemmm", " Not in progress " );
        stopSelf();
        return Service.START_NOT_STICKY;
      }
    }

    // STICKY asks the system to recreate the service if its process is killed while uploads are
    // active.
    return Service.START_STICKY;

  }
  /**
   * The assignment gives the upload result to preventExit and returns it too, so exiting is
   * blocked exactly while an upload was started.
   */
  private boolean isUploadStarted(){
    YoutubeUploadManager youtubeUploadService = Factory.inject( YoutubeUploadManager.class );
    FacebookUploadManager facebookUploadService = Factory.inject( FacebookUploadManager.class );

    return ExitAlertCommand.preventExit = youtubeUploadService.setService( this, country,username,userid,imageurl ).upload();
  }
  private final class ServiceHandler extends Handler {
    public ServiceHandler(Looper looper) {
      super(looper);
    }
    @Override
    public void handleMessage(Message msg) {
      try {
        Thread.sleep(5000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      // stopSelf(startId) stops the service only if msg.arg1 is the latest start id, so a newer
      // start request keeps it running.
      stopSelf(msg.arg1);
    }
  }

  @Nullable
  @Override
  public IBinder onBind( Intent intent ) {
    return null;
  }
}
