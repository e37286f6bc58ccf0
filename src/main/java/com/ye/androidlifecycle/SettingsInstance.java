/*
 * Holds a private Registrar with empty hooks so that setLogger can register a Logger class through
 * registerClass.
 */
package com.ye.androidlifecycle;

import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsHelper;

public final class SettingsInstance
{
    private Registrar registrar;

    /**
     * The constructor is package-private, and Settings.instance creates the shared object.
     */
    SettingsInstance()
    {
        // The hooks are left empty because this object only serves to reach registerClass.
        registrar = new Registrar()
        {
            @Override
            protected void initClasses()
            {
            }

            @Override
            protected void initSignals(SignalsHelper signalsHelper)
            {
            }

            @Override
            protected void initRegistrars()
            {
            }
        };
    }

    public void setLogger(Class<? extends Logger> cls)
    {
        registrar.registerClass(cls);
    }
}
