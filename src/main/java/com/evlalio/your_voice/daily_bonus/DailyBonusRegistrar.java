/*
 * Registers the daily-bonus listeners. DailyBonusController receives the application-loaded,
 * show-daily, login-complete and restore signals, and DailyBonusModel also receives the restore
 * signal. The other two hooks add no registrars or classes.
 */
package com.evlalio.your_voice.daily_bonus;

import com.evlalio.your_voice.daily_bonus.controler.DailyBonusController;
import com.evlalio.your_voice.daily_bonus.controler.ShowDailySignal;
import com.evlalio.your_voice.daily_bonus.model.DailyBonusModel;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.restore.signals.RestoreSignal;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

public class DailyBonusRegistrar extends Registrar {
    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(ApplicationLoadedSignal.class, DailyBonusController.class);
        signalsHelper.addListener(ShowDailySignal.class, DailyBonusController.class);
        signalsHelper.addListener(LoginFlowCompleteSignal.class, DailyBonusController.class);

        // Restore goes to both listeners. The controller's query reads bonusData, which the
        // model's own onRestore sets.
        signalsHelper.addListener(RestoreSignal.class, DailyBonusController.class);
        signalsHelper.addListener(RestoreSignal.class, DailyBonusModel.class);
    }
}
