// Local stand-in for the unserved Google Drive Android API: one file, kept in the app's storage.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Properties;

/**
 * A file of the Drive stand-in: its contents, metadata and trash flag.
 */
public final class DriveFile implements DriveResource {

    public static final int MODE_READ_ONLY = 0x10000000;
    public static final int MODE_WRITE_ONLY = 0x20000000;

    /** Listener for download progress; the local files need no download, so it is never called. */
    public interface DownloadProgressListener {
    }

    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    /**
     * Opens the contents for reading (MODE_READ_ONLY) or for replacing them (MODE_WRITE_ONLY, kept
     * only on commit). An unknown file answers a failed status and no contents.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
            DownloadProgressListener listener) {
        LocalDrive.Answer answer;
        try {
            LocalDrive drive = new LocalDrive(client);
            drive.readMeta(driveId);
            answer = new LocalDrive.Answer(Status.RESULT_SUCCESS);
            answer.contents = new DriveContents(drive, driveId, mode);
        } catch (Exception e) {
            answer = LocalDrive.failure(e);
        }
        return PendingResults.<DriveApi.DriveContentsResult>immediatePendingResult(answer);
    }

    public PendingResult<Status> trash(GoogleApiClient client) {
        try {
            LocalDrive drive = new LocalDrive(client);
            Properties meta = drive.readMeta(driveId);
            meta.setProperty("trashed", "true");
            drive.writeMeta(driveId, meta);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        } catch (Exception e) {
            return PendingResults.immediatePendingResult(LocalDrive.failure(e).getStatus());
        }
    }

    public PendingResult<DriveResource.MetadataResult> getMetadata(GoogleApiClient client) {
        return updateMetadata(client, null);
    }

    /** Applies the change set (none for null) and answers the file's metadata after it. */
    public PendingResult<DriveResource.MetadataResult> updateMetadata(GoogleApiClient client,
            MetadataChangeSet changes) {
        LocalDrive.Answer answer;
        try {
            LocalDrive drive = new LocalDrive(client);
            if (changes != null) {
                Properties meta = drive.readMeta(driveId);
                meta.putAll(changes.changes);
                drive.writeMeta(driveId, meta);
            }
            answer = new LocalDrive.Answer(Status.RESULT_SUCCESS);
            answer.metadata = drive.metadata(driveId);
        } catch (Exception e) {
            answer = LocalDrive.failure(e);
        }
        return PendingResults.<DriveResource.MetadataResult>immediatePendingResult(answer);
    }
}
