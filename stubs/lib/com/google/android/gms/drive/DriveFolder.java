// Local stand-in for the unserved Google Drive Android API: a folder (the app folder or the root).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * A folder of the Drive stand-in, in which new files are made.
 */
public final class DriveFolder implements DriveResource {

    /** The result of making a file. */
    public interface DriveFileResult extends Result {
        DriveFile getDriveFile();
    }

    private final String folder;

    DriveFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Makes a new file with the change set's title and flags. Its contents start empty: a
     * DriveContents (from opening another file) given here is not copied.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changes,
            DriveContents contents, ExecutionOptions options) {
        LocalDrive.Answer answer;
        try {
            LocalDrive drive = new LocalDrive(client);
            answer = new LocalDrive.Answer(Status.RESULT_SUCCESS);
            // The given contents are ignored, unlike the Drive API, which makes them the new
            // file's data.
            answer.file = new DriveFile(drive.create(folder, changes));
            drive.notifyCompletion(options);
        } catch (Exception e) {
            answer = LocalDrive.failure(e);
        }
        return PendingResults.<DriveFileResult>immediatePendingResult(answer);
    }
}
