/*
 * Lets the app adjust the splash root view once its layout is set.
 */
package com.ye.scoregame.activity;

import android.view.View;

public interface ContentViewCallback {
    void onContentViewSet(View splashView);
}
