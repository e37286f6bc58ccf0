/*
 * A screen is a Mediator managed by a ScreensModel. open, close and replaceScreen ask that model
 * to change its screen stack. The model calls resume and pause as the screen becomes or stops
 * being the active one. On resume the screen applies its orientation and system UI flags to the
 * newest activity, registers its own listeners and those of its children, then calls onResume.
 * pause calls onPause, then drops the listeners. Which model is used comes from the key given to
 * injectionHandler, so injection must happen before open, close, replaceScreen or isOpen.
 */
package com.ye.activity.mediator.screens;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.Mediator;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.Injector;
import com.ye.androidlifecycle.signal.SignalsHelper;

public abstract class BaseScreen extends Mediator implements Injector {
    private Orientation orientation = Orientation.SYSTEM_DEFAULT;
    private Visibility statusBarVisibility = Visibility.SYSTEM_DEFAULT;
    private ActivityContext activityContext;
    private ScreensModel screensModel;

    public BaseScreen() {
        activityContext = Factory.inject(ActivityContext.class);
        // Each screen owns its own helper, and attachMediator hands it down to child mediators.
        signalsHelper = new SignalsHelper();
    }


    public enum Orientation {
        SYSTEM_DEFAULT, LANDSCAPE, USER, PORTRAIT
    }

    @Override
    public void injectionHandler(String injectionKey) {
        // The injection key picks which ScreensModel instance this screen works with.
        screensModel = Factory.inject(ScreensModel.class, injectionKey);
    }

    public enum Visibility {
        SYSTEM_DEFAULT, VISIBLE, NOT_VISIBLE
    }

    public void clickShareToYoutube()
    {

    }
    /**
     * Called by ScreensModel when another screen becomes active; onPause still runs while the
     * listeners are registered.
     */
    void pause() {
        onPause();
        signalsHelper.removeAll();
    }

    void resume() {
        // These are applied again on every resume because all screens share one activity, and an
        // earlier screen may have changed them.
        updateOrientation();
        updateStatusBar();
        onRegisterToSignals(signalsHelper);
        onResume();
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onActivityPause() {
    }

    protected void onDestroy() {
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) G.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activityContext.getContext().getCurrentFocus();
        // With no focused view there is no window token, so it toggles the soft input instead.
        if(v!=null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        else inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Runs on each resume and after setStatusBarVisibility.
     */
    protected void updateStatusBar() {
        requestFullScreen();
    }

    protected abstract void onConfigurationPLChanged(boolean isLandscape);

    public abstract void onActresult();
    protected void onPermissionCall(boolean gotPermission) {
    }

    protected void open() {
        // The stack change runs later from the posted Runnable, not inside this call, so a screen
        // can open itself from within a click or lifecycle callback.
        G.main.post(new Runnable() {
            @Override
            public void run() {
                screensModel.openScreen(BaseScreen.this);
            }

        });
    }

    protected void replaceScreen() {
        // Unlike open and close, this runs at once: the current top, even a null placeholder, is
        // removed and this screen pushed.
        screensModel.replace(this);
    }

    protected void close() {

        G.main.post(new Runnable() {
            @Override
            public void run() {
                screensModel.closeScreen(BaseScreen.this);
            }
        });
    }

    protected void setStatusBarVisibility(Visibility statusBarVisibility) {
        this.statusBarVisibility = statusBarVisibility;
        updateStatusBar();
    }

    protected void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        updateOrientation();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideFullScreen() {
        Window window = activityContext.getContext().getWindow();
        View decorView = window.getDecorView();
        if (G.version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void requestFullScreen() {
        Window window = activityContext.getContext().getWindow();
        View decorView = window.getDecorView();
        // On Jelly Bean and later this sets only the fullscreen flag, which hides the status bar.
        if (G.version >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (G.version >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void updateOrientation() {
        switch (orientation) {
            // SYSTEM_DEFAULT leaves whatever orientation the activity already has, including one
            // set by a screen shown earlier.
            case SYSTEM_DEFAULT:
                break;
            case LANDSCAPE:
                activityContext.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case USER:
                activityContext.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            case PORTRAIT:
                // The inflater's context is read, so the screen must have been created first;
                // ScreensModel creates a screen before resuming it.
                Context context=getLayoutInflater().getContext();
                UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
                // TV devices are forced to landscape even when portrait is requested
                if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                {
                    Log.e("DeviceTypeRuntimeCheck", "Running on a TV Device");
                    activityContext.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    Log.e("DeviceTypeRuntimeCheck", "Running on a non-TV Device");
                    activityContext.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                break;
        }
    }

    protected Orientation getOrientation() {
        return orientation;
    }

    public abstract String getScreenName();

    protected boolean isOpen() {
        // Compares with the model's active screen rather than the top of its stack, so it is false
        // while an activity pause has pushed the null placeholder.
        return screensModel.getActiveScreen() == this;
    }

    /**
     * Empty hooks that subclasses can override.
     */
    public void onClickVideoItem() {

    }
    public void onMyVideoCancel(Object videoItem) {

    }

    public void onMyVideoUploadStarted(Object videoItem) {

    }

    public void onMyVideoUploadProgress(int progress, int status,Object videoItem) {

    }
}
