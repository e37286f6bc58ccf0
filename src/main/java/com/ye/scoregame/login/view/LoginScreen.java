/*
 * Hosts the sign-in mediator as a portrait screen that opens when the application loads, unless
 * LoginModule already reports a completed login. onCreate() builds the mediator's view into an
 * empty FrameLayout and replaces its nextCallback, so Skip or a successful login dispatches
 * LoginFlowCompleteSignal and closes the screen. Pause, resume and destroy are forwarded to the
 * mediator's background video and listeners, and onActresult() restarts Google sign-in.
 */
package com.ye.scoregame.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

public class LoginScreen extends BaseScreen
        implements ApplicationLoadedSignal  {
    SharedPreferences sharedpreferences;

    private FrameLayout layout;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private GoogleFacebookLoginMediator googleFacebookLoginMediator = Factory.inject(GoogleFacebookLoginMediator.class);

    private LoginFlowCompleteSignal loginFlowCompleteSignal = SignalsBag.inject(LoginFlowCompleteSignal.class).dispatcher;

    private LoginModule loginModule = Factory.inject(LoginModule.class);
    /**
     * Same name as the mediator's, so both open one preferences file.
     */
    public static final String MyPREFERENCES = "GFlOGIN" ;

    @Override
    public void applicationLoadedHandler() {


        if(!loginModule.isComplete()) {
            open();
        }

    }

    @Override
    protected void initContentView() {
        layout = new FrameLayout(activityContext.getContext());
        setContentView(layout);
        setOrientation(Orientation.PORTRAIT);
    }


    @Override
    protected void onCreate() {
        sharedpreferences = getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        addGoogleFacebookLogins();


    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        googleFacebookLoginMediator.onDestroy();

    }

    private void addGoogleFacebookLogins() {
        // Clearing first keeps a repeated onCreate() from stacking a second copy of the login
        // view.
        layout.removeAllViews();
        googleFacebookLoginMediator.create(LayoutInflater.from(layout.getContext()), layout);
        layout.addView(googleFacebookLoginMediator.getRootView());

        // Replaces the mediator's no-op default right after create(), before any tap can reach
        // moveNext().
        googleFacebookLoginMediator.nextCallback = new NextCallback(){

            @Override
            public void onNext() {
                // The signal is dispatched before close(), so listeners hear of the finished flow
                // while the screen is still open.
                loginFlowCompleteSignal.onLoginFlowComplete();
                close();
            }
        };
    }

    @Override
    protected void onConfigurationPLChanged(boolean isPortrait) {


    }



    @Override
    public void onActresult() {


        googleFacebookLoginMediator.pleaseLogin();
    }

    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first
        Log.e("LOGINSCREENTEST","onpause");
        // myVideoview is only set in the mediator's onCreate(), hence the null checks here and in
        // onResume().
        if(googleFacebookLoginMediator.myVideoview != null)
        {
            googleFacebookLoginMediator.myVideoview.pause();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        Log.e("LOGINSCREENTEST","onResume");
        if(googleFacebookLoginMediator.myVideoview != null)
        {
            googleFacebookLoginMediator.myVideoview.start();
        }
    }

    @Override
    public String getScreenName() {
        return "login";
    }
}
