package com.ye.androidlifecycle.log;

import android.util.Log;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.Settings;

/**
 * Tagged logger that writes its arguments, joined by spaces, to android.util.Log while
 * Settings.allowLogs is set. Built through Factory, so Settings.instance.setLogger can replace it.
 */
public class Logger {
    protected String tag;

    public static Logger create(String tag) {
        // Built through the no-arg constructor, so the tag is set afterwards.
        Logger logger = Factory.inject(Logger.class);
        logger.tag = tag;
        return logger;
    }

    public void d(Object... args) {
        // Checked on every call, so changing allowLogs takes effect at once, and nothing is joined
        // while logs are off.
        if (Settings.allowLogs) {
            Log.d(tag, join(args, " "));
        }
    }

    public void w(Object... args) {
        if (Settings.allowLogs) {
            Log.w(tag, join(args, " "));
        }
    }

    public void e(Object... args) {
        if (Settings.allowLogs) {
            Log.e(tag, join(args, " "));
        }
    }

    /**
     * String.valueOf of each part with sep between them; "" for no parts.
     */
    public static String join(Object[] parts, String sep) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // A null part is written as "null".
            builder.append(i == 0 ? "" : sep).append(parts[i]);
        }
        return builder.toString();
    }
}
