/*
 * Shows the signed-in user's recorded videos in a RecyclerView. It loads them from the server six
 * at a time and appends the videos held by LocalVideosModel after the first page. onShow resets
 * the paging state, and videoTask then either shows the sign-in panel or calls initScroll, which
 * starts the first fetch and installs the pull and end-of-list listeners. Each fetch runs in
 * MyVideoDetailAshync and hands its page to getVideolist. The flags loading, isAdded,
 * isAlreadyCalled and dontcallmoreApi are shared across these callbacks to guard against repeated
 * page requests and to stop paging once a page comes back empty. The sign-in panel drives login,
 * stores profile and location data in shared preferences, and posts a login request carrying the
 * Firebase registration id.
 */
package com.evlalio.your_voice.my_videos.view;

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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.signals.ToolBarChangedSignal;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.evlalio.your_voice.category.view.adapter.VideosAdapter;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.model.RatingInfo;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.model.LocalVideosChangedSignal;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.evlalio.your_voice.utils.Common;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.video.model.VideosChangedSignal;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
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
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.requests.PostLoginRequest;
import com.ye.scoregame.login.view.signals.ParseJSON;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.ye.scoregame.utils.Sizes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShowMyVideosSignal, whose onShow is the entry point that resets paging and reloads
 * the list.
 */
public class MyVideosScreen extends BaseScreen implements SingleTon, ShowMyVideosSignal {

    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    private ToolBarChangedSignal toolBarChangedSignal = (ToolBarChangedSignal) SignalsBag.inject(ToolBarChangedSignal.class).dispatcher;
    private LocalVideosModel localVideosModel = Factory.inject(LocalVideosModel.class);
    private VideoModel videoModel = Factory.inject(VideoModel.class);
    private VideosAdapter videosAdapter = Factory.inject(VideosAdapter.class);
    private RecyclerView videos;
    private Toolbar toolBar;

    VideoInfo info;
    RecyclerView ll_linearmain;
    /**
     * Page size sent as the limit parameter; the paging code also steps offset by the literal 6,
     * so the two must change together.
     */
    int limit = 6;
    /**
     * Offset of the last requested page (0, 6, 12 and so on); doMore resets it to 0, as does an
     * empty page when no local videos exist.
     */
    int offset = 0;
    private MyVideoRecyclerViewAdapter adapter;

    MarshmellowPermission marshMallowPermission;
    ProgressBar progressbar = null;
    /**
     * Holds the most recently started fetch task; on tablets the end-of-list handler adds filler
     * rows only once this is set.
     */
    MyVideoDetailAshync myvideodetailsashync;
    Button btn_record;

    private ShowSearchSignal showSearchSignal = (ShowSearchSignal) SignalsBag.inject(ShowSearchSignal.class).dispatcher;


    public static final String MyPREFERENCES = "GFlOGIN";

    String videosUrl;

    String Facebook = "com.facebook.katana";

    String google = "com.google.android.apps.plus";
    private GoogleService googleService = Factory.inject(GoogleService.class);
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private Logger logger = Logger.create("LoginProcess");
    boolean installed;

    String Country;
    String State_2;
    String City;
    String facebookemail;
    String facebookgender;
    String facebookid;
    String facebookusername;
    String imageurl;
    String firstname;
    String lastname;


    /**
     * Static, so the id stored by a login is seen by every instance; onCreate reloads it from
     * preferences and Google sign-in overwrites it, while the fetch itself reads the id again from
     * preferences.
     */
    static String userid = "";
    private View progressBar;

    private SwipyRefreshLayout swipeContainer;

    /**
     * Set once a page comes back empty; while true, pull-to-refresh no longer requests pages.
     */
    private boolean dontcallmoreApi;
    private boolean inTheActivityOnly;
    private Map<String, String> mParams;

    ArrayList<WebView> viewArrayList;
    private View progress;

