package com.evlalio.your_voice.analytics.model;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.search.view.RateUsMediator;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saw-video flag, kept across processes, and the rate-us box it shows. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsModelTest {

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** A seen video (VideoScreen's resume sets it) is kept: in a new process the rate-us box shows. */
    @Test
    public void aSeenVideoIsKeptAndShowsTheRateUsBox() throws Exception {
        CoinsApp.boot();
        // Set in the first process only.
        Factory.inject(AnalyticsModel.class).setSawVideo(true);
        // The new process restores "sawVideo":true from saved state; the new main activity is
        // returned.
        MainActivity activity = CoinsApp.reboot("\\\"sawVideo\\\":true");

        // Built with the new activity's inflater, so it reads the restored flag.
        View rateUs = new RateUsMediator().create(LayoutInflater.from(activity), new FrameLayout(activity));
        assertEquals(View.VISIBLE, rateUs.findViewById(R.id.rateUsBox).getVisibility());
        assertEquals(View.GONE, rateUs.findViewById(R.id.logoBox).getVisibility());
    }
}
