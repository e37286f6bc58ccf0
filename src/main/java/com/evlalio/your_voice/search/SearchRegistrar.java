package com.evlalio.your_voice.search;

import com.evlalio.your_voice.search.model.ColorModel;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.search.view.SearchScreen;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.restore.signals.RestoreSignal;

/**
 * Wires the search feature: which classes listen to show and restore signals. MyBackPressHandler is
 * not registered: back on OtherDid would show this screen and back here OtherDid again, never the
 * exit dialog.
 */
public class SearchRegistrar extends Registrar {
    @Override
    protected void initClasses() {
    }

    @Override
    protected void initSignals(SignalsHelper helper) {
        helper.addListener(ShowSearchSignal.class, SearchScreen.class);
        // Both models reload their saved state when the restore signal fires.
        helper.addListener(RestoreSignal.class, SearchModel.class);
        helper.addListener(RestoreSignal.class, ColorModel.class);
    }

    @Override
    protected void initRegistrars() {
    }
}
