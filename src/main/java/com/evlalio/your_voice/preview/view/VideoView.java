package com.evlalio.your_voice.preview.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * An android.widget.VideoView that also tells a MediaControllListener when playback starts,
 * pauses, completes or stops.
 */
public class VideoView extends android.widget.VideoView {

    /**
     * Told of the player's start, pause, completion and stop.
     */
    public interface MediaControllListener {
        void onStart();

        void onPause();

        void onComplete();

        void onStop();
    }

    private MediaControllListener mediaControllListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Completion reaches the listener first, then whatever completion listener the caller set.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaControllListener != null) {
                    mediaControllListener.onComplete();
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setMediaControllListener(MediaControllListener listener) {
        this.mediaControllListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void start() {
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

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (mediaControllListener != null) {
            mediaControllListener.onStop();
        }
    }
}
