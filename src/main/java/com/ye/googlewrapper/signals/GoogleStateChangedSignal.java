package com.ye.googlewrapper.signals;

/**
 * Google service state signal listener class.
 * this signal is sent after google state changed.
 */
public interface GoogleStateChangedSignal{
    /**
     * this is called when google state changed. listeners usually checked the new state
     * and react accordingly
     */
    void handleGoogleStateChanged();
}
