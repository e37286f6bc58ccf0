/*
 * Registers a single signal listener, so that LoginScreen is notified when ApplicationLoadedSignal
 * fires. The class-registration and child-registrar hooks are left empty, so this registrar adds
 * nothing else.
 */
package com.ye.scoregame.login;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.view.LoginScreen;

public class LoginRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper helper) {
        helper.addListener(ApplicationLoadedSignal.class, LoginScreen.class);

    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }
}
