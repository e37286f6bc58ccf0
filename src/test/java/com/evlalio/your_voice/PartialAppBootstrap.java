package com.evlalio.your_voice;

import android.content.Context;

import com.evlalio.your_voice.developers.MyDevelopersRegistrar;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.analytics.GoogleTracker;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.parser.ParserRegistrar;
import com.ye.scoregame.ScoreGameRegistrar;

/**
 * Test stand-in for AppBootstrap until it compiles: boots, in AppBootstrap's order, the registrars
 * of the packages in the build so far, then the extra ones a test passes. Add a registrar here
 * when its package comes into the build.
 */
public class PartialAppBootstrap extends Bootstrap {
    private final Registrar[] extra;

    public PartialAppBootstrap(Context context, Registrar... extra) {
        super(context);
        this.extra = extra;
    }

    @Override
    protected void initClasses() {
    }

    @Override
    protected void initSignals(SignalsHelper helper) {
    }

    /**
     * AppBootstrap's settings: the Google Analytics tracker and the billing licence key.
     */
    @Override
    protected void initSettings() {
        super.initSettings();
        Factory.inject(GoogleTracker.class).init("YOUR_GA_TRACKING_ID");
        Factory.inject(BillingService.class).setLicenseKey("YOUR_BILLING_LICENSE_KEY");
    }

    @Override
    protected void initRegistrars() {
        addRegistrar(new ScoreGameRegistrar());
        addRegistrar(new ParserRegistrar());
        addRegistrar(new MyDevelopersRegistrar());
        for (Registrar registrar : extra) {
            addRegistrar(registrar);
        }
    }
}
