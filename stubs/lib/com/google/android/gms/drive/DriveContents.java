// Local stand-in for the unserved Google Drive Android API: the opened contents of a file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Contents opened read-only (getInputStream) or write-only (getOutputStream, then commit or
 * discard).
 */
public final class DriveContents {

    private final LocalDrive drive;
    private final DriveId driveId;
    private final int mode;

    DriveContents(LocalDrive drive, DriveId driveId, int mode) {
        this.drive = drive;
        this.driveId = driveId;
        this.mode = mode;
    }

    /** The file's current data; null when it was opened for writing or can't be read. */
    public InputStream getInputStream() {
        if (mode != DriveFile.MODE_READ_ONLY)
            return null;
        try {
            return new FileInputStream(drive.data(driveId));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** A stream into a side file that commit makes the file's data; null when opened for reading. */
    public OutputStream getOutputStream() {
        if (mode != DriveFile.MODE_WRITE_ONLY)
            return null;
        try {
            return new FileOutputStream(drive.pending(driveId));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Keeps what was written as the file's data, applies the change set (if any), and sets the
     * modified date.
     */
    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changes,
            ExecutionOptions options) {
        try {
            if (mode != DriveFile.MODE_WRITE_ONLY)
                throw new IllegalStateException("Contents opened for reading can't be committed");
            Properties meta = drive.readMeta(driveId);
            if (drive.pending(driveId).exists() && !drive.pending(driveId).renameTo(drive.data(driveId)))
                throw new IllegalStateException("Can't keep the written data");
            if (changes != null)
                meta.putAll(changes.changes);
            meta.setProperty("modified", String.valueOf(System.currentTimeMillis()));
            drive.writeMeta(driveId, meta);
            drive.notifyCompletion(options);
            // Completes at once on local files and ignores client, unlike the Drive API, whose
            // commit runs through the connected GoogleApiClient.
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        } catch (Exception e) {
            return PendingResults.immediatePendingResult(LocalDrive.failure(e).getStatus());
        }
    }

    /** Drops what was written, leaving the file's data as it was. */
    public void discard(GoogleApiClient client) {
        // client is ignored here, whereas the Drive API's discard goes through it.
        drive.pending(driveId).delete();
    }
}
