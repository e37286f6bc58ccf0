/*
 * Drives an embedded Facebook video page from Java in both directions. play, pause and seek become
 * javascript: URLs that runScript posts to the main thread. The page's player events and timing
 * come back through FbBridge, which posts each one to the listener on the main thread. Call
 * setAutoPlay, setShowCaptions and setShowText before initialize, because getVideoHTML reads those
 * flags only when initialize builds the page; later changes do not reach a loaded page. The
 * listener field is shared by initialize and FbBridge, and bridge calls are dropped while it is
 * null.
 */
package com.evlalio.your_voice.other_did.ytfbplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A WebView that plays one Facebook video in Facebook's embedded video player (the JavaScript
 * SDK's fb-video element), built like YoutubePlayer: play, pause and seek call the page's player,
 * and the page reports the player's events, position and duration through the "FacebookPlayer"
 * bridge to a FacebookListener, on the main thread.
 */
public class FacebookPlayer extends WebView {

    /**
     * The player's events; times are in seconds.
     */
    public interface FacebookListener {
        void onStartPlaying();

        void onStartBuffer();

        void onFinishPlaying();

        void onFinishBuffering();

        void onPaused();

        void sendVideoDuration(double duration);

        void sendVideoCurrentTime(double time);

        void onError();
    }

