/*
 * Wraps ContextCompat and ActivityCompat for one activity, one permission at a time. The check
 * methods answer at once. The request methods return before the user decides, and the answer
 * arrives later in the activity, under the given request code.
 */
package com.ye.androidlifecycle.reqpermission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ye.activity.BaseActivity;

/**
 * Checks and requests the runtime permissions the app needs, for one activity. Results come back
 * to the activity's onRequestPermissionsResult with BaseActivity's request codes.
 */
public class MarshmellowPermission {
    private final Activity activity;

    /**
     * Used both for checks and as the activity that receives the request results.
     */
    public MarshmellowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForRecord() {
        return check(Manifest.permission.RECORD_AUDIO);
    }

    public void requestPermissionForRecord() {
        request(Manifest.permission.RECORD_AUDIO, BaseActivity.RECORD_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForExternalStorage() {
        return check(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermissionForExternalStorage() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, BaseActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    private boolean check(String permission) {
        // True only for PERMISSION_GRANTED; a denied permission, or one never asked for, gives
        // false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int requestCode) {
        // Asks for a single permission; the request code lets the activity tell the record and
        // storage replies apart.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
