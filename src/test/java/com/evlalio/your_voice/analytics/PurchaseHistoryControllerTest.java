package com.evlalio.your_voice.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The purchase history pass of billing's start, with nothing owned. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryControllerTest {

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /**
     * Billing starts with the main activity: its history pass finds nothing owned, so the balance a
     * new process restored stays, with no VIP award.
     */
    @Test
    public void withNothingOwnedTheRestoredBalanceStays() throws Exception {
        CoinsApp.boot();
        // Spent in the first process; the reboot's saved state replaces it.
        Factory.inject(CoinsModel.class).gain(150);
        // Counted before the reboot, so a pass in the new process shows as an increase.
        int passes = passes();
        // The new process starts from saved state holding "coins":500.
        CoinsApp.reboot("\\\"coins\\\":500");

        CoinsModel coins = Factory.inject(CoinsModel.class);
        // Six products mean the new process's billing has started.
        TestProcess.runUntil(() -> coins.getProducts().size() == 6); // the new process's billing has started
        assertEquals("500", coins.getStringBalance());
        // The history pass ran in the new process too.
        assertTrue(passes() > passes);
    }

    private static int passes() {
        return Collections.frequency(CoinsApp.hits(), "t=event&ea=enter&ec=sign_in&el=user_details");
    }
}
