package com.evlalio.your_voice.coins.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlalio.your_voice.coins.CoinsApp;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coin balance: its start, kept across processes, and the ads it hides. */
@RunWith(RobolectricTestRunner.class)
public class CoinsModelTest {

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** Nothing stored: 350. What is gained is saved, a new process restores it, and past 100,000 ads are hidden. */
    @Test
    public void theBalanceIsKeptAcrossProcessesAndHidesAdsPast100000() throws Exception {
        CoinsApp.boot();
        CoinsModel coins = Factory.inject(CoinsModel.class);
        assertEquals("350", coins.getStringBalance());
        // 350 + 99,650 = 100,000; the limit itself still shows ads, and the next coin passes it.
        coins.gain(99_650);
        assertFalse(coins.hideAds());
        coins.gain(1);

        // The file holds the balance with its quotes backslash-escaped, so the text sought is
        // \"coins\":100001.
        CoinsApp.reboot("\\\"coins\\\":100001");
        coins = Factory.inject(CoinsModel.class);
        assertEquals("100,001", coins.getStringBalance());
        assertTrue(coins.hideAds());
    }
}
