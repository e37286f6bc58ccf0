/*
 * Declares one no-argument callback, onConnect, for implementers to be notified through.
 */
package com.evlalio.your_voice.system.signals;

public interface ConnectionSignal {

    void onConnect();
}
