/*
 * Callback contract that mirrors the Android activity lifecycle methods with the same parameter
 * lists, so a listener can receive each lifecycle step, saved-state bundles and activity results.
 */
package com.ye.activity.signals;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityLifeCycleSignal
{
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    void onPause();
    void onResume();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onStop();
    void onStart();
}