    /**
     * Grid column count on tablets, matching the three filler cells the tablet end-of-list step
     * appends to fill one grid row.
     */
    public static final int SPAN_COUNT = 3;
    SharedPreferences sharedpreferences;
    /**
     * True while a pull-to-refresh page request is outstanding; getVideolist clears it.
     */
    private boolean isAlreadyCalled;
    List<VideoInfo> videoInfoList;
    List<VideoInfo> videoInfoListLocal;
    /**
     * Set true by onResume and false after every page is handled, so the empty-state adapter is
     * created only for the first result after resuming.
     */
    boolean isFirst = true;
    String accesstoken;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public String JSON_URL;
    private boolean isPermissionAlreadyDenied;
    RatingInfo ratingInfo;
    ArrayList<CategoryDataItem> items;
    LinearLayout ll_sign_in;
    ProgressDialog pDialog;


    @Override
    protected void initContentView() {
        setContentView(R.layout.my_videos_layout);

    }

    @Override
    public String getScreenName() {
        return "MyVideos";
    }

    public MyVideosScreen() {
        signalsHelper = new SignalsHelper();
    }

    @Override
    protected void onCreate() {

        // Opens the private preferences file holding the login, skip and location values used
        // throughout this screen.
        sharedpreferences = getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        viewArrayList = new ArrayList<>();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("My Videos");

        // Restores the user id saved by an earlier login; empty string when none is stored.
        userid = sharedpreferences.getString("userid", "");
        ll_linearmain = (RecyclerView) findViewById(R.id.ll_linearmain);
        swipeContainer = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);

