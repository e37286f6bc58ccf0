package com.evlalio.your_voice.coins.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Spending coins (too few) and consuming a coin pack. */
@RunWith(RobolectricTestRunner.class)
public class SpendCoinsCommandTest {
    private final List<String> calls = new ArrayList<>();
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

    /**
     * More than the balance (no caller of the app asks it: the lobby's VIP price is 0): nothing is
     * charged, the fail callback runs, and the dialog's Buy shows the VIP screen.
     */
    @Test
    public void tooFewCoinsFailAndBuyShowsTheVipScreen() {
        new SpendCoinsCommand().setPrice(351).setSuccessCallback(() -> calls.add("success"))
                .setFailCallback(() -> calls.add("fail")).execute();
        AlertDialog outOfCoins = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You run out of coins, you need to buy some or earn for free", shadowOf(outOfCoins).getMessage());
        outOfCoins.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CoinsApp.idle(Duration.ZERO);

        assertEquals("[fail]", calls.toString());
        assertEquals("VIP", Factory.inject(ScreensModel.class).getCurrentScreenName());
        assertEquals("350", coins.getStringBalance());
        assertTrue(CoinsApp.hits().contains("t=event&ea=coins&ec=spend&el=351"));
    }

    /** Consuming an owned pack adds its coins (coin2: 1,000; the EarnCoinsCommand it runs adds none) and reports it. */
    @Test
    public void consumingAPackAddsItsCoinsAndReportsThePurchase() {
        new ConsumeCoinsCommand().setProductId("coin2").execute();
        CoinsApp.idle(Duration.ZERO);
        assertEquals("1,350", coins.getStringBalance());
        List<String> hits = CoinsApp.hits();
        assertEquals("t=screenview&pa=purchase&ta=Play+Store&tr=0.0&pr1id=coin2&pr1nm=coins&pr1ca=coins&pr1pr=0.0",
                hits.get(hits.size() - 1));
    }
}
