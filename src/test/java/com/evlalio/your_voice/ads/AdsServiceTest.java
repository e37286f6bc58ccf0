/*
 * Robolectric tests of which ad requests the app makes, followed through two traces: the messages
 * logged under the adtrace tag, and the analytics hits that CoinsApp reads back. Each test boots a
 * new process with CoinsApp.boot, which also opens the main activity. It then advances time with
 * CoinsApp.idle and compares the traces in order, and a reset after each test ends the process.
 */
package com.evlalio.your_voice.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The ads: what is asked at boot and after the main activity, and none past 100,000 coins. */
@RunWith(RobolectricTestRunner.class)
public class AdsServiceTest {
    /**
     * The analytics hit sent for each ad request.
     */
    private static final String REQUESTED = "t=event&ea=requested&ec=ads";
    /**
     * The hit sent when a fullscreen ad fails to load; waiting for it shows the interstitial
     * request has been answered.
     */
    private static final String LOAD_FAILED = "t=event&ea=errorxxx&ec=ads_fullscreen";

    @Before
    public void boot() throws Exception {
        CoinsApp.boot();
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private static List<String> adTrace() {
        List<String> trace = new ArrayList<>();
        // Keeps only the message of each entry, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adtrace")) trace.add(item.msg);
        return trace;
    }

    /**
     * At boot the lobby's native ads are asked of Audience Network, whose code can't load here, so it
     * never answers; 100 ms after the main activity the interstitial is asked of IronSource, which has
     * none (509). Nothing is shown or asked again.
     */
    @Test
    public void adsAreAskedAfterLoadAndNoneIsShown() throws Exception {
        // 100 ms of main-looper time reaches the moment the interstitial is asked for after the
        // main activity.
        CoinsApp.idle(Duration.ofMillis(100));
        TestProcess.runUntil(() -> CoinsApp.hits().contains(LOAD_FAILED));
        // Asking to show when nothing is loaded shows nothing, and the extra second of idle checks
        // that no new request follows.
        Factory.inject(AdsService.class).showAdIfLoaded();
        CoinsApp.idle(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("createIronAndLoadAd", "initIronSource"), adTrace());
        // Hits from other categories are filtered out by the ec=ads suffix, which leaves two
        // requests: the lobby's native ads and the interstitial.
        assertEquals(Arrays.asList(REQUESTED, REQUESTED), CoinsApp.hits().stream()
                .filter(hit -> hit.endsWith("&ec=ads")).collect(Collectors.toList()));
        assertNull(Factory.inject(LobbyModel.class).getNativeAdsManager());
    }

    /** Past 100,000 coins (what a VIP award gives) no interstitial is asked or shown. */
    @Test
    public void withAdsHiddenNoneIsAsked() {
        // Gaining 100,000 coins puts the balance past the limit, so only createIronAndLoadAd is
        // logged and initIronSource never runs.
        Factory.inject(CoinsModel.class).gain(100_000);
        CoinsApp.idle(Duration.ofSeconds(1));
        Factory.inject(AdsService.class).showAdIfLoaded();
        CoinsApp.idle(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("createIronAndLoadAd"), adTrace());
        assertFalse(CoinsApp.hits().contains(LOAD_FAILED));
    }

    /**
     * A second main activity opened over the lobby, within five minutes of the last ad asked: the
     * lobby resumes in it and asks none; the activity's own load asks one.
     */
    @Test
    public void theLobbyAsksNoAdWithinFiveMinutes() throws Exception {
        CoinsApp.idle(Duration.ofMillis(100));
        TestProcess.runUntil(() -> CoinsApp.hits().contains(LOAD_FAILED));
        // The lobby is shown first, so the second main activity opens over it.
        SignalsBag.inject(ShowLobbySignal.class).dispatcher.onShow();
        Robolectric.buildActivity(MainActivity.class).setup(); // the lobby resumes in it
        CoinsApp.idle(Duration.ofMillis(100));
        // At least two failed loads are awaited; the second comes from the new activity's own
        // request, while the lobby adds no third request.
        TestProcess.runUntil(() -> Collections.frequency(CoinsApp.hits(), LOAD_FAILED) >= 2);
        CoinsApp.idle(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("createIronAndLoadAd", "initIronSource", "createIronAndLoadAd", "initIronSource"), adTrace());
    }
}
