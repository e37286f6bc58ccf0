/*
 * Callback contract that reports a possible conflict between a local file and a Drive file.
 */
package com.ye.drive.service.signals;

import com.ye.restore.FileService;

public interface DriveConflictSignal {
    void onPotentialConflict(FileService local, FileService drive);
}
