/*
 * Relays each Android lifecycle callback to listeners on lifeCycleSignal and to ScreensModel,
 * which manages the screens hosted in the content view. Collaborators are injected in the
 * constructor. onCreate first lets ActivityInspector restart the app, then sets up signals and
 * screens, and calls the onCreated hook last. Back presses pop screens until one is left, then go
 * to handleBack. Permission and activity results reach ScreensModel or its active screen, and
 * orientation changes seen while resumed reach onConfigurationPLChanged.
 */
package com.ye.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.CallbackManager;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.activity.signals.ActivityCreateSignal;
import com.ye.activity.signals.ActivityLifeCycleSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;

public class BaseActivity extends AppCompatActivity implements OrientationManager.OrientationListener {


    /**
     * Request codes matched in onRequestPermissionsResult. Codes without a case, such as 3 and 4,
     * land in default and are ignored.
     */
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 4;
    public static final int SEND_SMS_CODE = 5;
    public static final int READ_CONTACTS_CODE = 6;
    public static final int READ_PHONE_STATE_CODE = 7;
    public static final int GET_ACCOUNTS_CODE = 8;
    public static final int MULTIPLE_REQUEST_ONE = 9;
    public static final int MULTIPLE_REQUEST = 10;


    /**
     * Static, so it is shared by every BaseActivity and replaced on each onCreate.
     * onActivityResult feeds results to whichever instance was created last.
     */
    public static CallbackManager callbackManager;
    /**
     * True between onResume and onPause; read through isForeground.
     */
    private boolean foreground;
    private ScreensModel screensModel;
    public final Signal<ActivityLifeCycleSignal> lifeCycleSignal = SignalsBag.create(ActivityLifeCycleSignal.class);
    private ActivityCreateSignal activityCreateSignal;
    private Logger logger;

    private BackPressedHandler backPressedHandler;

    /**
     * Subclasses change these before onCreate runs. If false, back presses skip the screen stack
     * and no screen container is built.
     */
    protected boolean useScreens = true;

    /**
     * If false, onCreate hands null to the framework so no view state is restored.
     */
    protected boolean restoreState = true;

    private ActivityInspector activityInspector;
    /**
     * A new manager is created on every onResume and disabled in onPause, so orientation events
     * arrive only while resumed.
     */
    OrientationManager orientationManager;

    MarshmellowPermission marshmellowPermission = new MarshmellowPermission(this);

    /**
     * Collaborators come from Factory here, before onCreate, so they exist when the first
     * lifecycle callback fires.
     */
    public BaseActivity() {
        this.screensModel = Factory.inject(ScreensModel.class);
        this.activityCreateSignal = (ActivityCreateSignal) SignalsBag.inject(ActivityCreateSignal.class).dispatcher;
        this.logger = Logger.create("ActivityCycle(" + getClass().getSimpleName() + ")");
        this.backPressedHandler = Factory.inject(BackPressedHandler.class);
        this.activityInspector = Factory.inject(ActivityInspector.class);
        this.logger.d();
    }


    /**
     * Counts of handled orientation events, used only in log output.
     */
    int portraitCount = 0, landscapeCount = 0;


    /**
     * Empty hook for subclasses. handleBack calls it on a root activity when
     * ScreensModel.getCurrentScreen() returns false.
     */
    public void onBackShowOtherDid() {

    }


    protected void setBottomView(LinearLayout bottomView) {
        screensModel.setBottomView(bottomView);
    }


    protected void setBottomPlace(LinearLayout bottomPlace) {
        screensModel.setBottomPlace(bottomPlace);
    }


    /**
     * Final, so every subclass gets the same startup order; subclasses hook in through onCreated
     * and initContentViewAndGetContainer.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();

        // Even when the inspector restarts the app, super.onCreate must be called or the framework
        // throws. Passing null restores nothing into the finishing activity, and all signal and
        // screen setup is skipped.
        if (activityInspector.inspect(this)) {
            super.onCreate(null);

            return;
        }

        // With restoreState false the framework restores nothing, but lifeCycleSignal listeners
        // below still get the original bundle.
        super.onCreate(restoreState ? savedInstanceState : null);

        logger.d("activityCreateSignal");

        activityCreateSignal.activityCreateHandler(this);

        lifeCycleSignal.dispatcher.onCreate(savedInstanceState);


        // The container returned by initContentViewAndGetContainer becomes the parent that
        // ScreensModel draws screens into.
        if (useScreens) {
            ViewGroup screensContainer = initContentViewAndGetContainer();

            screensModel.init(this, screensContainer);
        }

        // Runs last, after signals have fired and screens are set up.
        onCreated(savedInstanceState);
    }

    /**
     * The default container is a bare FrameLayout used as the whole content view. Override it to
     * supply a container inside a custom layout.
     */
    protected ViewGroup initContentViewAndGetContainer() {
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        return frame;
    }

    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        logger.d("onDestroy");
        Log.e("_ApplicationLifeCycle", "baseactivity onDestroy");

        lifeCycleSignal.dispatcher.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;

        lifeCycleSignal.dispatcher.onResume();

