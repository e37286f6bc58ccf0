/*
 * Tells the lifecycle framework which class receives each signal. Showing the lobby goes to
 * LobbyScreen, restore goes to CategoriesModel so it reloads its saved type, and bootstrap goes to
 * AdController so ad loading starts. The class and registrar hooks add nothing.
 */
package com.evlalio.your_voice.category;

import com.evlalio.your_voice.category.ads.AdController;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.category.view.LobbyScreen;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.restore.signals.RestoreSignal;

public class LobbyRegistrar extends Registrar {
    @Override
    protected void initClasses() {
    }

    @Override
    protected void initRegistrars() {
    }

    @Override
    protected void initSignals(SignalsHelper provider) {
        provider.addListener(ShowLobbySignal.class, LobbyScreen.class);
        provider.addListener(RestoreSignal.class, CategoriesModel.class);
        provider.addListener(BootstrapTimeSignal.class, AdController.class);
    }
}
