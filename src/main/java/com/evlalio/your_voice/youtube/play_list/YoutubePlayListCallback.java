/*
 * Receives a playlist request's outcome: parsed items through onComplete, or the Volley failure
 * through onError.
 */
package com.evlalio.your_voice.youtube.play_list;

import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.play_list.value_object.PlayListValueObject;

public interface YoutubePlayListCallback {

    void onComplete(PlayListValueObject response);

    void onError(VolleyError error);
}
