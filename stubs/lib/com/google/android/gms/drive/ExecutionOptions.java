// Local stand-in for the unserved Google Drive Android API: how a change is carried out.
package com.google.android.gms.drive;

/**
 * Options of a commit or file creation: whether the app's DriveEventService hears when it is
 * done (a tracking tag is accepted and not kept).
 */
public final class ExecutionOptions {

    final boolean notifyOnCompletion;

    private ExecutionOptions(boolean notifyOnCompletion) {
        this.notifyOnCompletion = notifyOnCompletion;
    }

    public static final class Builder {
        private boolean notifyOnCompletion;

        /**
         * The tag is ignored; the Drive API returns it in the CompletionEvent.
         */
        public Builder setTrackingTag(String trackingTag) {
            return this;
        }

        public Builder setNotifyOnCompletion(boolean notifyOnCompletion) {
            this.notifyOnCompletion = notifyOnCompletion;
            return this;
        }

        public ExecutionOptions build() {
            return new ExecutionOptions(notifyOnCompletion);
        }
    }
}
