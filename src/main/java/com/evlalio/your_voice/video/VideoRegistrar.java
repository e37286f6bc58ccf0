/*
 * Pairs ShowVideoSignal with VideoScreen, BootstrapTimeSignal with VolumeModel and RestoreSignal
 * with CompletedVideosModel through helper.addListener, leaves initClasses empty, and chains a
 * RecordSettingsRegistrar through addRegistrar.
 */
package com.evlalio.your_voice.video;

import com.evlalio.your_voice.video.model.CompletedVideosModel;
import com.evlalio.your_voice.video.model.VolumeModel;
import com.evlalio.your_voice.video.settings.RecordSettingsRegistrar;
import com.evlalio.your_voice.video.view.VideoScreen;
import com.evlalio.your_voice.video.view.signals.ShowVideoSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.restore.signals.RestoreSignal;

public class VideoRegistrar extends Registrar {
    @Override
    protected void initSignals(SignalsHelper helper) {
        helper.addListener(ShowVideoSignal.class, VideoScreen.class);
        helper.addListener(BootstrapTimeSignal.class, VolumeModel.class);
        helper.addListener(RestoreSignal.class, CompletedVideosModel.class);
    }

    /**
     * Nothing is registered here, and all wiring goes through the signal pairs and the child
     * registrar.
     */
    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {
        addRegistrar(new RecordSettingsRegistrar());
    }
}
