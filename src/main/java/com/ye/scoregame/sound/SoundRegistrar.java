package com.ye.scoregame.sound;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

/**
 * The sound module's place in ScoreGameRegistrar's tree. The app has no sound class to register,
 * so it registers nothing.
 */
public class SoundRegistrar extends Registrar {

    /**
     * All three are empty: this registrar adds no classes, signals or child registrars.
     */
    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {

    }

    @Override
    protected void initRegistrars() {

    }
}
