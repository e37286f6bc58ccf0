package com.ye.googlewrapper.service.commands;

/**
 * Implemented by callers of the sign-in dialog command; runs after either error or successful
 * completion.
 */
public interface GoogleSignCompleteCallback {
    /**
     * this is called when google sign complete.
     */
    void onSigninComplete();
}