    /**
     * The three flags are written into the fb-video element's data attributes once, when
     * initialize builds the page.
     */
    private boolean autoPlay;
    private boolean showCaptions;
    private boolean showText;
    /**
     * Stays null until initialize sets it. FbBridge.post checks it, so events from the page before
     * then, or after initialize with a null listener, are dropped.
     */
    private FacebookListener listener;
    /**
     * Used both by runScript for calls into the page and by FbBridge for calls out to the
     * listener, so both directions run on the main thread.
     */
    @NonNull
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public FacebookPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowCaptions(boolean showCaptions) {
        this.showCaptions = showCaptions;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /**
     * Loads the player page for videoUrl (a facebook.com video address) with the app id appId, at
     * the given height in pixels. Links the page opens go to the browser from activity.
     */
    public void initialize(Activity activity, String appId, String videoUrl, FacebookListener listener, int height) {
        this.listener = listener;
        // The height is applied only if the view already has layout params, as it does when
        // inflated inside a parent; otherwise the argument is ignored.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        // Held weakly so the WebViewClient does not keep the activity alive. Once the activity has
        // been collected, clicked links are simply dropped.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    try {
                        // With no app to handle the address, startActivity throws
                        // ActivityNotFoundException, a RuntimeException; it is logged and the
                        // click is dropped.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (RuntimeException e) {
                        Log.e("FacebookPlayer", "no app opens " + url);
                    }
                }
                // Returning true for every URL means the WebView itself never navigates away from
                // the player page; a link goes to another app or nowhere.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        // JavaScript is required for the SDK script and for the bridge calls. Lifting the
        // user-gesture requirement lets play() start the video without a tap inside the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(Color.BLACK);
        // The name must match the "FacebookPlayer" object that the page script calls, for example
        // FacebookPlayer.onPaused().
        addJavascriptInterface(new FbBridge(), "FacebookPlayer");
        // The page is given the facebook.com base URL, which becomes its origin and the base for
        // any relative URLs it contains.
        loadDataWithBaseURL("https://www.facebook.com", getVideoHTML(appId, videoUrl), "text/html", "utf-8", null);
    }

    public void play() {
        runScript("playVideo()");
    }

    public void pause() {
        runScript("pauseVideo()");
    }

    public void seek(double seconds) {
        // The double is concatenated with Java's toString, so seek(12.5) runs seekTo(12.5) in the
        // page.
        runScript("seekTo(" + seconds + ")");
    }

    /**
     * loadUrl must run on the UI thread, so the call is posted, as in YoutubePlayer.
     */
    private void runScript(final String script) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + script);
            }
        });
    }

    /**
     * The page: the SDK parses the fb-video element and hands its player to the script, which
     * subscribes to its events and, while it plays, reports position and duration every 500 ms; a
     * play asked for before the player is ready starts it then. The app id and video address go in
     * attributes, HTML-encoded.
     */
    private String getVideoHTML(String appId, String videoUrl) {
        // Booleans concatenate as true or false, which become the data-autoplay and data-show-*
        // attribute values. The page reads the app id back from the data-app-id attribute, so it
        // only needs HTML encoding and not JavaScript escaping. Times are sent as strings ('' +
        // value) because the bridge methods take String and parse on the Java side.
        return "<!DOCTYPE html>\n<html>\n<head>\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<style>html, body { margin: 0; padding: 0; background: #000; overflow: hidden; }</style>\n"
                + "</head>\n<body>\n"
                + "<div id=\"fb-root\" data-app-id=\"" + TextUtils.htmlEncode(appId) + "\"></div>\n"
                + "<script>\n"
                + "var player = null;\n"
                + "var playing = false;\n"
                + "var wantPlay = false;\n"
                + "function report() {\n"
                + "    FacebookPlayer.sendVideoDuration('' + player.getDuration());\n"
                + "    FacebookPlayer.sendVideoCurrentTime('' + player.getCurrentPosition());\n"
                + "}\n"
                + "window.fbAsyncInit = function() {\n"
                + "    FB.init({appId: document.getElementById('fb-root').getAttribute('data-app-id'), xfbml: true, version: 'v3.1'});\n"
                + "    FB.Event.subscribe('xfbml.ready', function(msg) {\n"
                + "        if (msg.type !== 'video') return;\n"
                + "        player = msg.instance;\n"
                + "        player.subscribe('startedPlaying', function() { playing = true; report(); FacebookPlayer.onStartPlaying(); });\n"
                + "        player.subscribe('paused', function() { playing = false; FacebookPlayer.onPaused(); });\n"
                + "        player.subscribe('finishedPlaying', function() { playing = false; report(); FacebookPlayer.onFinishPlaying(); });\n"
                + "        player.subscribe('startedBuffering', function() { FacebookPlayer.onStartBuffer(); });\n"
                + "        player.subscribe('finishedBuffering', function() { FacebookPlayer.onFinishBuffering(); });\n"
                + "        player.subscribe('error', function() { FacebookPlayer.onError(); });\n"
                + "        setInterval(function() { if (playing) report(); }, 500);\n"
                + "        if (wantPlay) player.play();\n"
                + "    });\n"
                + "};\n"
                + "function playVideo() { wantPlay = true; if (player) player.play(); }\n"
                + "function pauseVideo() { wantPlay = false; if (player) player.pause(); }\n"
                + "function seekTo(seconds) { if (player) player.seek(seconds); }\n"
                + "</script>\n"
                + "<div class=\"fb-video\" data-href=\"" + TextUtils.htmlEncode(videoUrl) + "\" data-width=\"auto\""
                + " data-allowfullscreen=\"true\" data-autoplay=\"" + autoPlay + "\""
                + " data-show-text=\"" + showText + "\" data-show-captions=\"" + showCaptions + "\"></div>\n"
                + "<script async defer src=\"https://connect.facebook.net/en_US/sdk.js\"></script>\n"
                + "</body>\n</html>\n";
    }

    /**
     * The page's calls arrive on a background thread; each is passed on to the listener on the main
     * thread. Times that do not parse as numbers are dropped.
     */
    private class FbBridge {

        @JavascriptInterface
        public void onStartPlaying() {
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the Runnable runs on the main thread; post only
                    // checked that it was non-null when the call arrived.
                    listener.onStartPlaying();
                }
            });
        }

        @JavascriptInterface
        public void onStartBuffer() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartBuffer();
                }
            });
        }

        @JavascriptInterface
        public void onFinishPlaying() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishPlaying();
                }
            });
        }

        @JavascriptInterface
        public void onFinishBuffering() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishBuffering();
                }
            });
        }

        @JavascriptInterface
        public void onPaused() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPaused();
                }
            });
        }

        @JavascriptInterface
        public void onError() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
        }

        @JavascriptInterface
        public void sendVideoDuration(String seconds) {
            final double duration;
            try {
                // The value arrives as the page's string form. If getDuration returns undefined,
                // the string "undefined" fails to parse and the update is dropped; "NaN" does
                // parse and reaches the listener as NaN.
                duration = Double.parseDouble(seconds);
            } catch (NumberFormatException e) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.sendVideoDuration(duration);
                }
            });
        }

        @JavascriptInterface
        public void sendVideoCurrentTime(String seconds) {
            final double time;
            try {
                // Parsed the same way as the duration, for example "42.3" becomes 42.3 seconds,
                // and unparsable text is dropped.
                time = Double.parseDouble(seconds);
            } catch (NumberFormatException e) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.sendVideoCurrentTime(time);
                }
            });
        }

        /**
         * Every bridge method goes through here, so a null listener silently discards the event
         * instead of posting a call that would fail.
         */
        private void post(Runnable call) {
            if (listener != null) {
                mainThreadHandler.post(call);
            }
        }
    }
}
