/*
 * Wires the drive module into the lifecycle framework. initSignals binds drive controllers and
 * services as listeners for bootstrap, Google-state, conflict and save signals. initSettings adds
 * the Drive API and its scopes to the shared Google sign-in configuration. This module registers
 * no sub-registrars and no extra classes.
 */
package com.ye.drive;

import com.google.android.gms.drive.Drive;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.drive.controllers.DriveController;
import com.ye.drive.controllers.DriveGoogleStateController;
import com.ye.drive.service.DriveAppService;
import com.ye.drive.service.signals.DriveConflictSignal;
import com.ye.googlewrapper.service.GoogleSigninScopesAndApis;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.restore.signals.SaveManagerCallback;

public class GoogleDriveRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        // DriveController starts drive loading and restore during bootstrap.
        signalsHelper.addListener(BootstrapTimeSignal.class, DriveController.class);
        // One controller handles both Google state changes and drive conflicts, because it shares
        // a reload flag between the two.
        signalsHelper.addListener(GoogleStateChangedSignal.class,DriveGoogleStateController.class);
        signalsHelper.addListener(DriveConflictSignal.class,DriveGoogleStateController.class);
        signalsHelper.addListener(SaveManagerCallback.class, DriveAppService.class);
    }

    @Override
    protected void initRegistrars() {
        // Nothing to do

    }

    @Override
    protected void initSettings() {
        initScopes();
    }

    private void initScopes(){
        // The sign-in configuration is shared through Factory, so additions made here are seen by
        // other users of GoogleSigninScopesAndApis.
        GoogleSigninScopesAndApis googleSigninScopesAndApis = Factory.inject(GoogleSigninScopesAndApis.class);        
        googleSigninScopesAndApis.addApi(Drive.API);
        googleSigninScopesAndApis.addScope(Drive.SCOPE_APPFOLDER);
        googleSigninScopesAndApis.addScope(Drive.SCOPE_FILE);
    }
    @Override
    protected void initClasses() {

    }

}
