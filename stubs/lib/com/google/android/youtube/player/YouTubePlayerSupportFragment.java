// Local stand-in for the unserved YouTube Android Player API: the player's fragment, on the
// androidx Fragment. Its view is a black frame with a loading spinner; initialize answers
// onInitializationSuccess, on the main thread, with a new local player (see LocalPlayer).
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * A fragment that shows a player and hands it out through initialize.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.BLACK);
        frame.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /** The developer key is not checked: the local player needs none. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Always a success here, even without the YouTube app, where the YouTube API calls
        // onInitializationFailure.
        final YouTubePlayer player = new LocalPlayer();
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationSuccess(this, player, false));
    }
}
