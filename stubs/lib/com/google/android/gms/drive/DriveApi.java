// Local stand-in for the unserved Google Drive Android API: the file operations. They work on the
// files kept under the app's own storage (see LocalDrive), and each PendingResult is already done.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds files and folders; reached through Drive.DriveApi.
 */
public final class DriveApi {

    /** The result of opening a file's contents. */
    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    /** The result of a query: the metadata of every file that matched. */
    public interface MetadataBufferResult extends Result {
        Iterable<Metadata> getMetadataBuffer();
    }

    DriveApi() {
    }

    public DriveFile getFile(GoogleApiClient client, DriveId driveId) {
        return new DriveFile(driveId);
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new DriveFolder(LocalDrive.APP_FOLDER);
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(LocalDrive.ROOT_FOLDER);
    }

    /**
     * Answers at once with success: the files live only on this device, so there is nothing to
     * sync with.
     */
    public PendingResult<Status> requestSync(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /**
     * Lists every file, trashed ones included, whose title matches the query.
     */
    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        LocalDrive.Answer answer;
        try {
            List<Metadata> found = new ArrayList<>();
            for (Metadata metadata : new LocalDrive(client).all()) {
                if (query.matches(metadata.title))
                    found.add(metadata);
            }
            answer = new LocalDrive.Answer(Status.RESULT_SUCCESS);
            answer.buffer = found;
        } catch (Exception e) {
            answer = LocalDrive.failure(e);
        }
        return PendingResults.<MetadataBufferResult>immediatePendingResult(answer);
    }
}
