// Local stand-in for the unserved Google Drive Android API: how a change is carried out.
package com.google.android.gms.drive;

/**
 * Options of a commit or file creation: a tracking tag, and whether the app's DriveEventService
 * hears when it is done.
 */
public final class ExecutionOptions {

    final String trackingTag;
    final boolean notifyOnCompletion;

    private ExecutionOptions(String trackingTag, boolean notifyOnCompletion) {
        this.trackingTag = trackingTag;
        this.notifyOnCompletion = notifyOnCompletion;
    }

    public static final class Builder {
        private String trackingTag;
        private boolean notifyOnCompletion;

        public Builder setTrackingTag(String trackingTag) {
            this.trackingTag = trackingTag;
            return this;
        }

        public Builder setNotifyOnCompletion(boolean notifyOnCompletion) {
            this.notifyOnCompletion = notifyOnCompletion;
            return this;
        }

        public ExecutionOptions build() {
            return new ExecutionOptions(trackingTag, notifyOnCompletion);
        }
    }
}
