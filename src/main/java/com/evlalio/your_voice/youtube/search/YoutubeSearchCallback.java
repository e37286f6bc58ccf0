/*
 * Generic result callback: onComplete gets the parsed response, and onError gets the Volley
 * failure.
 */
package com.evlalio.your_voice.youtube.search;

import com.android.volley.VolleyError;

public interface YoutubeSearchCallback<T> {

    void onComplete(T response);

    void onError(VolleyError error);
}
