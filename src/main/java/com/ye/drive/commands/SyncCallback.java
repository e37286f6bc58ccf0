/*
 * Receives the outcome of a drive sync as a success flag.
 */
package com.ye.drive.commands;

public interface SyncCallback {
    public void syncComplete(boolean success);
}
