/*
 * Hosts a YouTube player page, read from a raw resource, inside a WebView, drives it by running
 * JavaScript functions, and receives its events back through a Java bridge. Callers first choose
 * one of two setup paths: initialize(...) followed by loadData, or
 * initializeWithCustomURL/newinitialize, which also loads the page. Page events arrive on YtBridge
 * and are forwarded to NewYouTubeListener when one is set. Otherwise they go to onStateChangeMain,
 * which fires the finish callback and analytics events built from the fields set by
 * setDataForEvent. Time and duration reports from the page also drive the optional ProgressBar,
 * counted in whole seconds.
 */
package com.evlalio.your_voice.other_did.ytfbplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.other_did.TopRatedFragment;
import com.evlalio.your_voice.other_did.adapter.FinishVideoListener;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class YoutubePlayer extends WebView {

    private YouTubePlayerListener youTubePlayerListener;
    private YoutubeListener ytListener;
    private Context context;
    /**
     * Set to true once any page load finishes; nothing in this class resets it to false.
     */
    public  boolean isPagefinished;
    /**
     * When non-null, YtBridge.onStateChange routes states to this listener instead of to
     * onStateChangeMain, so the finish callback and analytics events are skipped on that path.
     */
    private NewYouTubeListener youTubeListener;
    /**
     * Exposed to page scripts under the name "YoutubePlayer"; its methods are the only entry
     * points the page uses to report back.
     */
    private YtBridge bridge=new YtBridge();
    private YTParams params=new YTParams();
    /**
     * Starts true and is not changed in this class, so currentSeconds always passes the time
     * through YtBridge's handler.
     */
    private boolean isHandlerEnable = true;
    /**
     * Progress bar used as a seek bar: its max becomes the duration and its progress the current
     * time, both truncated to whole seconds.
     */
    ProgressBar seek_bar;
    FinishVideoListener finishVideoListener;
    TopRatedFragment topRatedFragment;
    /**
     * Analytics values filled by setDataForEvent and read in onStateChangeMain; the defaults are
     * sent if setDataForEvent is never called.
     */
    String eventname="";
    int lastValue=0;
    String screenname="";
    String category="";
    String title="";
    String avg_rating="0";
    int played_Time=0;
    String type="";
    String  displayLanguage="";
    int sdkInt=0;
    String acesspoint="";
    int versionCode=0;
    /**
     * Last duration reported by the page, in seconds; written by sendVideoDuration and sent,
     * truncated, with every analytics event.
     */
    float videoDuration=0f;
    public interface WebviewListener {
        void onPageFinished();
    }
    /**
     * Notified from each page-finished callback installed here; the calls check it for null first.
     */
    WebviewListener webViewListener;

    public void initialize(final YoutubeListener listener,ProgressBar seekbar){
        if (listener!=null)
            this.ytListener=listener;
        // Passes 15 as the test flag, so the page-finished handler installed below never calls
        // play() on this path.
        initialize(seekbar,15,null);
    }

    public void setVideoFinishListener(FinishVideoListener listener){
        this.finishVideoListener = listener;
    }

    /**
     * Resets the bar to 0 of 100 until a duration arrives, installs a client that keeps navigation
     * inside the view, and enables JavaScript, DOM storage and autoplay. It does not load
     * anything, so call it before loadData, because WebView keeps JavaScript off by default.
     */
    public void initialize(final ProgressBar seek_bar, final int test, TopRatedFragment topRatedFragment){
        this.seek_bar = seek_bar;
        this.seek_bar.setMax(100);
        this.seek_bar.setProgress(0);
        this.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url){
                isPagefinished=true;
                if(webViewListener!=null)
                    webViewListener.onPageFinished();
                    Log.e("onPageFinishedXXXX", "outside" + test);
                    // Only a test value of exactly 1 starts playback automatically once the page
                    // has loaded.
                    if (test == 1) {
                        Log.e("onPageFinishedXXXX", "play url" + test);
                        play();
                    }

            }

            // Returning false lets the WebView load every link itself rather than handing it to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(FacebookSdk.getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(FacebookSdk.getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        this.setWebChromeClient(new WebChromeClient() {
        });

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Lets playVideo() start playback from script, with no tap inside the page.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the https-based page load plain http resources, and accepts third-party cookies
            // for this view.
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Enable Cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        // Older releases get a fully transparent background; newer ones get black at alpha 1 out
        // of 255.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundColor( 0x00000000 );
        } else {
            this.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }
    }

        /**
         * Only stores values. The event sent later takes its name from the player state and its
         * duration from videoDuration, not from eventname or played_Time.
         */
        public void setDataForEvent(String eventname,int lastValue,String screenname,String category,String title,String ave_rating,int played_Time,String type,String displayLanguage,int sdkInt,String acesspoint,int versionCode){
            Log.e("lastValuePOSUITO",""+lastValue);
            this.eventname=eventname;
            this.lastValue=lastValue;
            this.screenname=screenname;
            this.category=category;
            this.title=title;
            this.avg_rating=ave_rating;
            this.played_Time=played_Time;
            this.type=type;
            this.displayLanguage=displayLanguage;
            this.sdkInt=sdkInt;
            this.acesspoint=acesspoint;
            this.versionCode=versionCode;
    }

    /**
     * Call after initialize(...), which sets up the client and enables JavaScript.
     */
    public void loadData(Context context, String videoPath) {
        // The bridge is registered before the load because WebView injects interface objects on
        // the next page load.
        addJavascriptInterface(bridge, "YoutubePlayer");
        String myUrl = "https://www.youtube.com/" +videoPath;
        Log.e("myUrlSSSS",myUrl);
        // Using the YouTube base URL gives the inline page that origin, and relative URLs in it
        // resolve against that site.
        loadDataWithBaseURL("https://www.youtube.com", getVideoHTML(videoPath), "text/html", "utf-8", null);
    }

    public interface YoutubeListener{
        void onStartBuffer();
        void onFinishBuffering();
        void onStartPlaying();
        void onFinishPlaying();
        void onPaused();
        void onError();
    }

    /**
     * Constructor used for layout inflation; it installs no client, so one of the initialize
     * methods must set one.
     */
    public YoutubePlayer(Context context,  AttributeSet attrs) {

        super(context, attrs);

    }
    public YoutubePlayer(Context context) {
        this(context, null);
        // The context must be an Activity or this cast throws ClassCastException. This client is
        // replaced by any later call to initialize or newinitialize.
        setWebViewClient(new MyWebViewClient((Activity) context));
    }

    /**
     * Runs the page's playVideo function on the main thread, as WebView calls require; it only
     * works once the page has finished loading.
     */
    public void play() {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:playVideo()");
            }
        });

    }

    /**
     * Hands every link to an external app through ACTION_VIEW and never lets the WebView navigate
     * itself. The Activity is held weakly so this client does not keep it alive.
     */
    private class MyWebViewClient extends WebViewClient {
        protected WeakReference<Activity> activityRef;

        public MyWebViewClient(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (RuntimeException e) {

            }
            // True is returned even when no activity was started, so the click is dropped.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
    /**
     * Bound to the main looper, so work posted from page bridge threads or any other thread runs
     * where views and WebView may be touched.
     */
    @NonNull
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public void pause() {
        Log.e("YTpauseXXXX","xxxx");
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:pauseVideo()");
            }
        });
    }


    /**
     * The Double is written into the script as text, e.g. 30.0 gives "javascript:seekTo(30.0)".
     */
    public void seekTo(final Double second) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:seekTo(" + second + ")");
            }
        });
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display size.
     */
    public void playFullscreen(final boolean isFullscreen, final Context context) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // Sets a 16:9 height from the screen width: a 1080-pixel width gives 607.5, stored
                // as 607. Width and height are then passed to the page's playFullscreen.
                double progressbar_height = (displayMetrics.widthPixels * .5625);
                getLayoutParams().height = (int) progressbar_height;

                loadUrl("javascript:playFullscreen(" + isFullscreen + "," +
                            displayMetrics.widthPixels + ", " + displayMetrics.heightPixels + ")");

            }
        });
    }


    /**
     * Loads the raw youtube_player resource as UTF-8 text and inserts the encoded id into it.
     */
    private String getVideoHTML(String videoID) {
        try {
            InputStream in = getResources().openRawResource(R.raw.youtube_player);
            InputStreamReader isr = new InputStreamReader(in,"utf-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line endings, so "\n" is added back to keep the page's line
            // structure.
            while((line = br.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            in.close();
            Log.e("readYouTubePlayer",sb.toString());
            // The raw player page holds a {video_id} placeholder. Every occurrence is replaced
            // with the HTML-encoded id. Backslashes are also turned into &#92;, because htmlEncode
            // leaves them untouched.
            return sb.toString().replace("{video_id}", encodeVideoId(videoID));
        } catch (Exception e) {
            // Any read or decoding failure becomes an unchecked exception, so loading the page
            // fails loudly rather than showing an empty view.
            throw new RuntimeException("Can't parse HTML file containing the player.");
        }
    }

    /**
     * For example a<b\c becomes a&lt;b&#92;c.
     */
    private static String encodeVideoId(String videoID) {
        return TextUtils.htmlEncode(videoID).replace("\\", "&#92;");
    }
    /**
     * A null params keeps the current YTParams instead of replacing it.
     */
    public void initializeWithCustomURL(String videoID, YTParams params, final NewYouTubeListener listener) {
        if (params!=null)
            this.params=params;

        newinitialize(videoID , listener);
    }

    /**
     * Sets the listener first, so bridge events from the new page reach it. Unlike initialize,
     * this path does not touch the seek bar, blocks all touches and loads the page right away.
     */
    public void newinitialize(String videoID ,  final NewYouTubeListener listener) {
        youTubeListener=listener;
        setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url){
                Log.e("onPageFinishedCC","onPageFinished");
                isPagefinished=true;
                if(webViewListener!=null)
                    webViewListener.onPageFinished();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // Configure related settings
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(FacebookSdk.getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(FacebookSdk.getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        this.setWebChromeClient(new WebChromeClient() {
        });

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Enable Cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundColor( 0x00000000 );
        } else {
            this.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }

        // Consume all touches so the user can't interact with the player
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Bridge to react state changes with user defined callbacks
        addJavascriptInterface(bridge, "YoutubePlayer");

        // The page is loaded last, after the bridge is added and settings are in place.
        loadDataWithBaseURL("https://www.youtube.com", getVideoHTML(videoID), "text/html", "utf-8", null);

    }
    /**
     * Called by the bridge with the page's current time in seconds. Text that is not a number is
     * logged and dropped.
     */
    @JavascriptInterface
    public void sendVideoCurrentTime(String videoCurrentTime) {
        Log.e("sendVideoCurrentTime",videoCurrentTime+"  ::" );
        final float currentTimeSeconds;
        try {
            currentTimeSeconds = Float.parseFloat(videoCurrentTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // The update is posted because bridge calls arrive off the main thread; 45.9 seconds
        // becomes progress 45.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("YoutubePlayerBridge", "" + currentTimeSeconds);
            if (seek_bar != null){
                seek_bar.setProgress((int)currentTimeSeconds);
            }

                // If this view or any ancestor is hidden or detached, playback is paused, and
                // pausing is repeated on each later time report while it stays hidden.
                if (!isShown()) {
                    Log.e("isShown", "yt  pause");
                    pause();
                }
            }
        });
    }
    /**
     * Fallback for state changes when no NewYouTubeListener is set; matching ignores case.
     */
    @JavascriptInterface
    public void onStateChangeMain(final String state){
        Log.e("onStateChangeXXXXXXX",state +"  ::" );
        if ("ENDED".equalsIgnoreCase(state)){
            Log.e("VideoOver","video end");
            finishVideoListener.onFinishVideo();
        }
        if ("ENDED".equalsIgnoreCase(state)||"PLAYING".equalsIgnoreCase(state)||"PAUSED".equalsIgnoreCase(state)){
            // "PLAYING" sends VIDEO_PLAY_START; "PAUSED" and "ENDED" both send VIDEO_PLAY_FINISH.
            // Any other state sends nothing.
            GoogleFbEvent.videoPlayStartEnd("PLAYING".equalsIgnoreCase(state)?EventConstants.VIDEO_PLAY_START :EventConstants.VIDEO_PLAY_FINISH,lastValue,screenname,category,title,avg_rating,(int)videoDuration,type,displayLanguage,sdkInt,acesspoint,versionCode);
        }
    }

    /**
     * Stores the duration, then posts the seek bar update to the main thread.
     */
    @JavascriptInterface
    public void sendVideoDuration(String duration) {
        // A null or empty value counts as 0, so the bar's max becomes 0.
        if (TextUtils.isEmpty(duration))duration="0";
        try {
            videoDuration = Float.parseFloat(duration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("YoutubePlayerBridge", "" + videoDuration);
                if (seek_bar != null){
                    // A duration of 212.6 seconds gives a max of 212, matching the whole-second
                    // progress values.
                    seek_bar.setMax((int)videoDuration);
                }

            }
        });

    }

    /**
     * The bridge never produces NONE; it maps only the six other names.
     */
    public enum STATE{UNSTARTED, ENDED, PLAYING,PAUSED, BUFFERING,CUED, NONE};
    public interface NewYouTubeListener{
        /**
         * Event triggered when the API is ready to receive js commands
         */
        void onReady();
        /**
         * Event triggered when the API change state
         *
         * @param state : new state value
         */
        void onStateChange(STATE state);
        /**
         * Event triggered when video quality change
         *
         * @param quality : new quality value
         */
        void onPlaybackQualityChange(String quality);
        /**
         * Event triggered when playing rate change
         *
         * @param rate : new rate value
         */
        void onPlaybackRateChange(String rate);
        /**
         * Event triggered when the player reports an error
         *
         * @param error : new error value
         */
        void onError(String error);
        void onApiChange(String apiChange);
        void onCurrentSecond(double second);
        void onDuration(double duration);
        void logs(String log);
    }
    /**
     * Receives the page's script calls on a bridge thread and forwards them to youTubeListener, or
     * to this view's own handlers where shown.
     */
    private class YtBridge{
        /**
         * Created without a looper, so it uses the looper of the thread that builds this view;
         * msg.obj holds a boxed Float.
         */
        private Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                float duration=(float)msg.obj;
                if (youTubeListener!=null)
                    youTubeListener.onCurrentSecond(duration);
            }
        };
        /**
         * Event triggered when the API is ready to receive js commands
         */
        @JavascriptInterface
        public void onReady(String data) {
            if (youTubeListener!=null)
                youTubeListener.onReady();
        }
        /**
         * Event triggered when the API change state
         *
         * @param state : new state value
         */
        @JavascriptInterface
        public void onStateChange(String state) {
            Log.e("MyUIOP", "xxx " + state);
            if (youTubeListener!=null) {
                // State names that match none of these are dropped with no callback.
                if ("UNSTARTED".equalsIgnoreCase(state))
                    youTubeListener.onStateChange(STATE.UNSTARTED);
                else if ("ENDED".equalsIgnoreCase(state))
                    youTubeListener.onStateChange(STATE.ENDED);
                else if ("PLAYING".equalsIgnoreCase(state))
                    youTubeListener.onStateChange(STATE.PLAYING);
                else if ("PAUSED".equalsIgnoreCase(state))
                    youTubeListener.onStateChange(STATE.PAUSED);
                else if ("BUFFERING".equalsIgnoreCase(state))
                    youTubeListener.onStateChange(STATE.BUFFERING);
                else if ("CUED".equalsIgnoreCase(state))
                    youTubeListener.onStateChange(STATE.CUED);
            }else {
                // No listener is set, so the state goes to the analytics and finish-callback
                // handler.
                onStateChangeMain(state);
            }
        }
        /**
         * Event triggered when video quality change
         *
         * @param quality : new quality value
         */
        @JavascriptInterface
        public void onPlaybackQualityChange(String quality) {
            if (youTubeListener!=null)
                youTubeListener.onPlaybackQualityChange(quality);
        }
        /**
         * Event triggered when playing rate change
         *
         * @param rate : new rate value
         */
        @JavascriptInterface
        public void onPlaybackRateChange(String rate) {
            if (youTubeListener!=null)
                youTubeListener.onPlaybackRateChange(rate);
        }
        /**
         * Event triggered when the player reports an error
         *
         * @param error : new error value
         */
        @JavascriptInterface
        public void onError(String error) {
            if (youTubeListener!=null)
                youTubeListener.onError(error);
        }

        @JavascriptInterface
        public void onApiChange(String apiChange) {
            if (youTubeListener!=null)
                youTubeListener.onApiChange(apiChange);
        }

        /**
         * Always updates the seek bar first; the listener then gets the time through the handler,
         * because isHandlerEnable is never cleared.
         */
        @JavascriptInterface
        public void currentSeconds(String seconds){
            sendVideoCurrentTime(seconds);
            if (youTubeListener!=null) {
                float duration=Float.parseFloat(seconds);
                if (isHandlerEnable){
                    Message msg = new Message();
                    msg.obj=duration;
                    handler.sendMessage(msg);
                }else
                    youTubeListener.onCurrentSecond(duration);
            }
        }
        /**
         * Updates the stored duration and seek bar first, then passes the value to the listener as
         * a double.
         */
        @JavascriptInterface
        public void duration(String seconds){
            sendVideoDuration(seconds);
            if (youTubeListener!=null) {
                double duration=Double.parseDouble(seconds);
                youTubeListener.onDuration(duration);
            }
        }
        @JavascriptInterface
        public void logs(String log){
            if (youTubeListener!=null)
                youTubeListener.logs(log);
        }

    }
    private boolean isViewVisible() {
        Rect scrollBounds = new Rect();
        getDrawingRect(scrollBounds);

        float top = getY();
        float bottom = top + getHeight();
        return scrollBounds.top < top && scrollBounds.bottom > bottom;
    }

}
