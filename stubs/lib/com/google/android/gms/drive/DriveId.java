// Local stand-in for the unserved Google Drive Android API: the id of a file, as text for storing.
package com.google.android.gms.drive;

/**
 * Names one file of the Drive stand-in.
 */
public final class DriveId {

    private static final String PREFIX = "DriveId:";

    final String id;

    DriveId(String id) {
        this.id = id;
    }

    public String encodeToString() {
        return PREFIX + id;
    }

    /** Reads an id written by encodeToString; throws IllegalArgumentException for other text. */
    public static DriveId decodeFromString(String encoded) {
        if (encoded == null || !encoded.startsWith(PREFIX) || encoded.length() == PREFIX.length()
                || encoded.indexOf('/') >= 0)
            throw new IllegalArgumentException("Not an encoded DriveId: " + encoded);
        return new DriveId(encoded.substring(PREFIX.length()));
    }
}
