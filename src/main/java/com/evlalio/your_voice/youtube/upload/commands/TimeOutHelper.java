package com.evlalio.your_voice.youtube.upload.commands;

import android.os.Handler;
import android.os.Looper;

/**
 * A stall watchdog for the thread that calls init: runs the time-out action on the main thread
 * when reset has not been called for the given time while that thread is still running. Once the
 * thread has ended (the work finished), the watchdog does nothing.
 */
public class TimeOutHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millis;
    private Runnable onTimeOut;
    private Thread watched;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (watched != null && watched.isAlive()) {
                onTimeOut.run();
            }
        }
    };

    public void init(long millis, Runnable onTimeOut) {
        this.millis = millis;
        this.onTimeOut = onTimeOut;
        watched = Thread.currentThread();
        reset();
    }

    /**
     * Starts the time again.
     */
    public void reset() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, millis);
    }
}
