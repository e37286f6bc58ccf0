/*
 * Contributes only a signal binding to the lifecycle framework. initClasses and initRegistrars are
 * left empty, so the module adds no classes and no child registrars.
 */
package com.evlalio.your_voice.preview;

import com.evlalio.your_voice.preview.view.PreviewScreen;
import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

/**
 * Routes the show-preview signal to PreviewScreen.
 */
public class PreviewRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(ShowPreviewScreen.class, PreviewScreen.class);
    }

    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {
    }

}
