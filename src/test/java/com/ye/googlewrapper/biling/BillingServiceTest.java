package com.ye.googlewrapper.biling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evlalio.your_voice.AppBootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.biling.signals.BillingInitialized;
import com.ye.googlewrapper.biling.signals.PurchaseSignal;
import com.ye.scoregame.activity.ScoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BillingService against no Play store: unpaid, and a forged purchase refused. */
@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
    private static final String MONTHLY = "user_subscription_monthly_2016";

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /**
     * No Play store answers here: billing initialises unpaid, a purchase starts nothing, and a purchase
     * result that the store did not sign (handed to the activity) is refused.
     */
    @Test
    public void initialisesUnpaidAndAPurchaseCreditsNothing() throws Exception {
        TestProcess.reset();
        new AppBootstrap(RuntimeEnvironment.getApplication()).start();
        List<String> events = new ArrayList<>();
        SignalsHelper helper = new SignalsHelper();
        helper.addListener(BillingInitialized.class, () -> events.add("initialized"));
        helper.addListener(PurchaseSignal.class, (sku, details) -> events.add("purchased " + sku));
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        TestProcess.runUntil(() -> !events.isEmpty());

        BillingService billing = Factory.inject(BillingService.class);
        billing.purchase(activity, MONTHLY, "u1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent forged = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + MONTHLY + "\",\"purchaseToken\":\"t\"}");
        shadowOf(activity).callOnActivityResult(32459, Activity.RESULT_OK, forged);

        assertEquals(Arrays.asList("initialized"), events);
        assertFalse(billing.isSubScribe(MONTHLY));
        assertFalse(billing.isSubScribe("user_subscription_yearly_2016"));
    }
}
