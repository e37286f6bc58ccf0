package com.evlalio.your_voice.preview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An android.widget.VideoView that also tells a MediaControllListener when playback starts or
 * pauses.
 */
public class VideoView extends android.widget.VideoView {

    /**
     * The player's events; this view reports start and pause.
     */
    public interface MediaControllListener {
        /**
         * This class calls only onStart and onPause.
         */
        void onStart();

        void onPause();

        void onComplete();

        void onStop();
    }

    /**
     * Null means nobody is told; both overrides check for it.
     */
    private MediaControllListener mediaControllListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaControllListener(MediaControllListener listener) {
        this.mediaControllListener = listener;
    }

    @Override
    public void start() {
        // The listener is told after super.start() returns. That happens even when the player is
        // not yet prepared and only starts later.
        super.start();
        if (mediaControllListener != null) {
            mediaControllListener.onStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaControllListener != null) {
            mediaControllListener.onPause();
        }
    }
}
