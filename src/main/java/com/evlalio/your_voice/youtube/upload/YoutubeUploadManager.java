/*
 * Resumes pending YouTube uploads for the service that calls it and keeps their notifications
 * current. upload() takes the current item and the uncompleted items from YoutubeModel. The first
 * runnable one goes through startNewUpload, which shows the foreground notification and checks
 * connectivity; the rest are passed straight to UploadProcess. A map keyed by notification id
 * keeps one item from being uploaded twice at once. The UploadProcess callbacks remove the entry,
 * clean up non-local files, and swap the progress notification for a success one or a foreground
 * notification for the next item.
 */
package com.evlalio.your_voice.youtube.upload;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.evlalio.your_voice.video.model.CompletedVideosModel;
import com.evlalio.your_voice.youtube.upload.commands.UploadStatusCallback;
import com.evlalio.your_voice.youtube.upload.commands.data.Video;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.VideoModelItem;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.ye.activity.utils.TestAlert;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.parser.network.ConnectivityService;

import java.io.File;
import java.util.HashMap;

public class YoutubeUploadManager {

  private String country = "";
  private String username = "";
  private String userid = "";
  private String imageurl = "";
  private Service service;

  private Logger logger = Logger.create( "YoutubeUploadService" );
  private YoutubeModel youtubeModel = Factory.inject( YoutubeModel.class );
  /**
   * Holds one entry for each notification id whose upload is running. Only whether a key is
   * present matters; the stored value is just a marker.
   */
  private HashMap<Integer, Object> progressMap = new HashMap<>();


  private ConnectivityService connectivityService = Factory.inject( ConnectivityService.class );
  private UploadNotificationModel notificationModel = Factory.inject( UploadNotificationModel.class );
  private CompletedVideosModel completedVideosModel =
          Factory.inject( CompletedVideosModel.class );
  UploadProgressCommand command;

  /**
   * Must be called before upload(), because the notifications and UploadProcess.init use this
   * service and these user values.
   */
  public YoutubeUploadManager setService( Service service, String country ,String username,String userid,String imageurl) {
    this.service = service;
    this.country = country;
    this.username = username;
    this.userid = userid;
    this.imageurl = imageurl;


    return this;
  }

  /**
   * Uploads a video. Returns true, if an upload was started.
   */
  public boolean upload() {

    boolean inProgress = false;
    // A value no real item is expected to have, so that without a current item the loop below
    // skips nothing.
    int currentId = -123;

    // The item named by the notification model's current id goes first and is the one that gets
    // the foreground notification.
    VideoModelItem currentVideoModelItem =
            youtubeModel.getVideoModelItem( notificationModel.getCurrentId() );

    if( currentVideoModelItem != null && currentVideoModelItem.videoData != null ) {
      logger.d( "Using currentVideoModelItem" );

      Log.e("notificationId ",""+currentVideoModelItem.notificationId);
      currentId = currentVideoModelItem.notificationId;
      startNewUpload( currentVideoModelItem );
      inProgress = true;
    }

    // Example: current item 5 has video data and the uncompleted items are 5 and 7. Item 5 is
    // started above, item 5 is skipped here, and item 7 only calls upload() because inProgress is
    // already true. The method returns true.
    for( VideoModelItem videoModelItem : youtubeModel
            .getUncompletedVideoModels( notificationModel.getCurrentId() ) ){
      Log.e("videoModelItem ",""+videoModelItem.notificationId);
      if( videoModelItem.notificationId != currentId ) {
        // This runs for each item other than the current one, including items later skipped for a
        // fatal error.
        TestAlert.instance.show( "Resuming " + videoModelItem.videoData.snippet.title );

        logger.d( "Resuming " + videoModelItem.videoData.snippet.title );
        Log.e("Resuming","Resuming");
        // Items marked fatal are never resumed, and they do not count toward the returned flag.
        if( !videoModelItem.fatalError ) {
          if( !inProgress ) {
            Log.e("savanbbbbb","!inProgress");
            startNewUpload( videoModelItem );
          }
          else {
            Log.e("savanbbbbb","inProgress");
            upload( videoModelItem );
          }
          inProgress = true;
        }
      }
    }

    return inProgress;
  }


