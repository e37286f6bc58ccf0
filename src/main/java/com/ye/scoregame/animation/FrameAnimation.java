/*
 * Drives a frame animation by reposting one runnable on the main looper at about 60 frames a
 * second. Progress comes from elapsed time since startingTime when skipFrames is set, or from a
 * frame counter when it is not. That progress goes through the interpolator and is flipped while
 * reversed. start, reverse, setStartingPercentage and stop change startingTime, frameCount and
 * bonusTime, which the runnable reads on each tick.
 */
package com.ye.scoregame.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Calls onEnterFrame on the main thread roughly every frame with a progress value from 0 to 1.
 */
public abstract class FrameAnimation {

    /**
     * One frame at 60 fps, in nanoseconds.
     */
    private static final double FRAME_TIME = 1.6666666E07;
    /**
     * Nanoseconds per millisecond.
     */
    private static final int TO_MILLISECONDS = 1000000;

    /**
     * When true, progress follows elapsed time so late ticks skip frames; when false, progress
     * advances one frame per tick however late the tick is.
     */
    public boolean skipFrames = true;

    public Interpolator interpolator = new LinearInterpolator();
    public Runnable finishCallback;
    protected boolean reversed;
    private long framesLength;
    private long bonusTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private long startingTime;
    private long frameCount;

    private Runnable counter = new Runnable() {
        private long last = 0;

        @Override
        public void run() {
            long now = System.nanoTime();
            // Whole frames elapsed; for example 50 ms after start gives round(3.0) = 3, which is
            // 0.1 progress with framesLength 30.
            double rounded = Math.round((now - startingTime) / FRAME_TIME);
            float percentage = skipFrames ? (float) (rounded / framesLength) : (float) ((double) frameCount / framesLength);
            boolean finished = false;
            // Clamp to 1 and mark this as the last frame.
            if (percentage >= 1f) {
                percentage = 1;
                finished = true;
            }
            percentage = interpolator.getInterpolation(percentage);
            if (reversed) {
                percentage = 1f - percentage;
            }
            // waitTime is how late this tick is against its frame slot, taken off the next delay
            // to stay on the grid; for example 20 ms after start with rounded 1 it is 3.33 ms, so
            // the next tick runs in round(13.33) = 13 ms.
            double waitTime = skipFrames ? Math.max(0, now - startingTime - rounded * FRAME_TIME) : Math.min(FRAME_TIME, Math.max(0, now - last - FRAME_TIME));
            // The next tick is posted before onEnterFrame so the callback's work does not delay
            // it; stop() removes it after the last frame.
            handler.postDelayed(this, Math.round((FRAME_TIME - waitTime) / TO_MILLISECONDS));
            onEnterFrame(percentage);

            frameCount++;

            last = now;

            if (finished) {
                stop();
            }
        }
    };

    /**
     * Mirrors the position so the animation continues from the same spot in the other direction.
     * The time still left becomes time already elapsed; for example, with 60 frames (1 s) and 0.3
     * s elapsed, 0.7 s is left, so startingTime moves to 0.7 s ago.
     */
    public void reverse() {
        reversed = !reversed;
        // Not running: only the direction flips.
        if (startingTime == 0) {
            return;
        }
        long now = System.nanoTime();
        long rounded = Math.round(framesLength * FRAME_TIME);
        long timePassed = now - startingTime;
        long left = rounded - timePassed;
        startingTime = now - left;
        frameCount = framesLength - frameCount;
    }

    public void setFramesLength(int length) {
        framesLength = length;
    }

    public void setTimeLength(long ms) {
        // Converts milliseconds to frames of 16.67 ms each; for example 500 ms gives 30 frames.
        framesLength = (int) Math.round(ms / 16.666666);
    }

    public void start() {
        if (startingTime == 0) {
            // startingTime 0 means not running, so a second start only reposts the runnable.
            // bonusTime backdates the start by the offset from setStartingPercentage.
            startingTime = System.nanoTime() - bonusTime * TO_MILLISECONDS;
            frameCount = Math.round(bonusTime * TO_MILLISECONDS / FRAME_TIME);
        }
        handler.removeCallbacks(counter);
        handler.post(counter);
    }

    public void setStartingPercentage(float percentage) {
        // Offset in milliseconds, scaled by framesLength, so the length must be set first; for
        // example 0.5 of 60 frames gives 500 ms.
        bonusTime = Math.round(percentage * framesLength * FRAME_TIME / TO_MILLISECONDS);
    }

    public void stop() {
        handler.removeCallbacks(counter);
        // Resetting startingTime to 0 is what start and reverse read as stopped; finishCallback
        // runs on every stop, including manual ones.
        bonusTime = 0;
        startingTime = 0;
        frameCount = 0;
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

    protected abstract void onEnterFrame(float percent);


}
