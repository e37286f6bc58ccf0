/*
 * Hands the restore system's put, get and save callbacks to the Drive-backed key-value store this
 * class inherits.
 */
package com.ye.drive.service;

import com.ye.androidlifecycle.SingleTon;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.SaveManagerCallback;

import java.io.Serializable;

public class DriveAppService extends DriveFileService implements SingleTon, SaveManagerCallback {

    @Override
    public void onPut(String key, Serializable value) {
        put(key, value);
    }

    @Override
    public void onGet(String key, RestoreService.ObjectData data) {
        data.setData(get(key));
    }

    @Override
    public void onSave() {
        // Always saves locally, and writes to Drive only if Google has no error and a Drive file
        // is known.
        save();
    }
}
