package com.priderix.videovoicechanger.videoeffect.Custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderix.videovoicechanger.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * Playback controls (play/pause, position bar with times, full screen) laid over an anchor view
 * for any player behind {@link MediaPlayerControl}. It can keep playback inside a range
 * ({@link #setMinPosition(int)}, {@link #setMaxPosition(int)}): playback that passes the end of
 * the range pauses back at its start. While shown or playing it reports the position to the
 * player every 200 ms.
 */
public class VideoControllerView extends FrameLayout {
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int PROGRESS_INTERVAL = 200;
    private static final int BAR_MAX = 1000;

    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private int mAnchorWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mAnchorHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private SeekBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private Button mPauseButton;
    private Button mFullscreenButton;
    private boolean mShowing;
    private boolean mDragging;
    private boolean mUpdating;
    private int mMinPosition = 0;
    private int mMaxPosition = Integer.MAX_VALUE;
    private final StringBuilder mFormatBuilder = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VideoControllerView(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Sets the view the controls are laid over (at its bottom) when shown, filling it.
     */
    public void setAnchorView(ViewGroup view) {
        setAnchorView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same as {@link #setAnchorView(ViewGroup)}, with the size in pixels the controller takes over
     * the anchor (0 or less fills it).
     */
    public void setAnchorView(ViewGroup view, int width, int height) {
        hide();
        mAnchor = view;
        mAnchorWidth = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        mAnchorHeight = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        removeAllViews();
        View controls = LayoutInflater.from(getContext()).inflate(R.layout.video_controller_view, this, false);
        addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        initControllerView(controls);
    }

    private void initControllerView(View v) {
        mPauseButton = (Button) v.findViewById(R.id.vc_pause);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPauseResume();
                show(DEFAULT_TIMEOUT);
            }
        });
        mFullscreenButton = (Button) v.findViewById(R.id.vc_fullscreen);
        mFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    mPlayer.toggleFullScreen();
                }
                updateFullScreen();
                show(DEFAULT_TIMEOUT);
            }
        });
        mProgress = (SeekBar) v.findViewById(R.id.vc_progress);
        mProgress.setMax(BAR_MAX);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mEndTime = (TextView) v.findViewById(R.id.vc_time);
        mCurrentTime = (TextView) v.findViewById(R.id.vc_time_current);
    }

    public void setMinPosition(int minPosition) {
        mMinPosition = minPosition;
    }

    public int getMinPosition() {
        return mMinPosition;
    }

    public void setMaxPosition(int maxPosition) {
        mMaxPosition = maxPosition;
    }

    public int getMaxPosition() {
        return mMaxPosition;
    }

    /**
     * Shows the controls for 3 seconds.
     */
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the controls, hiding them again after timeout ms (0 keeps them until {@link #hide()}).
     */
    public void show(int timeout) {
        if (!mShowing && mAnchor != null) {
            mAnchor.addView(this, new ViewGroup.LayoutParams(mAnchorWidth, mAnchorHeight));
            mShowing = true;
        }
        disableUnsupportedButtons();
        updatePausePlay();
        updateFullScreen();
        mHandler.removeCallbacks(mFadeOut);
        if (timeout != 0) {
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    public void hide() {
        if (mAnchor != null && mShowing) {
            mAnchor.removeView(this);
        }
        mShowing = false;
        mHandler.removeCallbacks(mFadeOut);
    }

    /**
     * Shows play or pause as the player's state asks, and keeps the position updates going
     * while the player plays.
     */
    public void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPauseButton != null) {
            mPauseButton.setText(mPlayer.isPlaying() ? R.string.vc_pause : R.string.vc_play);
        }
        if (!mUpdating && (mShowing || mPlayer.isPlaying())) {
            mUpdating = true;
            mHandler.post(mShowProgress);
        }
    }

    private void updateFullScreen() {
        if (mPlayer == null || mFullscreenButton == null) {
            return;
        }
        mFullscreenButton.setText(mPlayer.isFullScreen() ? R.string.vc_exit_fullscreen : R.string.vc_fullscreen);
    }

    private void disableUnsupportedButtons() {
        if (mPlayer == null || mPauseButton == null) {
            return;
        }
        mPauseButton.setEnabled(mPlayer.canPause());
        mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    /**
     * Keeps playback inside [min, max], moves the bar and the times, and reports the position.
     */
    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        if (mPlayer.isPlaying()) {
            if (position < mMinPosition) {
                mPlayer.seekTo(mMinPosition);
                position = mMinPosition;
            } else if (position > mMaxPosition) {
                mPlayer.pause();
                mPlayer.seekTo(mMinPosition);
                position = mMinPosition;
                updatePausePlay();
            }
        }
        int duration = mPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                mProgress.setProgress((int) (BAR_MAX * (long) position / duration));
            }
            mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * BAR_MAX / 100);
        }
        if (mEndTime != null) {
            mEndTime.setText(stringForTime(duration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime(position));
        }
        mPlayer.currentPositionZero(position == 0);
        mPlayer.onProgressChanged(mProgress, position, false);
        return position;
    }

    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(DEFAULT_TIMEOUT);
        return true;
    }

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (mPlayer != null && (mShowing || mPlayer.isPlaying())) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            } else {
                mUpdating = false;
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            show(0);
            mDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mPlayer == null || !fromUser) {
                return;
            }
            int position = (int) ((long) mPlayer.getDuration() * progress / BAR_MAX);
            position = Math.max(mMinPosition, Math.min(mMaxPosition, position));
            mPlayer.seekTo(position);
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime(position));
            }
            mPlayer.onProgressChanged(bar, position, true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            updatePausePlay();
            show(DEFAULT_TIMEOUT);
        }
    };

    /**
     * What the controller needs from a player. The last two calls report the position; players
     * that do not need them (the trimmer's) can leave them out.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

        /**
         * Told on each position update whether the position is 0.
         */
        default void currentPositionZero(boolean isZero) {
        }

        /**
         * Told the position in ms on each update (fromUser false) and on each drag of the bar.
         */
        default void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        }
    }
}
