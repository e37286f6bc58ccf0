/*
 * Command that asks Drive to sync through the shared Google API client. It reports success or
 * failure to an optional SyncCallback once the request's Status arrives.
 */
package com.ye.drive.commands;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.utils.Command;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.utils.GoogleExitController;

public class DriveSyncCommand implements Command {

    private GoogleService googleService = Factory.inject(GoogleService.class);
    public SyncCallback callback;
    private GoogleExitController googleExitController = Factory.inject(GoogleExitController.class);
    
    @Override
    public void execute() {
        // callback is read when the result arrives, not when execute runs, so it can be set after
        // execute but before completion; a null callback drops the result.
        ResultCallback<Status> resultCallback = new ResultCallback<Status>() {          
            @Override
            public void onResult(Status status) {
                if (callback != null)
                    callback.syncComplete(status.isSuccess());
            }
        };
        PendingResult<Status> result = Drive.DriveApi.requestSync(googleService.getGoogleApiClient());
        // The pending sync result is passed to GoogleExitController together with the callback,
        // rather than having the callback attached to it here.
        googleExitController.addResult(result,resultCallback);        
    }

}
