// Local stand-in for the unserved Google Drive Android API: metadata to set on a file.
package com.google.android.gms.drive;

import java.util.Properties;

/**
 * Title, MIME type, starred and pinned values to set, made by its Builder.
 */
public final class MetadataChangeSet {

    final Properties changes;

    private MetadataChangeSet(Properties changes) {
        this.changes = changes;
    }

    public static final class Builder {
        private final Properties changes = new Properties();

        public Builder setTitle(String title) {
            changes.setProperty("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            changes.setProperty("mimeType", mimeType);
            return this;
        }

        public Builder setStarred(boolean starred) {
            changes.setProperty("starred", String.valueOf(starred));
            return this;
        }

        public Builder setPinned(boolean pinned) {
            changes.setProperty("pinned", String.valueOf(pinned));
            return this;
        }

        public MetadataChangeSet build() {
            Properties copy = new Properties();
            copy.putAll(changes);
            return new MetadataChangeSet(copy);
        }
    }
}
