/*
 * Opens the VIP screen from the drawer menu of a booted app, then taps both subscription offers
 * against a store that never completes a purchase. The test checks that each tap is logged as a
 * buy request in tap order and that no activity is started. It also checks that the monthly
 * subscription stays inactive and that the coin balance is unchanged.
 */
package com.evlalio.your_voice.vip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.googlewrapper.biling.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/** The VIP screen from the menu, and its offers against an unpaid store. */
@RunWith(RobolectricTestRunner.class)
public class VipScreenTest {

    @After
    public void exit() throws Exception {
        // Resets the process state so this boot doesn't leak into other tests.
        TestProcess.reset();
    }

    /** The menu's VIP item shows both offers; each tap asks the store, which completes nothing here. */
    @Test
    public void theMenusVipItemShowsTheOffersAndATapCreditsNothing() throws Exception {
        MainActivity activity = CoinsApp.boot();
        // Selecting the buy_coins drawer item is what leads to the screen named VIP.
        activity.selectDrawerItem(R.id.buy_coins);
        // A zero duration runs only the tasks already due, which is enough for the screen switch.
        CoinsApp.idle(Duration.ZERO);
        assertEquals("VIP", Factory.inject(ScreensModel.class).getCurrentScreenName());
        // Both offers must be on screen, not just inflated; isShown also requires every parent to
        // be visible.
        assertTrue(activity.findViewById(R.id.ll_month).isShown() && activity.findViewById(R.id.ll_year).isShown());

        activity.findViewById(R.id.ll_month).performClick();
        activity.findViewById(R.id.ll_year).performClick();
        // One second gives both store requests time to be sent and logged.
        CoinsApp.idle(Duration.ofSeconds(1));

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only buy-category hits are compared, and they follow the tap order: monthly before
        // yearly.
        assertEquals(Arrays.asList("t=event&ea=request&ec=buy&el=user_subscription_monthly_2016",
                "t=event&ea=request&ec=buy&el=user_subscription_yearly_2016"),
                CoinsApp.hits().stream().filter(hit -> hit.contains("ec=buy")).collect(Collectors.toList()));
        assertFalse(Factory.inject(BillingService.class).isSubScribe("user_subscription_monthly_2016"));
        // The balance stays at 350, so neither tap credited coins.
        assertEquals("350", Factory.inject(CoinsModel.class).getStringBalance());
    }
}
