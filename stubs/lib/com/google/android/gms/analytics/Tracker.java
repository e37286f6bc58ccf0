// Local stand-in for Google Analytics for mobile (play-services-analytics, retired): the tracker.
// send keeps each hit as one line of Measurement Protocol parameters (v, tid, the screen name cd
// once set, then the hit's own) in <filesDir>/google-analytics-standin/hits, where the real library
// would queue it for the Universal Analytics service.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends hits for one tracking id; the settings the app makes change no hit here.
 */
public class Tracker {
    private final Context context;
    private final Map<String, String> params = new LinkedHashMap<>();

    Tracker(Context context, String trackingId) {
        this.context = context;
        params.put("v", "1");
        params.put("tid", trackingId);
    }

    /**
     * Empty, like the next two; the real Tracker reports crashes, adds the advertising id and
     * sends screen views on activity starts.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    /** The screen name of this and every later hit (cd). */
    public void setScreenName(String screenName) {
        params.put("cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new LinkedHashMap<>(params);
        all.putAll(hit);
        StringBuilder line = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : all.entrySet()) {
                if (param.getValue() == null)
                    continue;
                line.append(line.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            File dir = new File(context.getFilesDir(), "google-analytics-standin");
            dir.mkdirs();
            try (Writer out = new FileWriter(new File(dir, "hits"), true)) {
                out.write(line + "\n");
            }
        } catch (IOException e) {
            Log.w("GAv4", "hit not kept", e);
        }
    }
}
