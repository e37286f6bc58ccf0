/*
 * Boots the app under Robolectric, runs one screen, one event and one purchase analytics command,
 * then reads back the hits file the tracker appends to. It expects exactly one line per command,
 * in call order. TestProcess.reset runs both before the boot and after the test, so each test
 * starts a fresh process.
 */
package com.ye.googlewrapper.analytics.handler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evlalio.your_voice.AppBootstrap;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.analytics.commands.AnalyticsPurchaseBuilder;
import com.ye.analytics.commands.AnalyticsScreenBuilder;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The analytics commands, as hits of the tracker the boot makes. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsHandlerTest {

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** The boot makes the tracker; each analytics command becomes one hit of that tracker. */
    @Test
    public void screenEventAndPurchaseHitsReachTheTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset before booting as well, so the boot below runs against a fresh process and its
        // tracker.
        TestProcess.reset();
        new AppBootstrap(app).start();

        new AnalyticsScreenBuilder().setScreenName("lobby").execute();
        new AnalyticsEventBuilder().setCategory("buy").setAction("request").setLabel("coin5").execute();
        new AnalyticsPurchaseBuilder().setProductId("coin5").setType("coins").setPrice(5).setTransactionId("GPA.1")
                .setCurrency("USD").execute();

        // Every line starts with the tracker's own v and tid, then cd. Tracker.send copies these
        // before the hit's own parameters, and the screen command had already set cd to lobby when
        // its first hit was sent.
        String tracker = "v=1&tid=YOUR_GA_TRACKING_ID&cd=lobby&";
        // The purchase is a screenview hit carrying the product action and product pr1. URLEncoder
        // turns the space in Play Store into a plus, and String.valueOf(double) turns the price 5
        // into 5.0.
        assertEquals(Arrays.asList(tracker + "t=screenview",
                tracker + "t=event&ea=request&ec=buy&el=coin5",
                tracker + "t=screenview&pa=purchase&ti=GPA.1&ta=Play+Store&tr=5.0&pr1id=coin5&pr1nm=coins&pr1ca=coins&pr1pr=5.0"),
                Files.readAllLines(new File(app.getFilesDir(), "google-analytics-standin/hits").toPath()));
    }
}
