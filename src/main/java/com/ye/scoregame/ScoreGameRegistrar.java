/*
 * Wires the app's modules into the lifecycle framework by extending Registrar. initRegistrars
 * hands eight child registrars to addRegistrar in a fixed order, ending with analytics and Google
 * Drive. initSettings keeps the base behaviour.
 */
package com.ye.scoregame;

import com.ye.activity.ActivityRegistrar;
import com.ye.analytics.AnalyticsRegistrar;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.drive.GoogleDriveRegistrar;
import com.ye.googlewrapper.GoogleRegistrar;
import com.ye.scoregame.developers.DevelopersRegistrar;
import com.ye.scoregame.image_loader.ImageLoaderRegistrar;
import com.ye.scoregame.login.LoginRegistrar;
import com.ye.scoregame.sound.SoundRegistrar;

public class ScoreGameRegistrar extends Registrar {

    @Override
    protected void initRegistrars() {
        addRegistrar(new ActivityRegistrar());
        addRegistrar(new GoogleRegistrar());
        addRegistrar(new ImageLoaderRegistrar());
        addRegistrar(new LoginRegistrar());
        addRegistrar(new SoundRegistrar());
        addRegistrar(((new DevelopersRegistrar())));
        addRegistrar(((new AnalyticsRegistrar())));
        addRegistrar(new GoogleDriveRegistrar());
    }

    @Override
    protected void initSettings() {
        super.initSettings();
    }

    /**
     * Both this method and initSignals are left empty, so this registrar adds no classes of its
     * own and leaves the SignalsHelper untouched.
     */
    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper sh) {

    }
}
