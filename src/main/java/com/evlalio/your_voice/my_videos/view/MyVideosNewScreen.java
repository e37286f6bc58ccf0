/*
 * Lists the signed-in user's recorded videos in a RecyclerView grid, putting videos fetched from
 * the backend together with locally stored ones, and shows a Google or Facebook sign-in panel when
 * no one is signed in. Each time the screen is shown, onShow clears the list and videoTask picks
 * either the sign-in panel or a load. A load runs through checkInternetConnection, myVideoInfoTask
 * and the MyVideoDetailAshync task, whose onPostExecute hands the parsed list to fetchLocalVideos
 * for binding. Sign-in callbacks write name, image address and user id into the "GFlOGIN"
 * preferences, which setProfileData and the upload task read later. Upload callbacks from
 * elsewhere in the app insert, update or remove single items in the current adapter.
 */
package com.evlalio.your_voice.my_videos.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlalio.your_voice.DeviceMemoryManager;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.adapter.MasonryAdapter;
import com.evlalio.your_voice.my_videos.model.LocalVideosChangedSignal;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.evlalio.your_voice.utils.Common;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.video.model.VideosChangedSignal;
import com.squareup.picasso.Picasso;
import com.ye.activity.BaseActivity;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.requests.PostLoginRequest;
import com.ye.scoregame.login.view.signals.ParseJSON;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShowMyVideosSignal, so onShow and the upload callbacks arrive here; the inner tasks
 * share videoInfoList, adapter and the static userid with the screen.
 */
public class MyVideosNewScreen extends BaseScreen implements SingleTon, ShowMyVideosSignal {
    /**
     * Progress view for Google sign-in; each use checks it for null before touching it.
     */
    private View progress;
    String imageurl;
    MyVideoDetailAshync myvideodetailsashync;
    VideoInfo info;
    /**
     * Backing list of the current adapter: each MyVideoDetailAshync constructor replaces it with a
     * new list, its onPostExecute fills it, and doMoreLocal sets it to null.
     */
    List<VideoInfo> videoInfoList;
    /**
     * Created anew by each myVideoInfoTask call; dismissDialog dismisses whichever dialog this
     * field holds at that moment.
     */
    ProgressDialog pDialog;
    /**
     * Video list; the visibility of this view, ll_sign_in and rl_novideo is switched so that, as a
     * rule, only one of the three shows.
     */
    RecyclerView ll_linearmain;
    RelativeLayout ll_sign_in;
    ImageView iv_record;
    TextView txt_username;
    ImageView img_userprofilepic;
    RelativeLayout rl_grid, rl_flat,rl_novideo;

    /**
     * Facebook access token from the login result, used to build JSON_URL.
     */
    String accesstoken, facebookusername;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Location values parsed by getJson and also written to preferences under Country, City and
     * State.
     */
    String Country, City, State_2;
    /**
     * Preferences file holding login state, with the keys userid, USERNAME, IMAGEURL, isSkip,
     * Country, City, State, device_id, isGoogle and isFacebook.
     */
    public static final String MyPREFERENCES = "GFlOGIN";

    SharedPreferences sharedpreferences;
    MarshmellowPermission marshMallowPermission;
    /**
     * Only read here; while it is false, a Google sign-in click without GET_ACCOUNTS requests that
     * permission.
     */
    private boolean isPermissionAlreadyDenied;
    public static final int SPAN_COUNT = 3;
    /**
     * Facebook profile fields filled by showJSON and read by userDetailsAggregate for the login
     * request.
     */
    String facebookid, firstname, lastname, facebookemail, facebookgender;
    /**
     * Graph profile endpoint with the access token appended; set in the Facebook onSuccess
     * callback and must be set before sendRequest runs.
     */
    public String JSON_URL;
    private Map<String, String> mParams;

    /**
     * Dispatcher for ShowLobbySignal; the record button fires onShow on it.
     */
    private ShowLobbySignal showLobbySignal = SignalsBag.inject(ShowLobbySignal.class).dispatcher;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private LocalVideosModel localVideosModel = Factory.inject(LocalVideosModel.class);
    /**
     * onResume sets allowRecording on this model to false.
     */
    private VideoModel videoModel = Factory.inject(VideoModel.class);
    private GoogleService googleService = Factory.inject(GoogleService.class);
    /**
     * Tells which provider is signed in; videoTask, checkInternetConnection, setProfileData and
     * userDetailsAggregate all branch on it.
     */
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private com.ye.androidlifecycle.log.Logger logger = Logger.create("LoginProcess");
    /**
     * Built while fields are initialised, from activityContext, which the field declared above has
     * already injected.
     */
    MarshmellowPermission marshmellowPermission = new MarshmellowPermission(activityContext.getContext());

    /**
     * Null until a load or the first upload builds one, and set to null again by doMoreLocal; the
     * upload callbacks check it for null.
     */
    private MasonryAdapter adapter;
    /**
     * Set to true when Google sign-in completes and to false on Facebook success.
     */
    boolean isGoogle = false;

