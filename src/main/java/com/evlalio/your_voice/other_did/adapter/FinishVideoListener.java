/*
 * Declares a single no-argument callback, onFinishVideo, for implementers.
 */
package com.evlalio.your_voice.other_did.adapter;


public interface FinishVideoListener {

    void onFinishVideo();

}
