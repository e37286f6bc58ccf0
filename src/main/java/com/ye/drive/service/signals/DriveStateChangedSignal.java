/*
 * Callback contract with no arguments, signalling a Drive state change.
 */
package com.ye.drive.service.signals;

public interface DriveStateChangedSignal {
    void stateChanged();
}
