package com.evlalio.your_voice.coins.command;

import static org.junit.Assert.assertEquals;

import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Consuming a coin pack (the lobby's song pick tests spending, in LobbyScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class ConsumeCoinsCommandTest {
    private CoinsModel coins;

    @Before
    public void boot() throws Exception {
        CoinsApp.boot();
        coins = Factory.inject(CoinsModel.class);
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** Consuming a pack adds its coins (coin2: 1,000; the EarnCoinsCommand it runs adds none) and reports it. */
    @Test
    public void consumingAPackAddsItsCoinsAndReportsThePurchase() {
        new ConsumeCoinsCommand().setProductId("coin2").execute();
        // Runs the work the command queued on the IO thread before the balance and hits are read.
        CoinsApp.idle(Duration.ZERO);
        // 350 to start plus coin2's 1,000.
        assertEquals("1,350", coins.getStringBalance());
        List<String> hits = CoinsApp.hits();
        // Only the last hit is checked, so hits sent earlier, during the boot, don't matter.
        assertEquals("t=screenview&pa=purchase&ta=Play+Store&tr=0.0&pr1id=coin2&pr1nm=coins&pr1ca=coins&pr1pr=0.0",
                hits.get(hits.size() - 1));
    }
}
