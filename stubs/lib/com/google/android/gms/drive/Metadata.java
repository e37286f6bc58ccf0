// Local stand-in for the unserved Google Drive Android API: a file's metadata, read when asked for.
package com.google.android.gms.drive;

import java.util.Date;
import java.util.Properties;

/**
 * The metadata of a file of the Drive stand-in, as it was when read.
 */
public final class Metadata {

    private final DriveId driveId;
    final String title;
    private final Properties meta;

    Metadata(DriveId driveId, Properties meta) {
        this.driveId = driveId;
        this.meta = meta;
        this.title = meta.getProperty("title");
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public Date getCreatedDate() {
        return new Date(Long.parseLong(meta.getProperty("created")));
    }

    public Date getModifiedDate() {
        return new Date(Long.parseLong(meta.getProperty("modified")));
    }

    public boolean isTrashed() {
        return Boolean.parseBoolean(meta.getProperty("trashed"));
    }

    /** A file not yet in the trash can be trashed. */
    public boolean isTrashable() {
        return !isTrashed();
    }

    /** Every file can be pinned (kept on the device). */
    public boolean isPinnable() {
        return true;
    }

    public boolean isPinned() {
        return Boolean.parseBoolean(meta.getProperty("pinned"));
    }
}
