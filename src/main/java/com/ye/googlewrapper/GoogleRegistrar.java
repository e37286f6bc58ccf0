/*
 * Wires the Google-related modules into the app lifecycle. It adds the analytics, billing and
 * utils registrars as children. It registers the Plus login scope and the Plus API with both the
 * general holder and the sign-in scope-and-API holder. It attaches _GoogleServiceCallBackListener
 * to the application lifecycle signal and the activity-create signal. It keeps no state of its
 * own; all work goes through the Registrar hooks and the injected holders.
 */
package com.ye.googlewrapper;

import com.google.android.gms.plus.Plus;
import com.ye.activity.applicationLifeCycle.signals.ApplicationLifeCycleSignal;
import com.ye.activity.signals.ActivityCreateSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.analytics.AnalyticsRegistrar;
import com.ye.googlewrapper.biling.BillingRegistrar;
import com.ye.googlewrapper.service.GoogleScopesAndApis;
import com.ye.googlewrapper.service.GoogleSigninScopesAndApis;
import com.ye.googlewrapper.service._GoogleServiceCallBackListener;
import com.ye.googlewrapper.utils.UtilsRegistrar;

public class GoogleRegistrar extends Registrar {

    @Override
    protected void initRegistrars() {
        addRegistrar(new AnalyticsRegistrar());
        addRegistrar(new BillingRegistrar());
        addRegistrar(new UtilsRegistrar());
    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initSettings() {
        // Both holders receive the same Plus scope and API, so neither set of settings lacks Plus
        // login.
        GoogleScopesAndApis googleScopesAndApis = Factory.inject(GoogleScopesAndApis.class);
        googleScopesAndApis.addScope(Plus.SCOPE_PLUS_LOGIN);
        googleScopesAndApis.addApi(Plus.API);

        GoogleSigninScopesAndApis googleSigninScopesAndApis = Factory.inject(GoogleSigninScopesAndApis.class);
        googleSigninScopesAndApis.addApi(Plus.API);
        googleSigninScopesAndApis.addScope(Plus.SCOPE_PLUS_LOGIN);
    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        // One listener class is registered for both signals, so it is wired to application
        // lifecycle and activity creation callbacks.
        signalsHelper.addListener(ApplicationLifeCycleSignal.class, _GoogleServiceCallBackListener.class);
        signalsHelper.addListener(ActivityCreateSignal.class, _GoogleServiceCallBackListener.class);
    }
}