    /**
     * The SignalsHelper created here collects the listeners added in onRegisterToSignals and
     * sigininTask; onDestroy removes them all.
     */
    public MyVideosNewScreen() {
        signalsHelper = new SignalsHelper();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_video_new);
    }

    @Override
    protected void onConfigurationPLChanged(boolean isLandscape) {

    }

    /**
     * Fixes portrait mode, hides the Facebook sign-in layout, loads the stored user id and name
     * into the statics, and sets up the list with a two-column grid by default.
     */
    @Override
    protected void onCreate() {
        setOrientation(Orientation.PORTRAIT);
         findViewById(R.id.facebookSignInLayout).setVisibility(View.GONE);
         // Mode 0 opens the preferences file as private to the app.
         sharedpreferences = this.getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, 0);

         // Empty string when no sign-in was stored; myVideoInfoTask hands this value to
         // MyVideoDetailAshync.
         userid = sharedpreferences.getString("userid", "");
           username = sharedpreferences.getString("USERNAME", "");

         ll_linearmain = (RecyclerView) findViewById(R.id.ll_linearmain);
         ll_sign_in = (RelativeLayout) findViewById(R.id.ll_sign_in);
         rl_novideo = (RelativeLayout)findViewById(R.id.rl_novideo);

        ll_linearmain.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Also binds txt_username and img_userprofilepic, which videoTask and setProfileData write
        // to, so it has to run before either of them.
        initRecordButton();

        rl_grid = (RelativeLayout) findViewById(R.id.rl_grid);
        rl_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping in a new layout manager makes the RecyclerView lay out the same adapter
                // items again, here in two columns.
                ll_linearmain.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
        });
        rl_flat = (RelativeLayout) findViewById(R.id.rl_flat);
        rl_flat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single column gives the flat list view.
                ll_linearmain.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            }
        });

        // The listener only logs scroll state changes.
        CustomScrollListener customScrollListener = new CustomScrollListener();
        ll_linearmain.addOnScrollListener(customScrollListener);

    }


    /**
     * Static, so the value is shared by all instances; read from preferences in onCreate and
     * overwritten when Google sign-in completes.
     */
    static String userid = "";
    static String username = "";

    /**
     * Chooses the view: with neither provider signed in, or signed in with isSkip true, it shows
     * the sign-in panel with the default name and launcher icon; otherwise initScroll starts a
     * load.
     */
    private void videoTask() {

        if (!loginModule.isGoogleLoggedIn() && !loginModule.isFacebookLoggedIn()) {

            Log.e("Skip..", "come from on back true");
            ll_linearmain.setVisibility(View.GONE);
            ll_sign_in.setVisibility(View.VISIBLE);
            rl_novideo.setVisibility(View.GONE);
            txt_username.setText("Your Voice");
            img_userprofilepic.setImageResource(R.drawable.ic_launcher);

            // Attaches the sign-in click handlers and starts a country lookup each time the
            // sign-in panel is shown.
            initSignInButtonTask();
        } else {
            // isSkip defaults to false, so a signed-in user with no stored flag goes straight to
            // loading.
            if (sharedpreferences.getBoolean("isSkip", false)) {
                Log.e("Skip..", "tttttrue...");

                ll_linearmain.setVisibility(View.GONE);
                ll_sign_in.setVisibility(View.VISIBLE);


                txt_username.setText("Your Voice");
                img_userprofilepic.setImageResource(R.drawable.ic_launcher);
                initSignInButtonTask();
            } else {
                initScroll();
            }
        }
    }

    /**
     * Clears isSkip, shows the list view and starts a load; commit writes the flag synchronously
     * before the load begins.
     */
    private void initScroll() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isSkip", false);
        editor.commit();
        Log.e("Skip..", "false");
        ll_sign_in.setVisibility(View.GONE);
        ll_linearmain.setVisibility(View.VISIBLE);
        rl_novideo.setVisibility(View.GONE);

        // The 100 ends up as the "limit" request parameter: checkInternetConnection(100) passes it
        // to myVideoInfoTask(100), then to MyVideoDetailAshync, which sends limit=100 with
        // offset=0.
        checkInternetConnection(100);
    }

    /**
     * With a connection, the Facebook path first runs a Graph request and loads in its callback,
     * while any other login loads directly; without one, it only shows a toast.
     */
    private void checkInternetConnection(int offsetValue) {
        boolean isInternetPresent = Common.isInternetOn(getLayoutInflater().getContext());

        if (isInternetPresent) {

if (loginModule.isFacebookLoggedIn()) {
    getDataFromFacebook(offsetValue);

            }else {
                myVideoInfoTask(offsetValue);
            }
        } else {
            Toast.makeText(getLayoutInflater().getContext(), "Internet is Not Available", Toast.LENGTH_LONG).show();
            loading = true;

        }

    }

    /**
     * Shows a cancelable progress dialog, reports a loading-start event with memory figures, then
     * starts the background load.
     */
    public void myVideoInfoTask(int offsetvalue) {

        pDialog = new ProgressDialog(this.getLayoutInflater().getContext());
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        GoogleFbEvent.loadingStartEvent(this.getLayoutInflater().getContext(), EventConstants.MY_VIDEOS, EventConstants.LT_MY_VIDEOS, DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize());
        // The task's constructor replaces videoInfoList before execute, so this load's results do
        // not append to the items of an earlier load.
        myvideodetailsashync = (MyVideoDetailAshync) new MyVideoDetailAshync(this.getLayoutInflater().getContext(), userid, offsetvalue).execute();
    }

    /**
     * Hands the server list to fetchLocalVideos, which adds the local videos and binds the
     * adapter.
     */
    public void setVideolist(List<VideoInfo> videoInfoList) {
            fetchLocalVideos(videoInfoList);
    }



    /**
     * Runs from onPostExecute before setVideolist and reports the loading-done event with status
     * true.
     */
    public void dismissDialog() {
        pDialog.dismiss();
        loadingDoneEvent(true);
    }

    private void initRecordButton() {
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the activity context to be a MainActivity; the click is logged
                // with its current screen name before the lobby is shown.
                GoogleFbEvent.menuClickEvent("search", ((MainActivity) activityContext.getContext()).getCurrentScreenName());
                showLobbySignal.onShow();
            }
        });
        txt_username = (TextView) findViewById(R.id.txt_username);
        img_userprofilepic = (CircleImageView) findViewById(R.id.user_profile);
    }

    /**
     * Both providers read the same USERNAME and IMAGEURL keys; "Your Voice" is the name shown when
     * none is stored.
     */
    private void setProfileData() {
        if (loginModule.isGoogleLoggedIn()) {
            String displayname = this.getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, 0).getString("USERNAME", "Your Voice");
            imageurl = sharedpreferences.getString("IMAGEURL", "");
            txt_username.setText(displayname);
            loadIMagedata();

        } else if (loginModule.isFacebookLoggedIn()) {
            String displayname = this.getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, 0).getString("USERNAME", "Your Voice");
            imageurl = sharedpreferences.getString("IMAGEURL", "");
            txt_username.setText(displayname);
            loadIMagedata();
        } else {
            txt_username.setText("Your Voice");
            img_userprofilepic.setImageResource(R.drawable.ic_launcher);
        }

    }


    /**
     * Loads the picture only once WRITE_EXTERNAL_STORAGE is granted; otherwise it asks with
     * request code 2, and a grant reaches onPermissionCall, which calls loadImage.
     */
    private void loadIMagedata() {
        if (ContextCompat.checkSelfPermission(this.getLayoutInflater().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImage();
        } else {
            ActivityCompat.requestPermissions(activityContext.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

    }

    /**
     * An empty address shows the launcher icon; otherwise Picasso fetches the image asynchronously
     * into the circular view.
     */
    private void loadImage() {
        if (imageurl.isEmpty()) {
            img_userprofilepic.setImageResource(R.drawable.ic_launcher);
        } else {

            Picasso.with(this.getLayoutInflater().getContext())
                    .load(imageurl).into((ImageView) img_userprofilepic);
            Log.e("imageurl", "yooo : " + imageurl);
        }
    }



    /**
     * Both listeners only log, so these signals do not reload the list.
     */
    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        super.onRegisterToSignals(signalsHelper);
        signalsHelper.addListener(LocalVideosChangedSignal.class, new LocalVideosChangedSignal() {
            @Override
            public void onLocalVideosChanged() {
                Log.e("xxxx","onLocalVideosChanged");
            }
        });
        signalsHelper.addListener(VideosChangedSignal.class, new VideosChangedSignal() {
            @Override
            public void onVideosChanged() {
                Log.e("xxxx","onVideosChanged");

            }
        });
    }
    /**
     * Clears isSkip, turns each local video into a VideoInfo flagged as local, and binds the list;
     * for example 3 server videos and 2 local ones give 5 items, server ones first, while 0 and 0
     * show the no-video panel.
     */
    private void fetchLocalVideos(List<VideoInfo> videoInfoList) {
               SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isSkip", false);
        editor.commit();
        Log.e("Skip..", "false");
        // The loop reads from the result of clone(), not from the model's list directly.
        List<CategoryDataItem> localVideos = (List<CategoryDataItem>) localVideosModel.getVideos().clone();
        Log.e("myvid","totalNumberlocalVideo " + localVideos.size());
        if(localVideos.size() > 0){
            for (int i=0; i<localVideos.size();i++){
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setLocalvdo_title(localVideos.get(i).title);
                videoInfo.setLocalvdo_videoId(localVideos.get(i).videoId);
                videoInfo.setLocalvdo_thumbnailUrl(localVideos.get(i).thumbnailUrl);
                videoInfo.setLocalvdo_videoDate(localVideos.get(i).date);
                videoInfo.setLocalVideo(true);
                Log.e("thumbnailUrl", localVideos.get(i).videoId);
                // Added at the end, after the server items already in the list.
                videoInfoList.add(videoInfo);
            }
        }
        // A new adapter is created for each load, so grid or flat layout settings stay while the
        // items are replaced.
        if(videoInfoList.size() > 0) {
            ll_sign_in.setVisibility(View.GONE);
            ll_linearmain.setVisibility(View.VISIBLE);
            rl_novideo.setVisibility(View.GONE);
            adapter = new MasonryAdapter(this.getLayoutInflater().getContext(), videoInfoList, false);
            ll_linearmain.setAdapter(adapter);
        }else {
            ll_sign_in.setVisibility(View.GONE);
            ll_linearmain.setVisibility(View.GONE);
            rl_novideo.setVisibility(View.VISIBLE);
        }
        // Profile name and picture are refreshed after every list bind.
        setProfileData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume of this screen.
        videoModel.allowRecording = false;
        Log.e("myvideoonResume","myvideoonResume");
    }

    /**
     * replaceScreen brings this screen forward, then doMore resets the list and reloads it.
     */
    @Override
    public void onShow() {
        Log.e("replaceScreen","replaceScreen");
        replaceScreen();
        doMore();

    }

    private void doMore() {
        doMoreLocal();
          }

    /**
     * Clears and notifies the old adapter so stale items disappear, then drops the adapter and
     * list so upload callbacks build fresh ones until the new load binds its own.
     */
    private void doMoreLocal(){
        if (videoInfoList != null && adapter != null) {
            videoInfoList.clear();
            adapter.notifyDataSetChanged();
        }
        adapter = null;
        videoInfoList = null;
        loading = true;
        videoTask();
    }

    /**
     * Runs an asynchronous Graph GET; the callback logs the response and then starts the backend
     * load with the same value, whatever the response holds.
     */
    private void getDataFromFacebook(final int offsetValue) {
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/post/uploaded", null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.e("getDataFromFacebook", response.toString() + "  ::");
                myVideoInfoTask(offsetValue);
            }
        });
        request.executeAsync();
    }

    /**
     * Reads message, id and application.name from the first entry of "data" and passes them to
     * uploaddatatoServer; a JSONException, such as from an empty array at get(0), falls back to a
     * plain load.
     */
    private void jsonParsing(GraphResponse response, int offsetValue) {

        JSONObject resbb = response.getJSONObject();

        try {
            JSONArray dataArray = resbb.getJSONArray("data");
            JSONObject soo2 = (JSONObject) dataArray.get(0);
            if (soo2 != null) {
                String message = soo2.getString("message");
                String videoid = soo2.getString("id");
                Log.e("responeXXXX", "XXX ::" + soo2);
                JSONObject dataobje = soo2.getJSONObject("application");

                String application = "";

                if (dataobje != null) {
                    application = dataobje.getString("name");
                }

                uploaddatatoServer(videoid, message, application);
                Log.e("XXXXXXXXX", message + "  " + application + "   " + videoid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myVideoInfoTask(offsetValue);
        }

    }

    /**
     * Arguments go by position into (videoid, title, provider, imageurl): the static userid takes
     * the videoid slot and message the title; any other application name leads straight to a load.
     */
    private void uploaddatatoServer(String videoid, String message, String application) {
        if (application.equalsIgnoreCase("prideRix")) {
            new UploadVideoFacebookAshync(userid, message, "Facebook", "not available").execute();
        } else {
            // 6 becomes the request limit, so this load asks for up to six videos from offset 0.
            myVideoInfoTask(6);
        }
    }

    /**
     * Starts the Google sign-in flow again.
     */
    @Override
    public void onActresult() {
        sigininTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Looks up the country, then binds click handlers on the parent views of the Facebook and
     * Google sign-in views.
     */
    private void initSignInButtonTask() {
        getCountry();

        ((View) this.findViewById(R.id.facebookLogin).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facaebookLoginClickCode();
            }
        });

        // isSuccessful() is read right after silentSignIn() starts, so the Google handler is
        // attached unless that task already reports success at that moment.
        if (!googleService.getgoogleSignInClient().silentSignIn().isSuccessful()) {
            ((View) this.findViewById(R.id.googleSignIn).getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With GET_ACCOUNTS granted, sign-in starts at once; otherwise it asks for
                    // GET_ACCOUNTS and READ_CONTACTS with request code 8.
                    if (ContextCompat.checkSelfPermission(activityContext.getContext(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        sigininTask();
                    } else {
                        if (!isPermissionAlreadyDenied) {
                            ActivityCompat.requestPermissions(activityContext.getContext(), new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS}, 8);
                        }

                    }
                }
            });
        } else {
            View signin = (View) this.findViewById(R.id.googleSignIn).getParent();
        }
    }

    /**
     * Logs the click, adds a listener for Google state changes and then calls signIn, so the
     * listener is in place before any state change fires.
     */
    private void sigininTask() {
        new AnalyticsEventBuilder().setCategory("Google_Login").setAction("click").execute();
        signalsHelper.addListener(GoogleStateChangedSignal.class, new GoogleStateChangedSignal() {
            @Override
            public void handleGoogleStateChanged() {

                switch (googleService.getState()) {
                    case NONE:
                        Log.e("skip", "NONE");
                        break;
                    case LOADING:
                        Log.e("skip", "LOADING");

                        if (progress != null) progress.setVisibility(View.VISIBLE);

                        break;
                    case ERROR:
                        Log.e("skip", "ERROR");

                        if (progress != null) progress.setVisibility(View.GONE);
                        new AnalyticsEventBuilder().setCategory("Google_Login").setAction("fail").execute();

                        Toast.makeText(G.app, "Failed connecting to Google", Toast.LENGTH_LONG).show();
                        GoogleFbEvent.signInEvent(EventConstants.GOOGLE, false, "Failed connecting to Google", EventConstants.LOGIN, EventConstants.getVersionCode(getLayoutInflater().getContext()));

                        break;
                    // Marks the Google login in loginModule, stores name, picture address, user id
                    // and isGoogle, and copies the id into the static userid so the next load uses
                    // it.
                    case COMPLETE:
                        isGoogle = true;
                        Log.e("skip", "COMPLETE");

                        loginModule.setGoogleLogin(true);
                        loginModule.setUserId(googleService.getUserID());
                        String googleUsername = googleService.getUserName();
                        String imageurl1 = googleService.getImageUrl().toString();
                        String getUserID = googleService.getUserID();
                        Log.e("getUserID","google : " + googleService.getUserID());
                        Log.e("imageurl", imageurl1);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("USERNAME", googleUsername);
                        editor.putString("IMAGEURL", imageurl1);
                        editor.putString("userid", getUserID);
                        userid = getUserID;
                        editor.putBoolean("isGoogle", true);
                        editor.commit();
                        GoogleFbEvent.signInEvent(EventConstants.GOOGLE, true, "", EventConstants.LOGIN, EventConstants.getVersionCode(getLayoutInflater().getContext()));

                        // getToken builds the broadcast receiver and posts the login request; any
                        // exception here is logged so sign-in still goes on to load the list.
                        try {
                            if (mRegistrationBroadcastReceiver != null)
                                LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                            getToken();
                            LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.e("Error send login request", e.getMessage());
                        }

                        // Clears isSkip so that videoTask shows the list rather than the sign-in
                        // panel on later visits.
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putBoolean("isSkip", false);
                        editor1.commit();


                        // Loads the signed-in user's videos right away.
                        initScroll();
                        new AnalyticsEventBuilder().setCategory("Google_Login").setAction("success").execute();
                        break;
                }
            }
        });

        googleService.signIn();

    }

    /**
     * Sends a Volley GET whose JSON response goes to getJson for storage; on error it shows a
     * toast with the error message and a "tester" suffix.
     */
    private void getCountry() {

        final StringRequest strReq = new StringRequest("http://ip-api.com/json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getJson(response);
                        Log.e("responseAPIII", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getLayoutInflater().getContext(), error.getMessage() + "tester", Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getLayoutInflater().getContext());
        requestQueue.add(strReq);

    }


    /**
     * Builds and executes a PostLoginRequest on a named background thread; the response and errors
     * are only logged.
     */
    private void postLoginRequest() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                new PostLoginRequest()
                        .setUserDetails(getLayoutInflater().getContext(), userDetailsAggregate())
                        .setSuccessListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("RRRRRRRR", "onResponse=> " + response);
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                logger.d("PostLoginRequest onError");

                                Log.e("RRRRRRRR", "onError=> ");
                            }
                        })
                        .execute();
            }
        }, "PostLoginRequest Thread");
        thread.start();
    }

    /**
     * Returns null when loginModule is not complete or any exception occurs; otherwise country and
     * city come from preferences written by getJson, and the profile from the signed-in provider.
     */
    private UserDetails userDetailsAggregate() {
        try {
            UserDetails user = new UserDetails();
            if (!loginModule.isComplete()) {
                return null;
            }

            String sharedPrefsCountry = sharedpreferences.getString("Country", "");
            String sharedPrefsCity = sharedpreferences.getString("City", "");

            Log.e("sharedpreferences", sharedPrefsCountry);
            Log.e("City", String.valueOf(City));
            user.setCountry(sharedPrefsCountry);
            if (loginModule.isFacebookLoggedIn()) {
                user.setProvider("facebook");
                user.setUser_identifier(facebookid);
                user.setPicture_url(imageurl);
                user.setFirst_name(firstname);
                user.setLast_name(lastname);
                user.setEmail(facebookemail);
                user.setCity(sharedPrefsCity);
                user.setGenre(facebookgender);
                user.setUsername(facebookusername);
            }

            // This block runs after the Facebook one, so if both providers report a login the
            // Google values overwrite the Facebook ones.
            if (loginModule.isGoogleLoggedIn()) {
                user.setProvider("google");
                user.setUser_identifier(googleService.getUserID());
                user.setPicture_url(googleService.getImageUrl());
                user.setFirst_name(googleService.getFirstName());
                user.setLast_name(googleService.getLastName());
                user.setEmail(googleService.getEmail());
                user.setCity(sharedPrefsCity);
                user.setUsername(googleService.getUserName());
            }

            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes every listener held by signalsHelper, including the Google state listeners added by
     * sigininTask.
     */
    @Override
    public void onDestroy() {
        signalsHelper.removeAll();
    }

    /**
     * GETs the Facebook profile from JSON_URL; on response showJSON stores the profile first,
     * because getToken then posts the login request that reads those fields, and initScroll
     * finally loads the list.
     */
    public void sendRequest() {
        StringRequest stringRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                        Log.e("responseXXX", response);
                        getToken();
                        LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                new IntentFilter("registrationComplete"));
                        initScroll();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getLayoutInflater().getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(getLayoutInflater().getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Reads country, city and regionName; a missing key throws before commit, so in that case
     * nothing is written to preferences.
     */
    public void getJson(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);

            Country = jsonobject.getString("country");
            City = jsonobject.getString("city");
            State_2 = jsonobject.getString("regionName");
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Country", Country);
            editor.putString("City", City);
            editor.putString("State", State_2);
            editor.commit();


            Log.e("Country", Country);
            Log.e("City", City);
            Log.e("State", State_2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the Graph profile into the Facebook fields and stores USERNAME, userid, IMAGEURL and
     * isFacebook; the video load itself reads the ids from loginModule.
     */
    public void showJSON(String userData) {
        ParseJSON pj = new ParseJSON(userData);
        pj.parseJSON();
        facebookemail = pj.getEmail();
        facebookgender = pj.getGender();
        facebookid = pj.getId();
        facebookusername = pj.getUsername();
        firstname = pj.getFirstname();
        lastname = pj.getLastname();
        // The picture address is built from facebookid by string concatenation, so a null id ends
        // up as the text null.
        imageurl = "https://graph.facebook.com/v2.8/" + facebookid + "/picture?type=large";
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("USERNAME", facebookusername);
        editor.putString("userid", facebookid);
        editor.putString("IMAGEURL", imageurl);
        editor.putBoolean("isFacebook", true);
        editor.commit();


    }

    private void dummyObject() {
        info = new VideoInfo();
        info.setVideoid("-1");

    }

    /**
     * Creates the receiver: on "registrationComplete" it subscribes to the "global" topic and
     * posts the login again, and on "pushNotification" it shows a toast with the message; the call
     * on the last line posts the login request once right away.
     */
    public void getToken() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");
                    Toast.makeText(getLayoutInflater().getContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };
        displayFirebaseRegId();
    }

    /**
     * Copies regId from the "ah_firebase" preferences, or null when absent, into device_id before
     * starting the login request.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getLayoutInflater().getContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e("TAG", "Firebase reg id: " + regId);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString("device_id", regId);
        editor1.commit();

        postLoginRequest();

    }

    /**
     * Receives the outcome of a permission request; on a grant it loads the profile image using
     * the current imageurl.
     */
    @Override
    protected void onPermissionCall(boolean permissionGranted) {
        Log.e("onPermissionCall","myvideonewscreen");
        super.onPermissionCall(permissionGranted);
        if (permissionGranted) {
            loadImage();
        }
    }

    /**
     * Puts an upload at the top when an adapter exists; otherwise the first upload gets a new
     * one-item list and adapter and the list view is shown.
     */
    @Override
    public void onMyVideoUploadStarted(Object item) {
        super.onMyVideoUploadStarted(item);
        VideoInfo video = (VideoInfo) item;
        if (adapter != null) {
            adapter.insert(0, video);
            return;
        }
        Log.e("viewAlreadyAdded ", "first video added");
        videoInfoList = new ArrayList<>();
        videoInfoList.add(video);
        ll_sign_in.setVisibility(View.GONE);
        ll_linearmain.setVisibility(View.VISIBLE);
        rl_novideo.setVisibility(View.GONE);

        adapter = new MasonryAdapter(this.getLayoutInflater().getContext(), videoInfoList, false);
        ll_linearmain.setAdapter(adapter);
    }

    /**
     * Ignored with no adapter; when the adapter holds the video, as judged by VideoInfo.equals,
     * the item is replaced at its index in videoInfoList.
     */
    @Override
    public void onMyVideoUploadProgress(int status, int videoUploadProgress, Object item) {
        super.onMyVideoUploadProgress(status, videoUploadProgress, item);
        VideoInfo video = (VideoInfo) item;
        if(adapter == null) return;

        if (adapter.videoInfoList.contains(video)) {
            Log.e("viewAlreadyAdded ", "update");
            adapter.modifyItem(videoInfoList.indexOf(video), video);
            if(status == 1 ){
                // Status 1 resets and reloads the whole list; adapter is null until that load
                // binds, so progress calls in between return early.
                doMore();
            }
        } else
            {
            Log.e("viewAlreadyAdded ", "insert");
        }
    }

    /**
     * Removes the item only if the current adapter holds it.
     */
    @Override
    public void onMyVideoCancel(Object item) {
        super.onMyVideoCancel(item);
        VideoInfo video = (VideoInfo) item;
        if(adapter != null && adapter.videoInfoList.contains(video)){
            Log.e("viewAlreadyAdded ", "remove data");
            adapter.remove(video);
        }
    }

    /**
     * status becomes the text true or false through string concatenation.
     */
    private void loadingDoneEvent(boolean status) {
        GoogleFbEvent.loadingDoneEvent(this.getLayoutInflater().getContext(), EventConstants.WHAT_OTHERS_DID, EventConstants.LT_OTHER_DID_LIST, DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize(), status + "");
    }

    /**
     * Registers the Facebook callback on the shared callbackManager, then starts login with
     * public_profile and user_friends read permissions.
     */
    private void facaebookLoginClickCode() {
        new AnalyticsEventBuilder().setCategory("FB_login").setAction("click").execute();
        LoginManager.getInstance().registerCallback(BaseActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Success", "Login");


                // Records the Facebook login and user id in loginModule before the profile
                // request.
                isGoogle = false;
                loginModule.setFacebookLogin(true);
                loginModule.setUserId(loginResult.getAccessToken().getUserId());
                accesstoken = AccessToken.getCurrentAccessToken().getToken();

                Log.e("token", "access token received");
                // Set here because sendRequest on the lines below reads it.
                JSON_URL = "https://graph.facebook.com/v2.8/me?access_token=" + accesstoken;


                try {
                    if (mRegistrationBroadcastReceiver != null)
                        LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                            new IntentFilter("registrationComplete"));
                    sendRequest();
                    if (mRegistrationBroadcastReceiver != null)
                        LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                            new IntentFilter("registrationComplete"));

                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e("Error send login request", e.getMessage());
                }
                // The list is loaded later, from the sendRequest response through initScroll, not
                // in this callback.
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putBoolean("isSkip", false);
                editor1.commit();

            }

            @Override
            public void onCancel() {
                // Cancel and error only show a toast; the sign-in panel stays visible.
                Toast.makeText(activityContext.getContext(), "Login Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(activityContext.getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // The result comes back through the callback registered above on
        // BaseActivity.callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(activityContext.getContext(), Arrays.asList("public_profile", "user_friends"));
    }

    @Override
    public String getScreenName() {
        return "MyVideos";
    }


    /**
     * Logs each scroll state change; onScrolled does nothing.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Log.e("CustomScrollListener", "The RecyclerView is not scrolling");
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Log.e("CustomScrollListener", "Scrolling now");
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Log.e("CustomScrollListener", "Scroll Settling");

                    break;

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    }
    private boolean loading = true;

    /**
     * Fetches the user's videos in the background and parses them into the shared videoInfoList,
     * then dismisses the dialog and passes the list on, on the UI thread.
     */
    public class MyVideoDetailAshync extends AsyncTask<String, Integer, JSONObject> {

        private static final String TYPE_PRODUCT = "Items";
        //JSON Node names
        private static final String TAG_SUCCESS = "SUCCESS";
        private static final String TAG_ITEMS = "response";
        Context context;
        String userid;
        int limit;
        JSONParser jsonParser;
        VideoInfo videoinfo;

        public MyVideoDetailAshync(Context context, String userid, int limit) {
            // The constructor runs on the calling thread and replaces the outer videoInfoList, so
            // this load fills a list of its own.
            videoInfoList = new ArrayList<VideoInfo>();
            this.context = context;
            this.userid = userid;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected JSONObject doInBackground(String... arg0) {
            // The parser is created on the background thread together with the request it sends.
            jsonParser = new JSONParser(context);

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();

                String limitvalue = String.valueOf(limit);

            Log.e("YYYYYYYYYfacebookid", loginModule.getFbUserId() + " fb");
            Log.e("YYYYYYYYYgoogleid", loginModule.getGoogleUserId() + " gogle");

            // Both provider ids are sent, whichever provider is signed in.
            params.add(new BasicNameValuePair("User_id",  loginModule.getFbUserId()));
            params.add(new BasicNameValuePair("User_id2", loginModule.getGoogleUserId()));
            // Offset is fixed at "0"; limit is 100 from initScroll or 6 from the Facebook upload
            // path.
            params.add(new BasicNameValuePair("offset",  "0"));
            params.add(new BasicNameValuePair("limit",  limitvalue));

            Log.e("params", "" + params);
            //getting JSON string from URL
            return jsonParser.makeHttpRequest("https://api.voice-service.example/v1/mobile/get/v3.2-my-videos", "GET", params, TYPE_PRODUCT);

        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // A null result skips parsing but still dismisses the dialog and passes the empty
            // list, which then shows local videos or the no-video panel.
            if (json != null) {
                try {
                    // getJSONObject and get throw JSONException for a missing status, resMessage
                    // or sql, which sends control to the catch block.
                    JSONObject status = json.getJSONObject("status");
                    String successStatus = status.get("resMessage").toString();
                    String jsonResponse = status.get("sql").toString();

                    Log.e("jsonResponse" , jsonResponse +" ll") ;

                    // Items are read only when resMessage equals SUCCESS, ignoring case.
                    if (successStatus.equalsIgnoreCase(TAG_SUCCESS)) {
                        // Getting array of videos
                        JSONArray array = json.getJSONArray(TAG_ITEMS);
                        Log.e("length", "" + array.length());

                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject userDetails = array.getJSONObject(i);

                                videoinfo = new VideoInfo();
                                // getString throws JSONException for a missing key, so a record
                                // missing any of these fields ends parsing at that record, and the
                                // records before it stay in the list.
                                if (userDetails.getString("username") != null)
                                    videoinfo.setUsername(userDetails.getString("username"));
                                if (userDetails.getString("userid") != null)
                                    videoinfo.setUserid(userDetails.getString("userid"));
                                if (userDetails.getString("videoid") != null)
                                    videoinfo.setVideoid(userDetails.getString("videoid"));
                                if (userDetails.getString("Karaoke_video_id") != null)
                                    videoinfo.setKaraoke_video_id(userDetails.getString("Karaoke_video_id"));
                                if (userDetails.getString("karaoke_name") != null)
                                    videoinfo.setKaraoke_name(userDetails.getString("karaoke_name"));
                                if (userDetails.getString("Upload_platform") != null)
                                    videoinfo.setUpload_platform(userDetails.getString("Upload_platform"));
                                if (userDetails.getString("Upload_time") != null)
                                    videoinfo.setUpload_time(userDetails.getString("Upload_time"));
                                if (userDetails.getString("avg_rating") != null)
                                    videoinfo.setAvg_rating(userDetails.getString("avg_rating"));
                                if (userDetails.getString("picture_url") != null)
                                    videoinfo.setPictureurl(userDetails.getString("picture_url"));
                                // Server items are flagged as not local, apart from the ones
                                // fetchLocalVideos adds.
                                videoinfo.setLocalVideo(false);
                                videoInfoList.add(videoinfo);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // A parse failure reports a failed loading event, then falls through to show
                    // whatever was parsed.
                    loadingDoneEvent(false);
                }
            }

            // Dismissed before binding; setVideolist then appends local videos to this list.
            dismissDialog();
            setVideolist(videoInfoList);

        }
    }
    /**
     * Form-POSTs a video record to the backend on a background thread, then reloads the list with
     * limit 6.
     */
    public class UploadVideoFacebookAshync extends AsyncTask<String, Integer, String> {
        String title;
        String provider = "Facebook";
        Context context;
        String videoid;
        String imageurl;

        public UploadVideoFacebookAshync(String videoid, String title, String provider, String imageurl) {
            this.provider = provider;
            this.title = title;
            this.videoid = videoid;
            this.imageurl = imageurl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return postMethod();
        }

        @Override
        protected void onPostExecute(String s) {
            // postMethod returns a StringBuilder's text, so s is at least an empty string and
            // toString() does not see null here.
            Log.e("responsebnm", s.toString());
            myVideoInfoTask(6);
        }

        /**
         * Builds ordered parameters, URL-encodes them into a form body, POSTs it and reads the
         * whole response; exceptions are printed and an empty string is returned when nothing was
         * read.
         */
        public String postMethod() {
            URL url = null;
            BufferedReader reader = null;
            try {
                url = new URL("http://api.voice-service.example/v1/mobile/post/v3.5-upload-video?");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            // LinkedHashMap keeps insertion order, so the body fields follow the order of the put
            // calls.
            Map<String, String> mParams = new LinkedHashMap<String, String>();
            mParams.put("userid", userid);
            mParams.put("username", sharedpreferences.getString("USERNAME", ""));
            mParams.put("videoid", videoid);
            // Upload time is formatted with the device's default time zone and locale.
            mParams.put("Upload_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            mParams.put("Upload_platform", provider);
            mParams.put("Karaoke_video_id", "n/a");
            mParams.put("karaoke_name", title);
            mParams.put("karaoke_description", "description");
            mParams.put("country", sharedpreferences.getString("Country", ""));
            mParams.put("picture_url", sharedpreferences.getString("IMAGEURL", ""));


            Log.e("paramsmmmFB", mParams.toString() + "fb");
            StringBuilder bodyBuilder = new StringBuilder();

            // all parameters are appended to the body, then a single POST request is sent
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                // An ampersand goes before every pair but the first, giving for example
                // userid=a&username=b.
                if (bodyBuilder.length() != 0)
                    bodyBuilder.append('&');

                try {
                    bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    bodyBuilder.append('=');
                    // String.valueOf turns a null value into the text null before encoding.
                    bodyBuilder.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }

            }

            HttpURLConnection conn = null;
            try {
                String body = bodyBuilder.toString();
                // Content-Length counts UTF-8 bytes, not characters; a title with "é" counts that
                // character as two bytes.
                byte[] bodyBytes = body.getBytes("UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
                // Output must be enabled before the connection accepts a request body.
                conn.setDoOutput(true);
                conn.getOutputStream().write(bodyBytes);

                // getInputStream throws IOException for an HTTP error status, so reader stays null
                // and the method returns an empty string.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();
            int i;

            try {
                if (reader != null) {
                    // read() returns -1 at end of stream, and each character read before that is
                    // appended.
                    while ((i = reader.read()) > -1)
                        sb.append((char) i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null)
                    conn.disconnect();
            }
            return sb.toString();
        }
    }
}
