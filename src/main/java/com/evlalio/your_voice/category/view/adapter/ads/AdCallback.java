/*
 * Declares callbacks for an ad's loading, loaded and error states.
 */
package com.evlalio.your_voice.category.view.adapter.ads;

public interface AdCallback {

    void onLoading();

    void onLoaded();

    void onError();

}
