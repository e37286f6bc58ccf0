// Local stand-in for the unserved IronSource mediation SDK: an error code and message.
package com.ironsource.mediationsdk.logger;

/**
 * Why an ad could not be loaded or shown.
 */
public class IronSourceError {

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
