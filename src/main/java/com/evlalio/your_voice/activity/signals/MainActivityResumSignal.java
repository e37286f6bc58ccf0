/*
 * Declares the callback a listener receives when the main activity resumes.
 */
package com.evlalio.your_voice.activity.signals;

public interface MainActivityResumSignal {

    void onResume();
}
