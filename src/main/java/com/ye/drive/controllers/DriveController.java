/*
 * On bootstrap, gets a Runnable task from the scheduler, starts drive loading and waits for a
 * lifecycle outcome. A finished load or a fatal error both lead to restore(). restore() restores
 * app data with the same scheduler, stores this device's ID under DEVICE_ID, saves, runs the task
 * and then unsubscribes. Non-fatal errors and save completions are ignored.
 */
package com.ye.drive.controllers;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.drive.service.DriveAppService;
import com.ye.drive.service.signals.DriveLifeCycleSignal;
import com.ye.restore.RestoreService;

/**
 * Responsible for handling logic when the app starts
 */
public class DriveController implements BootstrapTimeSignal {

    private DriveAppService driveAppService = Factory.inject(DriveAppService.class);
    private RestoreService restoreService = Factory.inject(RestoreService.class);
    
    public static final String DEVICE_ID = "DeviceId";
    @Override
    public void onBootstrap(final Scheduler scheduler) {
        // The task is obtained before initialize is called and is run only inside restore(), once
        // loading has ended either way.
        final Runnable restoreTask = scheduler.create(Runnable.class);
        
        driveAppService.lifeCycleSignal.addListener(new DriveLifeCycleSignal() {
            @Override
            public void onError(int severity) {
            }

            @Override
            public void onLoadComplete() {
                restore();
            }

            @Override
            public void onFatalError(int code) {
                // A fatal error follows the same path as a successful load, so the restore and the
                // task run still happen when drive loading fails.
                restore();
            }

            private void restore() {
                restoreService.restore(scheduler);
                driveAppService.put(DEVICE_ID, G.getDeviceUniqueID());
                driveAppService.save();                
                restoreTask.run();
                // Unsubscribing makes restore() one-shot: later load-complete or fatal-error
                // signals do not restore, save or run the task again.
                driveAppService.lifeCycleSignal.removeListener(this);
                
            }

            @Override
            public void onSaveComplete() {
                
            }
        });
        // The listener is added before initialize, so lifecycle signals fired during
        // initialization are not missed.
        driveAppService.initialize("AppData");
    }

}
