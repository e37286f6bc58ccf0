package com.evlalio.your_voice.coins.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.model.LobbyModel;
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

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SpendCoinsCommandTest {
    private final StubServers servers = StubServers.start();
    private final List<String> calls = new ArrayList<>();
    private MainActivity activity;
    private CoinsModel coins;

    @Before
    public void boot() throws Exception {
        servers.reset();
        TestProcess.reset();
        activity = CoinsApp.boot();
        coins = Factory.inject(CoinsModel.class);
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** The lobby's VIP category costs 0 coins (LobbyScreen's price): it opens, and the balance stays. */
    @Test
    public void aVipCategoryOfTheLobbyOpensAndCostsNothing() throws Exception {
        activity.findViewById(R.id.ll_record).performClick();
        LobbyModel lobby = Factory.inject(LobbyModel.class);
        TestProcess.runUntil(() -> lobby.getItems().size() > 0 && lobby.getState() == LobbyModel.State.Idle);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        CoinsApp.idle(Duration.ZERO);

        assertTrue(CoinsApp.hits().contains("t=event&ea=select&ec=category&el=Holiday"));
        assertEquals("350", coins.getStringBalance());
    }

    /** No caller of the app asks more than it has; asked for more: the fail callback, then a dialog whose Buy shows VIP. */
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

    /** A video's price (1, not charged: YoutubeVideoViewHolder) opens it and keeps the coins. */
    @Test
    public void aPriceCheckedWithoutChargeKeepsTheCoins() {
        new SpendCoinsCommand().setPrice(350).setAutoCharge(false).setSuccessCallback(() -> calls.add("success")).execute();
        assertEquals("[success]", calls.toString());
        assertEquals("350", coins.getStringBalance());
    }

    /** Consuming an owned pack adds its coins (coin2: 1,000), once, and reports the purchase. */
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