  /**
   * Makes the service foreground for this item, which the service needs while an upload runs. The
   * upload itself starts only when a connection is present.
   */
  private void startNewUpload( VideoModelItem videoModelItem ) {

    boolean isConnected = connectivityService.isConnected();
    logger.d( "OnStartCommand Connected =", isConnected );

    Log.e("OnStartComman=",""+isConnected);
    // Offline: a paused notification is shown without a progress bar, and upload() is not called
    // for this item here.
    if( !isConnected ) {

      Log.i("connectionerror","eroor");
      Log.i("connection step 2","");
      new UploadProgressCommand( videoModelItem.notificationId )
              .setAction( UploadProgressCommand.Action.START )
              .setService( service )
              .setTicker( "Waiting for connection" )
              .setContentTitle( "Uploading is paused" )
              .setContentText( "Waiting for connection" )
              .setYoutube( true )
              .execute();

    }
    else {

      Log.e("connectionerrorbnm","no err"+videoModelItem.notificationId);
      Log.i("start upload","start upload step 1");
      new UploadProgressCommand( videoModelItem.notificationId )
              .setAction( UploadProgressCommand.Action.START )
              .setService( service )
              .setShowProgress()
              .setTicker( "Starting Upload" )
              .setContentTitle( "Uploading Video" )
              .setContentText( "Upload in progress" )
              .setYoutube( true )
              .execute();

      upload( videoModelItem );
    }
  }

  /**
   * synchronized, together with put returning the previous value, makes the check and the claim
   * one step. A second call for an id already in the map is rejected until a callback removes the
   * entry.
   */
  private synchronized void upload( final VideoModelItem videoModelItem ) {
    // Resume the videoModelItem only if it is not in progress
    if( progressMap.put( videoModelItem.notificationId, getClass() ) != null ) {
      logger.d( "Resume rejected", videoModelItem.videoData.snippet.title );

      return;
    }

    logger.d( "Resume accepted", videoModelItem.videoData.snippet.title );

    // The callbacks below are how UploadProcess reports results. Connection error, cancel and
    // completion each free the id in progressMap so the item can be resumed later.
    Factory.inject( UploadProcess.class ).init( service,country,username,userid,imageurl,
            videoModelItem.notificationId, new UploadStatusCallback() {
      @Override
      public void onConnectionError(){

        Log.e("onConnectionError","onConnectionError");
        Log.i("onConnectionError","onConnectionError step 3");

        progressMap.remove( videoModelItem.notificationId );
      }

      @Override
      public void onUploadCancel(){

        Log.e("CancelUploadingCancelUploading","mnkyoooooooo..");

        File file =videoModelItem.getTargetFile();

        // Only a target file that is not local is deleted. It is deleted before the model is
        // released, and again through deletetoldFile if it still exists.
        boolean local = youtubeModel.isLocal( videoModelItem );
        if( !local ) {

          file.delete();

        }
        youtubeModel.release( videoModelItem.notificationId );
        if( !local ) {
          deletetoldFile(file);
        }
        progressMap.remove( videoModelItem.notificationId );

        NotificationManager notificationManager =
                (NotificationManager) G.app
                        .getSystemService( Context.NOTIFICATION_SERVICE );
        notificationManager
                .cancel( videoModelItem.notificationId );
        // Cancelling drops foreground state and its notification and does not move on to the next
        // pending item.
        service.stopForeground(true);
      }

      @Override
      public void onComplete( Video video ) {

        // The file length is read here, before the file can be deleted below; after deletion
        // length() would report 0. The int cast wraps for files over about 2 GB.
        File file =videoModelItem.getTargetFile();

        // Log for analytics
        new AnalyticsEventBuilder().setCategory( "youtube_upload" )
                .setAction( "success" )
                .setValue( (int) file.length() ) // file size in bytes
                .execute();

        // A null video leaves the completed-videos list unchanged.
        if( video != null ) {
          completedVideosModel.addVideo( video.id, "youtube" );
        }

        boolean local = youtubeModel.isLocal( videoModelItem );
        if( !local ) {

          file.delete();

        }
        // The item is released before the success notification and updateForeground run, so the
        // next item chosen is not this one.
        youtubeModel.release( videoModelItem.notificationId );
        showSuccessNotification( videoModelItem );
        if( !local ) {
          deletetoldFile(file);
        }
        updateForeground();

        progressMap.remove( videoModelItem.notificationId );
      }

      @Override
      public void onFatalError() {
        logger.d( "Fatal error" );

        // Saving the flag keeps upload() from resuming this item on later passes. The progressMap
        // entry is not removed here.
        videoModelItem.fatalError = true;
        youtubeModel.saveVideoModel();
      }
    } );
  }