        ll_sign_in = (LinearLayout) findViewById(R.id.ll_sign_in);
        swipeContainer = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);

        // Tablets get a three-column grid; phones get a single column whose manager is kept in
        // layoutManager and passed to the end-of-list listener.
        if (Sizes.isTablet()) {
            ll_linearmain.setLayoutManager(new GridLayoutManager(getRootView().getContext(), SPAN_COUNT));
        } else {
            layoutManager = new LinearLayoutManager(getRootView().getContext());
            ll_linearmain.setLayoutManager(layoutManager);
        }
        initRecordButton();

        setStatusBarVisibility(Visibility.VISIBLE);
        if (Sizes.isTablet()) {
            setOrientation(Orientation.PORTRAIT);
        }
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }


    /**
     * Wires a refresh listener that reloads through initScroll; initScroll later replaces any
     * listener set on swipeContainer with its own paging listener.
     */
    private void swipeToRefresh() {
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("MainActivity", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
                initScroll();
                swipeContainer.setRefreshing(false);
            }
        });

    }

    /**
     * Shows the sign-in panel when LoginModule reports login incomplete or the isSkip preference
     * is true; otherwise shows the video list through initScroll.
     */
    private void videoTask() {
        if (!loginModule.isComplete()) {
            Log.e("Skip..", "come from on back true");
            ll_linearmain.setVisibility(View.GONE);
            ll_sign_in.setVisibility(View.VISIBLE);
            initSignInButtonTask();
        } else if (sharedpreferences.getBoolean("isSkip", false)) {
            Log.e("Skip..", "tttttrue...");
            ll_linearmain.setVisibility(View.GONE);
            ll_sign_in.setVisibility(View.VISIBLE);
            initSignInButtonTask();
        } else {
            initScroll();
        }


    }

    /**
     * Starts the list: clears the skip flag, shows the list, requests the page at the current
     * offset and installs the pull and scroll listeners. It is reached from videoTask, after
     * Google sign-in, and after a profile response in sendRequest.
     */
    private void initScroll() {
        // commit writes synchronously, so a following videoTask already reads isSkip as false.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isSkip", false);
        editor.commit();
        Log.e("Skip..", "false");
        swipeContainer.setVisibility(View.VISIBLE);
        ll_sign_in.setVisibility(View.GONE);
        ll_linearmain.setVisibility(View.VISIBLE);
        // The first request uses the current offset, which doMore has set to 0.
        checkInternetConnection(offset, limit);
        swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the edge asks for the next page only while more pages may exist and
                // no pull request is pending; for example, offset 0 becomes 6 and rows 6 to 11 are
                // requested.
                if (!dontcallmoreApi && !isAlreadyCalled) {
                    offset = offset + 6;
                    checkInternetConnection(offset, limit);
                    isAlreadyCalled = true;
                }
                // Stops the spinner at once; results arrive later through getVideolist.
                swipeContainer.setRefreshing(false);
            }

        });
        // Prepares the placeholder row before the scroll listener can append it.
        dummyObject();
        recycleListener();
    }

    boolean localvideoAlredyAdded = false;

    /**
     * Pages in two steps. The first time the bottom is reached, a loading row is appended and
     * isAdded is set. Reaching the bottom again with that row shown clears loading and requests
     * the next page. getVideolist later removes the filler rows and, if the page had rows, sets
     * loading back to true.
     */
    private void recycleListener() {
        ll_linearmain.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onScrolledToEnd() {
                Log.e("Position", "Last item reached");
                // loading is false while a scroll request is pending or after an empty page, so
                // bottom hits then do nothing.
                if (loading) {
                    if (!isAdded) {
                        if (Sizes.isTablet()) {
                            // Tablet filler cells are added only after the latest fetch returned a
                            // full page of six; a shorter page means nothing more is requested
                            // from the scroll path.
                            if (myvideodetailsashync != null && videoInfoList != null && videoInfoList.size() >= 6) {
                                adapter.add(info);
                                // Three cells, a second marker item between two placeholders, fill
                                // one row of the three-column grid.
                                VideoInfo info1 = new VideoInfo();
                                info1.setVideoid("-1-1");
                                adapter.add(info1);
                                adapter.add(info);
                                isAdded = true;
                                // Scrolling to the new last row shows the loading row; the next
                                // bottom hit then takes the fetch branch.
                                ll_linearmain.scrollToPosition(adapter.getItemCount() - 1);

                            }

                        } else {
                            // Phones add one placeholder with no page-size check; an empty next
                            // page then ends paging in getVideolist.
                            adapter.add(info);
                            isAdded = true;
                            ll_linearmain.scrollToPosition(adapter.getItemCount() - 1);
                        }


                    } else {
                        // Clearing loading before the request keeps further bottom hits from
                        // starting a second fetch; for example, offset goes from 6 to 12.
                        loading = false;
                        offset = offset + 6;
                        checkInternetConnection(offset, limit);
                    }
                }

            }
        });
    }

    boolean isAdded = false;
    LinearLayoutManager layoutManager;
    private boolean loading = true;

    /**
     * Requests a page only when Common reports a connection. Otherwise it shows a toast and resets
     * both paging flags, so the next bottom hit begins the placeholder step again.
     */
    private void checkInternetConnection(int offset, int limit) {

        if (Common.isInternetOn(getLayoutInflater().getContext())) {

            myVideoInfoTask(offset, limit);
        } else {
            Toast.makeText(getLayoutInflater().getContext(), "Internet is Not Available", Toast.LENGTH_LONG).show();
            isAdded = false;
            loading = true;
        }

    }

    /**
     * Shows a cancelable progress dialog only for the first page (offset 0), which
     * MyVideoDetailAshync dismisses when that page returns; later pages rely on the placeholder
     * row instead.
     */
    public void myVideoInfoTask(int offset, int limit) {

        if (offset == 0) {
            pDialog = new ProgressDialog(getLayoutInflater().getContext());
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        // execute returns the task itself, so the field keeps the running task.
        myvideodetailsashync = (MyVideoDetailAshync) new MyVideoDetailAshync(getLayoutInflater().getContext(), userid, offset, limit).execute();

    }

    /**
     * Merges one fetched page into the list. A non-empty page re-enables scroll paging and is
     * appended, or becomes the adapter's data when no adapter exists, and after the first page the
     * local videos follow it. An empty page ends paging and shows local videos if any exist,
     * otherwise an empty-state adapter.
     */
    public void getVideolist(List<VideoInfo> videoInfoList, int offset) {
        // The filler rows that the end of the list appended (three on tablets, one otherwise)
        // go before the page is appended.
        for (int i = 0; isAdded && i < (Sizes.isTablet() ? 3 : 1); i++) {
            // Removes from the adapter's backing list, then notifies the old last position, which
            // equals the item count after removal.
            adapter.videoInfoList.remove(adapter.getItemCount() - 1);
            adapter.notifyItemRemoved(adapter.getItemCount());
        }
        isAdded = false;
        // Hides any row spinner still showing now that the request has finished.
        setProgressVisibility();
        if (videoInfoList.size() > 0) {
            Log.e("videoInfoList", "" + videoInfoList);
            loading = true;
            if (videoInfoList.size() > 0) {
                if (offset != 0) {
                    if (adapter != null) adapter.addAll(videoInfoList);
                } else {
                    if (adapter != null) {
                        adapter.addAll(videoInfoList);
                    } else {

                        adapter = new MyVideoRecyclerViewAdapter(getLayoutInflater().getContext(), videoInfoList, false);
                        ll_linearmain.setAdapter(adapter);
                    }

                    // this.offset is the screen's current offset, not the parameter; local videos
                    // are appended only while it is still 0, right after the first page.
                    if (this.offset == 0) fetchLocalVideos();
                }
            }
        } else {
            dontcallmoreApi = true;
            // clone gives a shallow copy of the model's list, used here only to count entries.
            ArrayList items = (ArrayList) localVideosModel.getVideos().clone();
            Log.e("items", "" + items.size());
            if (items.size() > 0) {
                fetchLocalVideos();
            } else {
                Log.e("defaultview", "default view");
                // The empty-state adapter (null list, flag true) is built only for the first
                // result after resume and only when no adapter exists yet.
                if (isFirst && adapter == null) {
                    adapter = new MyVideoRecyclerViewAdapter(getLayoutInflater().getContext(), null, true);
                    ll_linearmain.setAdapter(adapter);
                }
                this.offset = 0;
            }


        }
        // The pull guard and the first-result flag are cleared whether or not the page had rows.
        isAlreadyCalled = false;
        isFirst = false;

    }

    /**
     * Dismisses the dialog created by myVideoInfoTask; onPostExecute calls it only for offset-0
     * requests, which are the ones that created pDialog.
     */
    public void dismissDialog() {
        pDialog.dismiss();
    }


    /**
     * The toolbar's btn_record button opens search through ShowSearchSignal and logs a search_menu
     * analytics event.
     */
    private void initRecordButton() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_record = (Button) toolbar.findViewById(R.id.btn_record);
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchSignal.onShow();
                new AnalyticsEventBuilder()
                        .setCategory("search_menu")
                        .execute();

            }
        });

    }

    /**
     * Both listeners only log; changes to local or remote videos do not refresh this list.
     */
    @Override
    protected void onRegisterToSignals(SignalsHelper helper) {
        super.onRegisterToSignals(helper);
        helper.addListener(LocalVideosChangedSignal.class, new LocalVideosChangedSignal() {
            @Override
            public void onLocalVideosChanged() {
                Log.e("xxxx", "onLocalVideosChanged");
            }
        });

        helper.addListener(VideosChangedSignal.class, new VideosChangedSignal() {
            @Override
            public void onVideosChanged() {
                Log.e("xxxx", "onVideosChanged");
            }
        });

    }


    /**
     * Appends the videos stored in LocalVideosModel once per doMore cycle; the flag is set first,
     * so repeated calls from getVideolist return at once. Each stored item becomes a VideoInfo
     * carrying its local title, id and thumbnail with the local flag set, which separates it from
     * server rows.
     */
    private void fetchLocalVideos() {
        if (localvideoAlredyAdded) {
            return;
        }
        localvideoAlredyAdded = true;
        // Clearing isSkip here keeps videoTask from showing the sign-in panel on the next showing
        // once local videos are listed.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isSkip", false);
        editor.commit();
        Log.e("Skip..", "false");
        ll_sign_in.setVisibility(View.GONE);
        ll_linearmain.setVisibility(View.VISIBLE);
        items = (ArrayList) localVideosModel.getVideos().clone();
        // Example: three stored videos give totalNumberlocalVideo 3 and three local rows after the
        // server rows.
        totalNumberlocalVideo = items.size();
        Log.e("myvid", "totalNumberlocalVideo " + items.size());
        videoInfoListLocal = new ArrayList<>();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                VideoInfo videoinfo = new VideoInfo();
                videoinfo.setLocalvdo_title(items.get(i).title);
                videoinfo.setLocalvdo_videoId(items.get(i).videoId);
                videoinfo.setLocalvdo_thumbnailUrl(items.get(i).thumbnailUrl);
                videoinfo.setLocalVideo(true);
                Log.e("thumbnailUrl", items.get(i).videoId);
                videoInfoListLocal.add(videoinfo);

            }

            // Appends after any server rows; with no adapter yet, the local rows become the
            // adapter's data.
            if (adapter != null) {
                adapter.addAll(videoInfoListLocal);
            } else {

                adapter = new MyVideoRecyclerViewAdapter(getLayoutInflater().getContext(), videoInfoListLocal, false);
                ll_linearmain.setAdapter(adapter);
            }

        }
    }

    int totalNumberlocalVideo = 0;

    /**
     * Marks the next page result as the first, disables recording in VideoModel, republishes this
     * toolbar and resumes the web video player of each held view holder.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFirst = true;
        videoModel.allowRecording =
                false;
        toolBarChangedSignal.onToolBarChanged(toolBar);

        Log.e("myvideoonResume", "myvideoonResume");

        // Without an adapter there are no view holders and so no players to resume.
        if (adapter == null) return;
        List<MyVideoRecyclerViewAdapter.CustomViewHolder> cViewHolder = adapter.getcViewHolder();
        if (cViewHolder != null && cViewHolder.size() > 0) {
            for (int h = 0; h < cViewHolder.size(); h++) {
                cViewHolder.get(h).webviewplayer.onResume();
            }
        }

    }

    @Override
    protected void onConfigurationPLChanged(boolean isPortrait) {


    }

    @Override
    public void onActresult() {

    }

    /**
     * Puts this screen in place, then resets paging and reloads.
     */
    @Override
    public void onShow() {
        Log.e("replaceScreen", "replaceScreen");
        replaceScreen();
        doMore();
    }

    /**
     * Resets paging to offset 0 and limit 6 and drops the adapter and page lists, so the next
     * result builds a fresh adapter. It allows local videos to be appended again, then lets
     * videoTask choose between the sign-in panel and the list.
     */
    private void doMore() {

        limit = 6;
        offset = 0;

        localvideoAlredyAdded = false;

        adapter = null;
        videoInfoList = null;
        videoInfoListLocal = null;
        loading = true;
        videoTask();
    }

    /**
     * Pauses the web video player of each held view holder while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adapter == null) return;
        List<MyVideoRecyclerViewAdapter.CustomViewHolder> cViewHolder = adapter.getcViewHolder();
        if (cViewHolder != null && cViewHolder.size() > 0) {
            for (int h = 0; h < cViewHolder.size(); h++) {
                cViewHolder.get(h).webviewplayer.onPause();
            }
        }
    }

    /**
     * Prepares the sign-in panel: starts the location lookup whose stored result later fills user
     * details, then wires the Google button.
     */
    private void initSignInButtonTask() {
        getCountry();

        ((View) findViewById(R.id.facebookLogin).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // silentSignIn returns a Task; isSuccessful is true only if that task has already
        // completed successfully at this moment, and in that case no click handler is installed.
        if (googleService.getgoogleSignInClient().silentSignIn().isSuccessful()) {
            View googleButton = (View) findViewById(R.id.googleSignIn).getParent();

        } else {
            ((View) findViewById(R.id.googleSignIn).getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With GET_ACCOUNTS granted, the click starts sign-in directly; otherwise it
                    // requests both permissions with code 8 unless isPermissionAlreadyDenied is
                    // set, and does nothing further.
                    if (ContextCompat.checkSelfPermission(activityContext.getContext(),
                            android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        //You already have permission
                        sigininTask();
                    } else if (!isPermissionAlreadyDenied) {
                        ActivityCompat.requestPermissions(
                                activityContext.getContext(),
                                new String[]{
                                        android.Manifest.permission.GET_ACCOUNTS,
                                        android.Manifest.permission.READ_CONTACTS
                                },
                                8
                        );
                    }

                }
            });

        }
    }

    /**
     * Logs a click event, registers for Google state changes and only then starts sign-in, so the
     * later COMPLETE change reaches the listener.
     */
    private void sigininTask() {
        new AnalyticsEventBuilder()
                .setCategory("Google_Login")
                .setAction("click")
                .execute();
        // The listener goes on signalsHelper, whose listeners onDestroy removes.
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
                        new AnalyticsEventBuilder()
                                .setCategory("Google_Login")
                                .setAction("fail")
                                .execute();
                        Toast.makeText(G.app, "Failed connecting to Google", Toast.LENGTH_LONG).show();
                        break;
                    // Marks Google login in LoginModule and saves name, picture and id to
                    // preferences and the static userid. It then sets up the Firebase token
                    // receiver, clears isSkip and loads the list.
                    case COMPLETE:
                        Log.e("skip", "COMPLETE");
                        loginModule.setGoogleLogin(true);
                        loginModule.setUserId(googleService.getUserID());
                        String username = googleService.getUserName();
                        String imageurl = googleService.getImageUrl().toString();

                        // This local userid shadows the static field, so the static one is
                        // assigned explicitly below.
                        String userid = googleService.getUserID();
                        Log.e("getUserID", "google : " + googleService.getUserID());
                        Log.e("imageurlyyyyy", imageurl);

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString("USERNAME", username);
                        editor.putString("IMAGEURL", imageurl);
                        editor.putString("userid", userid);
                        MyVideosScreen.userid = userid;
                        editor.putBoolean("isGoogle", true);
                        editor.commit();
                        try {

                            if (mRegistrationBroadcastReceiver != null)
                                LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                            // getToken creates mRegistrationBroadcastReceiver, so the registration
                            // after it uses the new receiver.
                            getToken();
                            LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.e("Error send login request", e.getMessage());
                        }

                        SharedPreferences.Editor editor_skip = sharedpreferences.edit();
                        editor_skip.putBoolean("isSkip", false);
                        editor_skip.commit();
                        initScroll();
                        new AnalyticsEventBuilder()
                                .setCategory("Google_Login")
                                .setAction("success")
                                .execute();
                        break;
                }
            }
        });


        googleService.signIn();

    }

    /**
     * Looks up country, city and region from a public IP geolocation service through Volley; the
     * response goes to getJson, and an error shows its message. Each call builds a new
     * RequestQueue.
     */
    private void getCountry() {
        StringRequest stringRequest = new StringRequest("http://ip-api.com/json", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getJson(response);
                        Log.e("response", response);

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
     * Sends the login details on a new named thread, where userDetailsAggregate is also evaluated;
     * the request's listeners only log the outcome.
     */
    private void postLoginRequest() {
        Thread runnbable = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        new PostLoginRequest()
                                .setUserDetails(getLayoutInflater().getContext(), userDetailsAggregate())
                                .setSuccessListener(new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        logger.d("PostLoginRequest onResponse", response);
                                    }
                                })
                                .setErrorListener(new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        logger.d("PostLoginRequest onError");
                                    }
                                })
                                .execute();
                    }
                },
                "PostLoginRequest Thread"
        );
        runnbable.start();
    }


    /**
     * Builds the login payload from the stored location and the active provider's profile,
     * returning null when login is incomplete or any step throws. If both providers report logged
     * in, the Google branch runs second and overwrites the shared fields, leaving the gender set
     * by the Facebook branch.
     */
    private UserDetails userDetailsAggregate() {
        try {
            UserDetails userDetails = new UserDetails();
            if (loginModule.isComplete()) {

                // Country and City come from getJson's earlier store; before that lookup finishes
                // they are empty strings.
                String origin = sharedpreferences.getString("Country", "");
                String origin2 = sharedpreferences.getString("City", "");
                Log.e("sharedpreferences", origin);
                Log.e("City", origin2);
                userDetails.setCountry(origin);

                if (loginModule.isFacebookLoggedIn()) {
                    userDetails.setProvider("facebook");
                    userDetails.setUser_identifier(facebookid);
                    userDetails.setPicture_url(imageurl);
                    userDetails.setFirst_name(firstname);
                    userDetails.setLast_name(lastname);
                    userDetails.setEmail(facebookemail);
                    userDetails.setCity(origin2);
                    userDetails.setGenre(facebookgender);
                    userDetails.setUsername(facebookusername);
                }
                if (loginModule.isGoogleLoggedIn()) {
                    userDetails.setProvider("google");
                    userDetails.setUser_identifier(googleService.getUserID());
                    userDetails.setPicture_url(googleService.getImageUrl());
                    userDetails.setFirst_name(googleService.getFirstName());
                    userDetails.setLast_name(googleService.getLastName());
                    userDetails.setEmail(googleService.getEmail());
                    userDetails.setCity(origin2);
                    userDetails.setUsername(googleService.getUserName());
                }
                return userDetails;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Removes every listener added through signalsHelper, including those from sigininTask.
     */
    @Override
    public void onDestroy() {
        signalsHelper.removeAll();
    }


    /**
     * Fetches the profile from JSON_URL. On success it stores the profile through showJSON,
     * creates and registers the Firebase receiver in the same order as the Google path, and loads
     * the list; on error it shows the message.
     */
    public void sendRequest() {
        StringRequest stringRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                        Log.e("response", response);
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
     * Parses the geolocation response and stores country, city and region name. A missing key
     * throws JSONException, which is printed; nothing is committed because commit follows all
     * three reads.
     */
    public void getJson(String jsonString) {

        try {

            JSONObject jsonObject;
            jsonObject = new JSONObject(jsonString);
            Country = jsonObject.getString("country");
            City = jsonObject.getString("city");
            State_2 = jsonObject.getString("regionName");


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
     * Copies the parsed profile into the fields read by userDetailsAggregate, and stores the name,
     * the id and a picture address built from the id in preferences, marking a Facebook login.
     */
    public void showJSON(String json) {
        ParseJSON pj = new ParseJSON(json);
        pj.parseJSON();

        facebookemail = pj.getEmail();

        facebookgender = pj.getGender();
        facebookid = pj.getId();

        facebookusername = pj.getUsername();
        firstname = pj.getFirstname();
        lastname = pj.getLastname();

        imageurl = "https://graph.facebook.com/v2.8/" + facebookid + "/picture?type=large";

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("USERNAME", facebookusername);
        editor.putString("userid", facebookid);
        editor.putString("IMAGEURL", imageurl);
        editor.putBoolean("isFacebook", true);
        editor.commit();

    }


    /**
     * Fetches one page of the user's videos off the main thread, then in onPostExecute, on the
     * main thread, converts it to VideoInfo items and passes them to getVideolist.
     */
    public class MyVideoDetailAshync extends AsyncTask<String, Integer, JSONObject> {

        Context context;

        String userid;
        JSONParser jsonParser;
        private static final String TYPE_PRODUCT = "Items";
        private static final String TAG_SUCCESS = "SUCCESS";
        private static final String TAG_ITEMS = "response";
        String assignto;
        public ProgressDialog pDialog;
        VideoInfo videoinfo;

        int limit;
        int offset;

        public MyVideoDetailAshync(Context context, String userid, int offset, int limit) {
            // The constructor replaces the outer videoInfoList with a new empty list that
            // onPostExecute fills; the tablet page-size check reads this list.
            videoInfoList = new ArrayList<>();
            this.context = context;
            this.userid = userid;
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            jsonParser = new JSONParser(context);
            List params = new ArrayList();
            String offsetInString = String.valueOf(offset);
            String limitInString = String.valueOf(limit);
            // The user id is read from preferences at request time rather than from the userid
            // passed in; for example, the third page sends offset 12 and limit 6.
            params.add(new BasicNameValuePair("User_id", sharedpreferences.getString("userid", "")));
            params.add(new BasicNameValuePair("offset", offsetInString));
            params.add(new BasicNameValuePair("limit", limitInString));
            Log.e("params", "" + params);
            JSONObject json = jsonParser.makeHttpRequest("https://api.videos-backend.example/v1/mobile/get/v3.2-my-videos", "GET", params, TYPE_PRODUCT);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {

                if (json != null) {
                    // Items are read only when status.resMessage equals SUCCESS ignoring case; a
                    // null response or any other status leaves the list empty, which getVideolist
                    // treats as the end of paging.
                    if (json.getJSONObject("status").get("resMessage").toString().equalsIgnoreCase(TAG_SUCCESS)) {
                        JSONArray jArray = json.getJSONArray(TAG_ITEMS);
                        Log.e("length", "" + jArray.length());
                        if (jArray.length() > 0) {

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_products = jArray.getJSONObject(i);
                                videoinfo = new VideoInfo();

                                // getString throws JSONException when a key is missing, which ends
                                // the loop; items parsed before it stay in the list and are still
                                // delivered.
                                if (json_products.getString("username") != null) {
                                    videoinfo.setUsername(json_products.getString("username"));
                                }
                                if (json_products.getString("userid") != null) {
                                    videoinfo.setUserid(json_products.getString("userid"));
                                }
                                if (json_products.getString("videoid") != null) {
                                    videoinfo.setVideoid(json_products.getString("videoid"));
                                }
                                if (json_products.getString("Karaoke_video_id") != null) {
                                    videoinfo.setKaraoke_video_id(json_products.getString("Karaoke_video_id"));
                                }
                                if (json_products.getString("karaoke_name") != null) {
                                    videoinfo.setKaraoke_name(json_products.getString("karaoke_name"));
                                }
                                if (json_products.getString("Upload_platform") != null) {
                                    videoinfo.setUpload_platform(json_products.getString("Upload_platform"));
                                }
                                if (json_products.getString("avg_rating") != null) {
                                    videoinfo.setAvg_rating(json_products.getString("avg_rating"));
                                }
                                if (json_products.getString("picture_url") != null) {
                                    videoinfo.setPictureurl(json_products.getString("picture_url"));
                                }
                                // Server rows are flagged as not local so the adapter can tell
                                // them from rows added by fetchLocalVideos.
                                videoinfo.setLocalVideo(false);
                                videoInfoList.add(videoinfo);

                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is dismissed and the page delivered even after a parse error, since both
            // follow the catch.
            if (offset == 0) {
                dismissDialog();
            }
            getVideolist(videoInfoList, offset);
        }
    }


    // Placeholder entry appended to the list as the loading row
    private void dummyObject() {
        // One shared instance: the phone path appends it once, the tablet path twice around the
        // marker item.
        info = new VideoInfo();
        info.setVideoid("-1");
    }


    /**
     * Hides every visible row spinner among the held view holders, refreshing the adapter after
     * each one it hides.
     */
    private void setProgressVisibility() {
        if (adapter == null) return;
        List<MyVideoRecyclerViewAdapter.CustomViewHolder> cViewHolder = adapter.getcViewHolder();
        if (cViewHolder != null && cViewHolder.size() > 0) {
            for (int h = 0; h < cViewHolder.size(); h++) {
                Log.e("ddddddddddd", h + "");
                if (cViewHolder.get(h).pg_progress.getVisibility() == View.VISIBLE) {
                    Log.e("ddddddddddd", h + " Gone");
                    cViewHolder.get(h).pg_progress.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }

            }
        }

    }

    /**
     * Creates a receiver that, on registrationComplete, subscribes to the global topic and sends
     * the stored id again, and on pushNotification shows the message in a toast; callers register
     * it afterwards. The stored id is also sent once right away.
     */
    public void getToken() {

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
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

    // Reads the Firebase reg id, stores it as device id
    // and sends the login request
    private void displayFirebaseRegId() {
        // regId is null when no id has been saved yet, and that null is stored as device_id.
        SharedPreferences pref = getLayoutInflater().getContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e("TAG", "Firebase reg id: " + regId);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("device_id", regId);
        editor.commit();
        postLoginRequest();
    }


    /**
     * Calls onScrolledToEnd on each scroll callback in which the list cannot move further down, so
     * one bottom hit can fire it more than once; recycleListener's flags decide what each call
     * does.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        public String TAG = "tag";

        private LinearLayoutManager llm;

        public EndlessRecyclerOnScrollListener(LinearLayoutManager llm) {
            this.llm = llm;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!recyclerView.canScrollVertically(1)) {
                onScrolledToEnd();
            }

        }

        public abstract void onScrolledToEnd();
    }


}
