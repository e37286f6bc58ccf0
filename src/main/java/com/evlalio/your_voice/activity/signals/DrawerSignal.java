/*
 * Declares the callbacks a listener receives when a drawer opens or closes.
 */
package com.evlalio.your_voice.activity.signals;

public interface DrawerSignal {

    void onOpen();

    void onClose();
}
