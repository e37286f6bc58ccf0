/*
 * Reloads drive data after a Google sign-in and restores app data when drive reports a potential
 * conflict. A COMPLETE Google state sets reloadRequested, and it triggers a reload only if the
 * drive service is already READY. onPotentialConflict acts only after that flag is set and only
 * when the first file service has content. It then restores through a Scheduler obtained from
 * Factory.
 */
package com.ye.drive.controllers;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.drive.service.DriveAppService;
import com.ye.drive.service.DriveFileService;
import com.ye.drive.service.signals.DriveConflictSignal;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.restore.FileService;
import com.ye.restore.RestoreService;

public class DriveGoogleStateController implements SingleTon, GoogleStateChangedSignal,DriveConflictSignal {

    private GoogleService googleService;
    private DriveAppService driveAppService;
    private RestoreService restoreService;
    /**
     * Becomes true on the first COMPLETE state and is never reset here, so it stays set for the
     * controller's lifetime.
     */
    private boolean reloadRequested;
    
    public DriveGoogleStateController(){
        googleService = Factory.inject(GoogleService.class);
        driveAppService = Factory.inject(DriveAppService.class);
        restoreService = Factory.inject(RestoreService.class);
    }

    @Override
    public void handleGoogleStateChanged() {
        switch (googleService.getState()) {
        case COMPLETE:
            reloadRequested = true;          
            // A sign-in after the first load: the data is loaded again, now from drive. Before
            // that, the first load itself waits for Google and takes the drive path.
            if (driveAppService.getState() == DriveFileService.State.READY)
                driveAppService.reload();
            break;
        default:            
            break;

        }

    }


    @Override
    public void onPotentialConflict(FileService fileService, FileService deviceFileService) {
        // Conflicts reported before any sign-in completes are ignored, and an empty first
        // FileService gives nothing to restore. The second file service is not checked.
        if (reloadRequested){
            if (!fileService.isEmpty()){
                restoreService.restore(Factory.inject(Scheduler.class));                
            }
        }
    }
}
