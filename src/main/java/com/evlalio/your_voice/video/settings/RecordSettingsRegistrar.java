/*
 * Creates one settings model per camera on the device and registers each one for the bootstrap
 * signal, so each model sets itself up at bootstrap. initSignals does all the work, and the other
 * two hooks are empty.
 */
package com.evlalio.your_voice.video.settings;

import android.hardware.Camera;

import com.evlalio.your_voice.video.settings.model.SettingModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;

public class RecordSettingsRegistrar  extends Registrar {
    @Override
    protected void initSignals (SignalsHelper signals) {
        int numCameras = Camera.getNumberOfCameras();
        for (int i=0; i < numCameras; i++) {
            // The camera index is passed as a string; the model parses it back in injectionHandler
            // and uses it to pick its storage and camcorder profiles.
            SettingModel settingsModel = Factory.inject(SettingModel.class, Integer.toString(i));
            signals.addListener(BootstrapTimeSignal.class, settingsModel);
        }

    }
    @Override
    protected void initClasses () {

    }

    @Override
    protected void initRegistrars () {

    }
}
