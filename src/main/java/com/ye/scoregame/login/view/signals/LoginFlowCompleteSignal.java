package com.ye.scoregame.login.view.signals;

/**
 * Sent by LoginScreen when the login step ends, by a Google or Facebook login or by Skip.
 */
public interface LoginFlowCompleteSignal {
    /**
     * Takes no arguments, so a listener cannot tell a login from a Skip.
     */
    void onLoginFlowComplete();
}
