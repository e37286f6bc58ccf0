/*
 * Wires the search feature into the lifecycle framework. It registers the back-press handler
 * class, subscribes SearchScreen to ShowSearchSignal, and subscribes both SearchModel and
 * ColorModel to RestoreSignal, so their onRestore runs when saved state comes back.
 */
package com.evlalio.your_voice.search;

import com.evlalio.your_voice.search.controller.MyBackPressHandler;
import com.evlalio.your_voice.search.model.ColorModel;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.search.view.SearchScreen;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.restore.signals.RestoreSignal;

public class SearchRegistrar extends Registrar {
    @Override
    protected void initClasses() {
        registerClass(MyBackPressHandler.class);
    }

    @Override
    protected void initSignals(SignalsHelper helper) {
        helper.addListener(ShowSearchSignal.class, SearchScreen.class);
        helper.addListener(RestoreSignal.class, SearchModel.class);
        helper.addListener(RestoreSignal.class, ColorModel.class);
    }

    /**
     * Search adds no nested registrars.
     */
    @Override
    protected void initRegistrars() {
    }
}
