/*
 * Drives the TV launcher intent through Launch.follow on emptied stub servers and a fresh process,
 * and checks the exact steps it logs.
 */
package com.evlalio.your_voice.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evlalio.your_voice.Launch;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServers;

/** The TV launcher, from its LEANBACK_LAUNCHER intent to the main activity. */
@RunWith(RobolectricTestRunner.class)
public class TvInitialActivityTest {

    @After
    public void exit() throws Exception {
        // Settles before reset, so work the boot left pending runs while this test's state still
        // exists.
        TestProcess.settle();
        TestProcess.reset();
    }

    @Test
    public void tvLauncherAsksThePermissionAndBootsToTheMainActivity() throws Exception {
        StubServers.start().reset();
        TestProcess.reset();
        List<String> steps = new ArrayList<>();
        Launch.follow(Launch.resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)), steps::add);
        // The steps must match in order: the permission grant comes first, and each hop names its
        // target by short class name, which is package-relative only inside the app's package.
        assertEquals(Arrays.asList("TvInitialActivity asks [android.permission.READ_PHONE_STATE]: granted",
                "TvInitialActivity -> .activity.SplashActivity", "SplashActivity -> com.ye.scoregame.activity.SplashActivity2",
                "SplashActivity2 -> .activity.MainActivity"), steps);
    }
}
