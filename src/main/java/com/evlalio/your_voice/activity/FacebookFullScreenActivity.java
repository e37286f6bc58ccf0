/*
 * Shows one video in a full-screen WebView. It builds a small HTML page around either the Facebook
 * or the YouTube embed iframe from the intent extras, then loads it with JavaScript on and
 * autoplay allowed. The activity's pause, resume and destroy are passed on to the WebView, so
 * playback stops along with the screen.
 */
package com.evlalio.your_voice.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.evlalio.your_voice.R;

/**
 * Plays one uploaded video full screen, in landscape: the intent's "vdoid" is the video's id and
 * "vdoplatform" its platform ("facebook", or else YouTube). The video is the same embedded player
 * as its row in My Videos, in a WebView that fills the screen.
 */
public class FacebookFullScreenActivity extends AppCompatActivity {

    private WebView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_full_screen);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The id is percent-encoded before it goes into the iframe URL, so characters such as
        // quotes or ampersands stay part of the id.
        String videoId = Uri.encode(getIntent().getStringExtra("vdoid"));
        String platform = getIntent().getStringExtra("vdoplatform");
        String html;
        // Any platform other than exactly "facebook", including a missing extra, takes the YouTube
        // branch.
        if ("facebook".equals(platform)) {
            html = "<html><body style=\"margin:0;background:#000\"><iframe src=\"http://www.facebook.com/video/embed?video_id=" + videoId + "\" frameborder=\"0\" width=\"100%\" height=\"100%\" allowfullscreen></iframe></body></html>";
        } else {
            html = "<html><body style=\"margin:0;background:#000\"><iframe src=\"http://www.youtube.com/embed/" + videoId + "?autoplay=1&modestbranding=0&showinfo=0&fs=0\" frameborder=\"0\" width=\"100%\" height=\"100%\"></iframe></body></html>";
        }
        player = findViewById(R.id.fullscreen_player);
        WebSettings settings = player.getSettings();
        settings.setJavaScriptEnabled(true);
        // Together with autoplay=1 in the YouTube URL, this lets the video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, pages the player navigates to open in this WebView rather than
        // being handed to a browser.
        player.setWebViewClient(new WebViewClient());
        player.setWebChromeClient(new WebChromeClient());
        player.loadData(html, "text/html", "utf-8");
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView and its player; the player field must not be used after
        // this.
        player.destroy();
        super.onDestroy();
    }
}
