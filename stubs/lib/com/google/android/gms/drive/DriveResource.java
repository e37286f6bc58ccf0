// Local stand-in for the unserved Google Drive Android API: a file or folder, and its metadata result.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

/**
 * A file or folder of the Drive stand-in.
 */
public interface DriveResource {

    /** The result of reading or changing a file's metadata. */
    interface MetadataResult extends Result {
        Metadata getMetadata();
    }
}
