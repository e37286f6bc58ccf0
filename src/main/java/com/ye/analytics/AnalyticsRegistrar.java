/*
 * Registrar for the analytics package whose three initialization hooks are all empty, so this
 * subclass adds no classes, signals or nested registrars.
 */
package com.ye.analytics;

import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class AnalyticsRegistrar extends Registrar
{
    @Override
    protected void initClasses()
    {
    }

    @Override
    protected void initSignals(SignalsHelper helper)
    {
    }

    @Override
    protected void initRegistrars()
    {

    }
}
