/*
 * Gate screen that opens SplashActivity and finishes once the phone-state permission is granted,
 * asking for it with request code 7 when it is not. onRequestPermissionsResult handles the answer
 * to that request: a grant continues to the splash, while a denial records the refusal and may
 * close the screen. permissionToDrawOverlays, on API 23 and later, opens the system overlay
 * settings for this package when drawing overlays is not allowed.
 */
package com.evlalio.your_voice.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evlalio.your_voice.R;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;

public class TvInitialActivity extends Activity {
    MarshmellowPermission marshmellowPermission;
    private boolean isPermissionAlreadyDenied;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marshmellowPermission = new MarshmellowPermission(this);
        // When the permission is already granted, the app goes straight to the splash without
        // showing this layout.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)
        ) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();

        } else if (!isPermissionAlreadyDenied) {
            // The layout is shown only while the permission dialog is pending.
            setContentView(R.layout.activity_initial2);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 7);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes, or an empty result array, go to the base handler.
        if (requestCode == 7 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else {
                // A denial closes this screen unless the system says a rationale should be shown.
                isPermissionAlreadyDenied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    finish();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void permissionToDrawOverlays()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
                // Code 100 tags the result returned when the user leaves the settings screen; this
                // activity stays open meanwhile.
                startActivityForResult(intent, 100);
            }
        }

    }
}
