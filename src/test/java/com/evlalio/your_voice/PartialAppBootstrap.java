package com.evlalio.your_voice;

import android.content.Context;

import com.evlalio.your_voice.developers.MyDevelopersRegistrar;
import com.ye.activity.ActivityRegistrar;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.utils.UtilsRegistrar;
import com.ye.parser.ParserRegistrar;
import com.ye.scoregame.developers.DevelopersRegistrar;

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

    @Override
    protected void initRegistrars() {
        // ScoreGameRegistrar's tree first (UtilsRegistrar is GoogleRegistrar's child there).
        addRegistrar(new ActivityRegistrar());
        addRegistrar(new UtilsRegistrar());
        addRegistrar(new DevelopersRegistrar());
        addRegistrar(new com.ye.analytics.AnalyticsRegistrar());
        addRegistrar(new ParserRegistrar());
        addRegistrar(new MyDevelopersRegistrar());
        for (Registrar registrar : extra) {
            addRegistrar(registrar);
        }
    }
}