        // The previous manager was disabled in onPause, so at most one is active at a time.
        orientationManager = new OrientationManager(this, 3, this);
        orientationManager.enable();

    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    protected void onPause() {
        // foreground is cleared before listeners run, so they already see isForeground() as false.
        foreground = false;

        logger.d("onPause");

        lifeCycleSignal.dispatcher.onPause();

        screensModel.onActivityPause();
        orientationManager.disable();
        super.onPause();
    }

    @Override
    protected void onStart() {
        logger.d("onStart");
        // ScreensModel.resume and pause follow onStart and onStop, while onActivityPause follows
        // onPause. All of them run before the framework call.
        screensModel.resume(this);

        lifeCycleSignal.dispatcher.onStart();

        super.onStart();
    }

    @Override
    protected void onStop() {
        logger.d("onStop");
        screensModel.pause(this);

        lifeCycleSignal.dispatcher.onStop();

        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Listeners write into outState after the framework has saved its view state.
        super.onSaveInstanceState(outState);

        logger.d("onSaveInstanceState");

        lifeCycleSignal.dispatcher.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        logger.d("onRestoreInstanceState");

        lifeCycleSignal.dispatcher.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Log.e("onbackpressed", "------------");
        // With screens, nothing happens while ScreensModel is handling back. Otherwise, one
        // remaining screen goes to handleBack, and a deeper stack pops one screen: for example,
        // three screens become two.
        if (!useScreens) {
            handleBack();
        } else if (!screensModel.isHandlingBack()) {
            if (screensModel.getScreenCount() == 1)
                handleBack();
            else {
                screensModel.popScreen();
            }
        }
    }

    /**
     * Only the root activity runs the back-press handler (the app's shows the search screen, and
     * back there the exit dialog), and only on OtherDid or Search. When getCurrentScreen() is
     * false, onBackShowOtherDid runs instead. Activities that are not the root use default back
     * behaviour.
     */
    private void handleBack() {
        if (isTaskRoot() && backPressedHandler != null) {
            if (screensModel.getCurrentScreen()) {
                backPressedHandler.onBackPressed();
            } else {
                onBackShowOtherDid();
            }
        } else
            super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each case checks the array length before indexing, since a cancelled request can return
        // an empty array. For example, MULTIPLE_REQUEST needs at least three results.
        switch (requestCode) {

            case RECORD_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {

                    }
                }
                break;

            case EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                // The storage result is passed on as true or false to onPermissionCall, which
                // forwards it to ScreensModel.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionCall(true);
                } else {
                    onPermissionCall(false);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    }
                }
                break;
            case SEND_SMS_CODE:
                break;
            case READ_CONTACTS_CODE:
                break;
            case READ_PHONE_STATE_CODE:
                break;
            case GET_ACCOUNTS_CODE:
                // A granted first result lets ScreensModel.onactresult run.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screensModel.onactresult();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {

                    }
                }
                break;
            case MULTIPLE_REQUEST_ONE:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {

                        }
                    }
                }
                break;
            case MULTIPLE_REQUEST: {
                // Only when the first three results are all granted does the active screen, if
                // there is one, get onClickVideoItem.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        BaseScreen activeScreen = screensModel.getActiveScreen();
                        if (activeScreen != null)
                            activeScreen.onClickVideoItem();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onOrientationChange(OrientationManager.ScreenOrientation screenOrientation) {
        // Counters rise after logging, so the log shows the count of earlier events of that
        // orientation: the first portrait event logs 0. Any other value does nothing.
        switch (screenOrientation) {
            case PORTRAIT: {
                Log.e("onOrientationChangeBA", "PORTRAIT : " + portraitCount);
                onConfigurationPLChanged(true);
                portraitCount++;
            }
            break;
            case LANDSCAPE: {
                Log.e("onOrientationChangeBA", "LANDSCAPE : " + landscapeCount);
                onConfigurationPLChanged(false);
                landscapeCount++;
            }
            break;
        }
    }

    /**
     * Overridable. The default forwards the value to ScreensModel, with true meaning portrait.
     */
    protected void onConfigurationPLChanged(boolean portrait) {
        screensModel.onConfigurationPLChanged(portrait);
    }

    /**
     * Overridable. The default passes the storage permission result to ScreensModel.
     */
    protected void onPermissionCall(boolean permissionCall) {
        screensModel.onPermissionCall(permissionCall);

    }


    /**
     * Falls back to "other_did" when no ScreensModel was injected.
     */
    public String getCurrentScreenName() {
        if (screensModel != null) {
            return screensModel.getCurrentScreenName();
        }
        return "other_did";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseScreen activeScreen;
        Log.e("shareVideoNew", "onActivityResult :: ");
        // The static callback manager sees every result first, then the framework, then
        // lifeCycleSignal listeners. Request code 524 with RESULT_OK also asks the active screen,
        // if there is one, to run clickShareToYoutube.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        lifeCycleSignal.dispatcher.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 524 && resultCode == RESULT_OK) {
            data.getStringExtra("authAccount");

            activeScreen = screensModel.getActiveScreen();
            if (activeScreen != null)
                activeScreen.clickShareToYoutube();
        }
    }
}
