/*
 * Drives one resumable video upload to YouTube as a three-step state machine. The current step and
 * the session URL are kept in SharedPreferences named after the notification id. init stores the
 * user details and the callback, then calls moveToNextStep. That method requests an upload URL
 * when idle, starts the byte upload once a URL is saved, and resumes from a saved progress value
 * when an earlier upload was left started. Each run shows a notification with a Cancel action and
 * reports start, progress and cancel to the active screen. On completion the step file is cleared,
 * and the result is enriched, posted to a web service in the background and saved as a favorite.
 */
package com.evlalio.your_voice.youtube.upload;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.AppClass;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.receiver.CabncelbtnReceiver;
import com.evlalio.your_voice.service.VideoSharedPreference;
import com.evlalio.your_voice.youtube.search.YoutubeSearchCallback;
import com.evlalio.your_voice.youtube.upload.commands.GetUploadUrlRequest;
import com.evlalio.your_voice.youtube.upload.commands.UploadData;
import com.evlalio.your_voice.youtube.upload.commands.UploadProgressCallback;
import com.evlalio.your_voice.youtube.upload.commands.UploadStatusCallback;
import com.evlalio.your_voice.youtube.upload.commands.UploadVideoCommand;
import com.evlalio.your_voice.youtube.upload.commands.data.Video;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.VideoModelItem;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.evlalio.your_voice.youtube.upload.youtube_user_id.YouTubeUserIdCommand;
import com.evlalio.your_voice.youtube.video.data.Item;
import com.evlalio.your_voice.youtube.video.data.VideoListValueObject;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.activity.utils.TestAlert;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.parser.network.ConnectivityService;
import com.ye.scoregame.login.module.LoginModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadProcess {
    private static final String MAYBE_ACTION = "action";
    /**
     * Name of a second preferences file, separate from the per-upload one; the resume path reads
     * its "lastProgress" int as the offset and as the progress shown.
     */
    public static final String MyPREFERENCES = "GFlOGIN" ;

    /**
     * Step values persisted under STATUS. A missing value reads as IDEAL, so changing these
     * numbers would misread the state of uploads already saved on the device.
     */
    private static final int STARTED = 3;
    private static final int WITH_URL = 2;
    private static final int IDEAL = 1;
    public static final String URL = "URL";
    public static final String STATUS = "STATUS";

    /**
     * No-op callback, so callback is never null even when init is given null.
     */
    private static final UploadStatusCallback DEFAULT_STATUS_CALLBACK = new UploadStatusCallback() {
        @Override
        public void onComplete(Video video) {}

        @Override
        public void onConnectionError() {}

        @Override
        public void onFatalError() {}

        @Override
        public void onUploadCancel() {

        }
    };

    Service service;

    /**
     * Selects both the notification being updated and the preferences file holding URL and STATUS.
     * It must be set before any status read.
     */
    private int notificationId;

    PendingIntent btPendingIntent;

    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);

    private Logger logger = Logger.create("UploadProcess");

    private UploadNotificationModel uploadNotificationModel = Factory.inject(UploadNotificationModel.class);
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private HashMap<Integer, Object> progressMap = new HashMap<>();
    /**
     * Lazily opened per-upload preferences file holding URL and STATUS. It is distinct from
     * sharedpreferences below, which points at MyPREFERENCES.
     */
    private SharedPreferences sharedPreferences;
    private ConnectivityService connectivityService = Factory.inject(ConnectivityService.class);
    private UploadNotificationModel notificationModel = Factory.inject(UploadNotificationModel.class);
    ScreensModel screensModel = Factory.inject(ScreensModel.class);
    /**
     * Public so a caller can swap it; upload outcomes are forwarded here.
     */
    public UploadStatusCallback callback = DEFAULT_STATUS_CALLBACK;
    /**
     * Not persisted. A new instance starts false, so a STARTED status left by an earlier instance
     * is resumed; after this instance starts uploading, a further STARTED check shows the wait
     * dialog instead.
     */
    private boolean inProgress = false;
    /**
     * Rebuilt by each start method and reused by every onProgress call to update the same
     * notification.
     */
    private NotificationCompat.Builder notificationBuilder;
    UploadVideoYoutubeAshync uploadVideoYoutubeAshync;
    /**
     * Placeholder entry shown on screens while uploading; recreated at each start, so a restart
     * after an error replaces it.
     */
    VideoInfo videoInfo;
    SharedPreferences sharedpreferences;
    private String country = "";
    private String username = "";
    private String userid = "";
    private String imageurl = "";
    /**
     * Entry point. notificationId is assigned before moveToNextStep because getSharedPreferences
     * builds its file name from it on first use; calling moveToNextStep earlier would read the
     * file for id 0.
     */
    public void init(Service service, String country,String username,String userid,String imageurl,int notificationId, UploadStatusCallback callback)
    {
        this.notificationId = notificationId;
        this.service=service;
        this.country=country;
        this.username=username;
        this.userid=userid;
        this.imageurl=imageurl;

        // A null argument keeps the previous callback, the no-op default on a fresh instance.
        if(callback!=null)
        this.callback = callback;

        moveToNextStep();
    }

    /**
     * Reads the persisted step and runs exactly one action for it. Later steps re-enter this
     * method from async callbacks, so the chain IDEAL -> WITH_URL -> STARTED advances one hop per
     * call. An unknown stored value matches no case and does nothing.
     */
    private void moveToNextStep() {
        logger.d("move to next Step", getStatus());
        switch (getStatus()) {
            case IDEAL:

                Log.e("moveToNextStep","IDEAL");
                // Locks the notification model for uploading before the URL request is sent; only
                // this IDEAL branch takes the lock.
                uploadNotificationModel.lockForUploading();
                requestUploadUrl();

                break;

            case WITH_URL:
                Log.e("moveToNextStep","WITH_URL");
                startUpload();
                break;

            case STARTED:
                Log.e("moveToNextStep","STARTED");
                // Resuming happens only when this instance is not already uploading; otherwise the
                // user is told to wait.
                if(!inProgress) {
                    Log.e("moveToNextStep","resumeUpload");
                    Log.i("moveToNextStep","moveToNextStep step 4");
                    resumeUpload();
                }
                else
                {
                    Log.e("moveToNextStep","inProgress");
                    // The dialog needs a live activity context; without one the request is
                    // silently dropped.
                    if(activityContext.getContext()!=null) {
                        new AlertDialog.Builder(activityContext.getContext())
                                .setTitle("Upload in process")
                                .setMessage("Please wait for upload to complete before starting new one")
                                .setPositiveButton("OK", null)
                                .show();
                    }
                }
                break;
        }
    }

    /**
     * Also reached directly from the 5xx error branches, bypassing moveToNextStep and its
     * inProgress check.
     */
    private void resumeUpload() {
        logger.d("resumeUpload");
        Log.i("resumeUpload","resumeUpload step 5");
        startResumeUpload();
    }

    /**
     * A fresh upload starts at byte offset 0.
     */
    private void startUpload() {
        startUpload(0);
    }

    /**
     * Opens the MyPREFERENCES file and takes "lastProgress" as the resume point, defaulting to 0
     * when nothing was saved.
     */
    private void startResumeUpload(){
        sharedpreferences = G.app.getSharedPreferences(MyPREFERENCES,
               G.app.MODE_PRIVATE);
        int lastsaveprogress = sharedpreferences.getInt("lastProgress",0);
        Log.e("lastsaveprogress","p :"+lastsaveprogress);
        Log.i("startResumeUpload","startResumeUpload step 6");
        startResumeUpload(lastsaveprogress);

    }


    /**
     * Starts the upload from the given offset. It sets inProgress and STARTED before execute, so a
     * status check made after this call resumes instead of requesting a new URL.
     */
    private void startUpload(long completed) {

        // Fires a separate async lookup of the channel id; the upload does not wait for it.
        getChannelID();
        notificationBuilder = new NotificationCompat.Builder(G.app, service.getString(R.string.app_name))
                .setContentTitle("Upload Video ")
                .setContentText("Upload in progress ")
                .setSmallIcon(R.mipmap.ic_launcher);


        // Hands this instance to the application object before building the Cancel action, so the
        // broadcast receiver can find the running process. Request code 12345 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent slot across uploads.
        Intent intent = new Intent(G.app, CabncelbtnReceiver.class);
        ((AppClass)G.app.getApplicationContext()).setData(this);
      PendingIntent btPendingIntent = PendingIntent.getBroadcast(G.app, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.addAction(R.drawable.cancel, "Cancel", btPendingIntent);


        inProgress = true;
        // Persisted before execute so the step survives a restart mid-upload.
        setStatus(STARTED);
        videoInfo = new VideoInfo();
        videoInfo.setUploadingVideo(true);
        videoInfo.setLocalvdo_title("video");
        videoInfo.setLocalvdo_thumbnailUrl(getVideoModelItem().getTargetFile().getPath());
        videoInfo.setProgress(0);
        videoInfo.setUpload_platform("youtube");
        onMyVideoUploadStarted(videoInfo);
         Log.e("Urlxx",getUrl());
        uploadVideoCommand = new UploadVideoCommand();
        // The target URL comes from the per-upload preferences written by saveUrl; the file comes
        // from the YouTube model entry for this notification id.
        uploadVideoCommand.setCompleted(completed)
                .setTargetUrl(getUrl())
                .setTargetFile(getVideoModelItem().getTargetFile())
                .setCallback(new UploadProgressCallback() {

                    // Error codes are dispatched by value. -1 and unlisted codes are posted to
                    // G.main; 404 drops back to IDEAL so a new session URL is requested; 500, 502,
                    // 503 and 504 resume from the saved progress.
                    @Override
                    public void onError(int e) {
                        logger.e("Error upload", e);
                        TestAlert.instance.show("Upload error " + e);

                        switch (e) {
                            case -1:
                                G.main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("onConnectionError","upload process");
                                        callback.onConnectionError();
                                    }
                                });
                                break;
                            // Setting IDEAL before moveToNextStep makes the switch take the
                            // URL-request branch, which also locks the notification model again.
                            case 404:
                                setStatus(IDEAL);
                                moveToNextStep();
                                break;
                            case 502:
                            case 500:
                            case 503:
                            case 504:
                                Log.e("resumeUpload","504");
                                resumeUpload();
                                break;
                            default:
                                G.main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFatalError();
                                    }
                                });
                                break;
                        }
                    }

                    // Order matters: the notification is removed, then the per-upload file is
                    // cleared, then the result is posted and the callback runs. Clearing the file
                    // makes the next status read return IDEAL.
                    @Override
                    public void onComplete(final UploadData uploadData) {


                        logger.d("Upload complete", "ss : " + uploadData, notificationId);
                        TestAlert.instance.show("Upload complete " + uploadData);


                        NotificationManagerCompat.from(G.app).cancel(notificationId);


                        // Clears only this upload's URL and STATUS; "lastProgress" in
                        // MyPREFERENCES is left as it was.
                        getSharedPreferences().edit().clear().apply();
                        postUploadVideoRequest(uploadData);
                        callback.onComplete(uploadData.video);
                    }

                    // p is bytes sent and t the total, both as ints. The percent uses integer
                    // division: p=512, t=2048 gives 25.
                    @Override
                    public void onProgress(int p, int t, int totalUploaded) {
                        Log.e("onProgrssCmd","p :"+p+" t :"+t);

                        notificationBuilder.setProgress(t, p, false);
                        NotificationManagerCompat.from(G.app).notify(notificationId, notificationBuilder.build());
                        videoInfo.setProgress(p*100/t);
                        // The uploadFlag argument is ignored downstream, and screens are updated
                        // only at multiples of 20 or above 80.
                        onMyVideoUploadProgress(0,(p*100/t),videoInfo);
                    }

                    @Override
                    public void onUploadCancel() {
                        Log.e("CelUploading","hbuhyoooooooo..");
                        callback.onUploadCancel();
                        onMyVideoCancel(videoInfo);
                    }



                }).execute();
    }

    /**
     * Same flow as startUpload, but the command is given a last-progress value instead of a
     * completed offset. The cancel handler here also clears the per-upload file.
     */
    private void startResumeUpload(int lastsaveprogress) {
        getChannelID();

        notificationBuilder = new NotificationCompat.Builder(G.app, service.getString(R.string.app_name))
                .setContentTitle("Upload Video resume")
                .setContentText("Upload in progress ")
                .setSmallIcon(R.mipmap.ic_launcher);

        Intent intent = new Intent(G.app, CabncelbtnReceiver.class);
        ((AppClass)G.app.getApplicationContext()).setData(this);
        PendingIntent btPendingIntent = PendingIntent.getBroadcast(G.app, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(R.drawable.cancel, "Cancel", btPendingIntent);

        inProgress = true;
        Log.i("progress step 7",""+lastsaveprogress);
        setStatus(STARTED);
        videoInfo = new VideoInfo();
        videoInfo.setUploadingVideo(true);
        videoInfo.setLocalvdo_title("video");
        videoInfo.setLocalvdo_thumbnailUrl(getVideoModelItem().getTargetFile().getPath());
        videoInfo.setProgress(0);
        videoInfo.setUpload_platform("youtube");
        onMyVideoUploadStarted(videoInfo);

        uploadVideoCommand = new UploadVideoCommand();
        uploadVideoCommand.setLastProgress(lastsaveprogress)
                .setTargetUrl(getUrl())
                .setTargetFile(getVideoModelItem().getTargetFile())
                .setCallback(new UploadProgressCallback() {

                    @Override
                    public void onError(int e) {
                        logger.e("Error upload_step 1", e);
                        TestAlert.instance.show("Upload error " + e);

                        switch (e) {
                            case -1:
                                G.main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("onConnectionError","upload process");
                                        callback.onConnectionError();
                                    }
                                });
                                break;
                            case 404:
                                setStatus(IDEAL);
                                moveToNextStep();
                                break;
                            case 502:
                            case 500:
                            case 503:
                            case 504:
                                Log.e("resumeUpload","504");
                                resumeUpload();
                                break;
                            default:
                                G.main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFatalError();
                                    }
                                });
                                break;
                        }
                    }

                    // Identical completion order to the fresh upload: remove the notification,
                    // clear state, post, then notify the callback.
                    @Override
                    public void onComplete(final UploadData uploadData) {
                        logger.d("Upload complete step 2", "ss : " + uploadData, notificationId);
                        Log.i("onComplete step 10",""+uploadData);
                        TestAlert.instance.show("Upload complete " + uploadData);

                        NotificationManagerCompat.from(G.app).cancel(notificationId);

                        getSharedPreferences().edit().clear().apply();
                         postUploadVideoRequest(uploadData);
                        callback.onComplete(uploadData.video);
                    }


                    // The stored value is reread on every call, so the bar moves only when
                    // something updates that key; p is only logged.
                    @Override
                    public void onProgress(int p, int t, int totalUploaded) {

                        // when resuming, the shown progress is the saved "lastProgress" value
                         SharedPreferences sharedpreferences = G.app.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
                     int lastsaveprogress = sharedpreferences.getInt("lastProgress",0);
                        Log.e("onProgrssCmd","p :"+lastsaveprogress+" t :"+t);
                        Log.i("onProgress step 9",""+p);

                        notificationBuilder.setProgress(t, lastsaveprogress, false);
                        notificationBuilder.setContentText("Upload in progress");
                        NotificationManagerCompat.from(G.app).notify(notificationId, notificationBuilder.build());

                        // Percent of the saved value over t, e.g. 3000 of 12000 gives 25, which
                        // the screen filter then skips.
                        videoInfo.setProgress(lastsaveprogress*100/t) ;
                        onMyVideoUploadProgress(0,(lastsaveprogress*100/t),videoInfo);
                    }

                    // Clearing the per-upload file resets the next status read to IDEAL, so a
                    // later init for this id requests a fresh URL. The fresh-upload cancel handler
                    // does not clear it.
                    @Override
                    public void onUploadCancel() {
                        Log.e("CancUploading","yoooooooo..");
                        getSharedPreferences().edit().clear().apply();

                        callback.onUploadCancel();
                        onMyVideoCancel(videoInfo);
                    }


                }).execute();

    }

    /**
     * Set by the last start method; fortest cancels through it, so it is null until an upload has
     * started.
     */
    UploadVideoCommand uploadVideoCommand;

    /**
     * On success the session URL (the Location header) is stored as the upload URL and the step
     * becomes WITH_URL. On an error the callback hears of the lost connection, and the step stays
     * IDEAL.
     */
    private void requestUploadUrl(){
        logger.d("requestUploadUrl");

        new GetUploadUrlRequest()
                .setNotificationId(notificationId)
                .setSuccessListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("UploadURLxx",response);
                        logger.d("requestUploadUrl onResponse", response);
                        // Status and URL are written before moveToNextStep. apply() updates the
                        // in-memory preferences at once, so the next switch sees WITH_URL and
                        // getUrl returns the new session URL.
                        setStatus(WITH_URL);
                        saveUrl(response);
                        moveToNextStep();
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger.d("requestUploadUrl onError");
                callback.onConnectionError();
            }
        }).execute();
    }

    /**
     * Stored under the URL key of the per-upload file, which the start methods read back through
     * getUrl.
     */
    private void saveUrl(String url){
        getSharedPreferences().edit().putString(URL, url).apply();
    }

    /**
     * Returns null when no URL has been saved, or after the file was cleared on completion.
     */
    private String getUrl(){
        return getSharedPreferences().getString(URL, null);
    }

    private void setStatus(int status){
        getSharedPreferences().edit().putInt(STATUS, status).apply();
    }

    /**
     * Defaults to IDEAL, so a new or cleared upload begins by requesting a URL.
     */
    private int getStatus(){
        return getSharedPreferences().getInt(STATUS, IDEAL);
    }

    /**
     * Synchronized so the file is opened once even if callbacks on other threads ask at the same
     * time. The name is fixed by notificationId at first use.
     */
    private synchronized SharedPreferences getSharedPreferences(){
        if(sharedPreferences == null){
            sharedPreferences = G.app.getSharedPreferences("UploadProcess: " + notificationId, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Looks up the model entry for this upload's notification id, which supplies the target file
     * and the video snippet.
     */
    private VideoModelItem getVideoModelItem(){
        return youtubeModel.getVideoModelItem(notificationId);
    }


    /**
     * Enriches the result and starts the background POST, then builds a separate record and stores
     * it as a favorite under the current country. The favorite is saved without waiting for the
     * POST.
     */
    private void postUploadVideoRequest(UploadData uploadData) {

        // uploadDataAggregate fills fields on the same object it receives and returns it, or null
        // if any step throws.
        UploadData uploadData1 = uploadDataAggregate(uploadData);
        uploadVideoYoutubeAshync = (UploadVideoYoutubeAshync) new UploadVideoYoutubeAshync(uploadData1).execute("");
        VideoSharedPreference  sharedPreference = new VideoSharedPreference();
        VideoInfo videoInfo1 = new VideoInfo();
        videoInfo1.setUpload_time(uploadData.Upload_time);
        Log.e("$Upload_time",uploadData.Upload_time);
        videoInfo1.setUsername(uploadData1.getUsername());
        videoInfo1.setPictureurl(uploadData1.getImageurl());
        videoInfo1.setKaraoke_name(uploadData1.getKaraoke_name());
        videoInfo1.setVideoid(uploadData1.getVideoId());
        videoInfo1.setUpload_platform(uploadData1.getUpload_platform());
        sharedPreference.addFavorite(G.app, videoInfo1,country);


    }

    /**
     * Looks up the signed-in user's channel with auto-login. On success the id of the first
     * returned item is stored in the login module; errors are only logged.
     */
    private void getChannelID(){
        new YouTubeUserIdCommand()
                .setAutoLogin(true)
                .setCallback(new YoutubeSearchCallback<VideoListValueObject>() {
                    @Override
                    public void onComplete(VideoListValueObject response) {
                        logger.d("GetUserIDYoutubeRequest onResponse", response);
                        loginModule.setYoutubeUserID(((Item) response.getItems().get(0)).getId());
                    }

                    @Override
                    public void onError(VolleyError error) {
                        logger.d("GetUserIDYoutubeRequest onError", error);
                    }
                }).execute();
    }


    /**
     * Sends the upload record to the web service off the main thread. onPostExecute then marks the
     * placeholder video complete on the active screen.
     */
    public class UploadVideoYoutubeAshync extends AsyncTask<String, Integer, String> {

        Context context;

        UploadData uploadData;


        /**
         * Holds the enriched record that postMethod serializes; the no-argument constructor leaves
         * it null.
         */
        public UploadVideoYoutubeAshync(UploadData uploadData) {

            this.uploadData = uploadData;
        }

        public UploadVideoYoutubeAshync() {

        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {

             return postMethod();
        }

        /**
         * Runs whatever the response was: "xx" on failure still reports 100 percent with flag 1 to
         * the active screen.
         */
        @Override
        protected void onPostExecute(String string) {
            BaseScreen baseScreen = screensModel.getActiveScreen();
            if (baseScreen != null) {
                baseScreen.onMyVideoUploadProgress(1,100,videoInfo);
            }

        }


         /**
          * Builds a form body from the record and POSTs it with an explicit Content-Length. It
          * returns the response body read character by character, or "xx" when no response stream
          * was opened.
          */
         public String postMethod() {

            URL url = null;
            try {
                url = new URL("https://api.upload-service.example/v1/mobile/post/v3.5-upload-video?");
                Log.e("url", ""+url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Reader in = null;
            // A LinkedHashMap keeps the fields in insertion order in the encoded body.
            Map<String,String> posts = new LinkedHashMap<>();
            posts.put("userid",uploadData.getUser_identifier());
            posts.put("username",uploadData.getUsername());
            posts.put("videoid",uploadData.getVideoId());
            posts.put("Upload_time",uploadData.Upload_time);
            posts.put("Upload_platform",uploadData.getUpload_platform());
            posts.put("Karaoke_video_id","n/a");
            posts.put("karaoke_name",uploadData.getKaraoke_name());
            posts.put("karaoke_description",uploadData.getKaraoke_description());
            posts.put("country",uploadData.country);
            posts.put("picture_url",uploadData.imageurl);
              Log.e("paramsYoutubeupload",posts.toString());
            StringBuilder sb = new StringBuilder();

            // Each key and value is URL-encoded as UTF-8 and joined as key=value pairs separated
            // by '&'. String.valueOf turns a null value into the text "null".
            for (Map.Entry<String,String> entry : posts.entrySet()) {
                if (sb.length() != 0) sb.append('&');
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            try {
                // Content-Length must count the UTF-8 bytes, not the characters, so the body is
                // encoded before its length is taken.
                byte[] post = sb.toString().getBytes("UTF-8");

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(post.length));
                connection.setDoOutput(true);
                connection.getOutputStream().write(post);

                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            StringBuilder sb1 = new StringBuilder();
            try {
                int c=0;
                // in stays null when opening the connection or reading the response stream failed,
                // so the fallback is returned.
                if (in != null) {
                    while ((c = in.read()) >= 0) {
                        sb1.append((char) c);
                    }
                    return sb1.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "xx";

        }

    }

    /**
     * Stamps the record with the user id, video title and description from the model entry, the
     * platform, country, username, image URL and the current local time. Any exception, for
     * example a missing snippet, yields null.
     */
    private UploadData uploadDataAggregate(UploadData uploadData) {

        try {



            Calendar c = Calendar.getInstance();
            // Local time of the completion, as year-month-day then 24-hour time to the second.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());

            uploadData.setUser_identifier(userid);
            uploadData.setKaraoke_description(youtubeModel.getVideoModelItem(notificationId).videoData.snippet.description);
            uploadData.setKaraoke_name(youtubeModel.getVideoModelItem(notificationId).videoData.snippet.title);
            uploadData.setUpload_platform("youtube");
            uploadData.setUsername(youtubeModel.getVideoModelItem(notificationId).videoData.snippet.title);
            uploadData.setCountry(country);
            // This second setUsername call replaces the video title set two lines above with the
            // username given to init.
            uploadData.setUsername(username);
            uploadData.setUpload_time(formattedDate);
            uploadData.setImageurl(imageurl);

            return uploadData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cancels the running upload command; it needs a start method to have run first.
     */
    public void fortest()
    {
        Log.e("shuffTest","fortest");
        uploadVideoCommand.canceltask();
    }

    /**
     * Forwards only when a screen is active; otherwise the event is dropped.
     */
    private void onMyVideoUploadStarted(VideoInfo videoInfo){

        BaseScreen baseScreen = screensModel.getActiveScreen();
        if(baseScreen != null){
            baseScreen.onMyVideoUploadStarted(videoInfo);
        }
    }

    /**
     * Throttles screen updates: 20, 40 and 60 pass, 25 and 70 do not, and every value above 80
     * passes. A 0 is always sent as the flag.
     */
    private void onMyVideoUploadProgress(int uploadFlag, int progress,VideoInfo videoInfo){

        BaseScreen baseScreen = screensModel.getActiveScreen();
        if(baseScreen != null){
            if(progress % 20 == 0 || progress > 80) {
                baseScreen.onMyVideoUploadProgress(0,progress,videoInfo);
            }
        }
    }

    /**
     * Tells the active screen, if any, to drop the placeholder for the cancelled upload.
     */
    private void onMyVideoCancel(VideoInfo videoInfo){

        BaseScreen baseScreen = screensModel.getActiveScreen();
        if(baseScreen != null){
            baseScreen.onMyVideoCancel(videoInfo);
        }
    }
    private void onMyVideoUploadCompleted(){
    }
}