  /**
   * STOP_AND_CANCEL removes foreground state whatever the id. The next non-fatal item is then
   * posted through STOP, which shows an ordinary notification and not a foreground one.
   */
  private void cancelService( int id ) {

    // Remove the uploading notification first
    new UploadProgressCommand( id )
            .setAction( UploadProgressCommand.Action.STOP_AND_CANCEL )
            .setService( service )
            .setYoutube( true )
            .execute();



    // Now show a notification for the next pending upload
    for( VideoModelItem videoModelItem :
            youtubeModel.getUncompletedVideoModels( notificationModel.getCurrentId() ) ) {
      if( !videoModelItem.fatalError ) {

        new UploadProgressCommand( videoModelItem.notificationId )
                .setAction( UploadProgressCommand.Action.STOP )
                .setService( service )
                .setContentTitle( "Uploading Cancel" )
                .setContentText( "Upload in Cancel " )
                .setYoutube( true )
                .execute();

        break;
      }
    }
  }

  /**
   * The -1 id does not matter, because STOP_AND_CANCEL only calls stopForeground(true). The first
   * non-fatal uncompleted item then becomes the foreground notification, with no progress bar; if
   * no such item is left, the service stays in the background.
   */
  private void updateForeground() {

    // Remove the uploading notification first
    new UploadProgressCommand( -1 )
            .setAction( UploadProgressCommand.Action.STOP_AND_CANCEL )
            .setService( service )
            .setYoutube( true )
            .execute();

    // Now show a notification for the next pending upload
    for( VideoModelItem videoModelItem : youtubeModel
            .getUncompletedVideoModels( notificationModel.getCurrentId() ) ) {
      if( !videoModelItem.fatalError ) {

        new UploadProgressCommand( videoModelItem.notificationId )
                .setAction( UploadProgressCommand.Action.START )
                .setService( service )
                .setContentTitle( "Uploading Video" )
                .setContentText( "Upload in progress " )
                .setYoutube( true )
                .execute();

        break;
      }
    }
  }

  private void showSuccessNotification( VideoModelItem videoModelItem ) {
    ((NotificationManager)G.app
            .getSystemService( Context.NOTIFICATION_SERVICE ))
            .cancel( videoModelItem.notificationId);
    // Example: item 3 gets id 300, so the completion notice does not replace or get cancelled
    // along with progress notification 3. UPDATE posts it through NotificationManager and not as a
    // foreground notification.
    new UploadProgressCommand( videoModelItem.notificationId * 100 )
            .setAction( UploadProgressCommand.Action.UPDATE )
            .setService( service )
            .setSoundAndVibration( true )
            .setContentTitle( "Upload complete" )
            .setYoutube( true )
            .setContentText( videoModelItem.videoData.snippet.title + " uploaded successfully" )
            .execute();

  }
  /**
   * Keeps the command in the field. It posts the cancel notice under id × 100, then removes the
   * item's progress notification.
   */
  private void showCancelNotification( VideoModelItem videoModelItem ) {

    command = new UploadProgressCommand( videoModelItem.notificationId * 100 );
    command.setAction( UploadProgressCommand.Action.UPDATE )
            .setService( service )
            .setSoundAndVibration( true )
            .setContentTitle( "Upload cancel" )


            .setContentText( videoModelItem.videoData.snippet.title + " uploaded Cancel" )
            .execute();
    ((NotificationManager)G.app
            .getSystemService( Context.NOTIFICATION_SERVICE ))
            .cancel( videoModelItem.notificationId);
  }
  /**
   * Deletes only a file that is not null and still exists. Any exception is printed and swallowed,
   * so the callbacks that call this always go on to clear progressMap.
   */
  private void deletetoldFile( File file ){

    try{

      if( file != null && file.exists()){

        Log.e("deleteFile", file+" is deleted");
        file.delete();
      }

    }catch(Exception e){
      e.printStackTrace();
    }


  }









}
