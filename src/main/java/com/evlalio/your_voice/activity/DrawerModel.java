package com.evlalio.your_voice.activity;

import com.ye.androidlifecycle.SingleTon;

/**
 * State of the navigation drawer. MainActivity has a bottom bar and no drawer, so the drawer is
 * never open and closing it does nothing.
 */
public class DrawerModel implements SingleTon {

    /**
     * Always false, so a check that closes the drawer on Back never takes the Back press.
     */
    public boolean isOpen() {
        return false;
    }

    public void close() {
    }
}
