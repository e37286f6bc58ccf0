package com.ye.scoregame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evlalio.your_voice.AppBootstrap;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.TestProcess;
import com.ye.scoregame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The app's splash, booting the registrars compiled so far, then the main activity. */
    public static class Splash extends BaseSplashActivity {
        @Override
        protected ActivityBundle getBundle() {
            ActivityBundle bundle = new ActivityBundle();
            bundle.bootstrap = new AppBootstrap(this);
            bundle.contentView = R.layout.splash_layout;
            bundle.mainClass = ScoreActivity.class;
            return bundle;
        }
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    @Test
    public void bootsOnceThenOpensTheMainClassWhenRegistrationIsComplete() throws Exception {
        TestProcess.reset();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity2.class.getName(), second.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity2 splash2 = Robolectric.buildActivity(SplashActivity2.class, second).setup().get();
        TestProcess.runUntil(() -> splash2.isFinishing());
        assertEquals(ScoreActivity.class.getName(), started(splash2));
        assertTrue(Bootstrap.isBootstrapComplete());

        // launched again in the booted process: straight to the main class
        assertEquals(ScoreActivity.class.getName(), started(Robolectric.buildActivity(Splash.class).setup().get()));
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
