/*
 * Tests BillingService under Robolectric with no Play store to answer. The first test listens for
 * billing signals, starts a purchase and hands the activity a purchase result the store never
 * signed. It waits for the analytics error hit, then checks that only the init signal fired and no
 * subscription is active. The second test skips the store by calling the service's private
 * purchase handler through reflection, then waits for the backend stub to record the subscription.
 */
package com.ye.googlewrapper.biling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.coins.CoinsApp;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

/** BillingService against no Play store: unpaid, a forged purchase refused, a bought subscription posted. */
@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
    /**
     * The subscription SKU both tests buy and check.
     */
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
        Launch.newProcess();
        List<String> events = new ArrayList<>();
        SignalsHelper helper = new SignalsHelper();
        helper.addListener(BillingInitialized.class, () -> events.add("initialized"));
        helper.addListener(PurchaseSignal.class, (sku, details) -> events.add("purchased " + sku));
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        // Wait for the first signal, which means billing has initialised, before trying to
        // purchase.
        TestProcess.runUntil(() -> !events.isEmpty());

        BillingService billing = Factory.inject(BillingService.class);
        billing.purchase(activity, MONTHLY, "u1");
        // With no store, the purchase starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A result with response code 0 and purchase data for MONTHLY, but with a signature the
        // store did not make.
        Intent forged = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + MONTHLY + "\",\"purchaseToken\":\"t\"}");
        shadowOf(activity).callOnActivityResult(32459, Activity.RESULT_OK, forged);

        // The buy/error analytics hit shows the forged result has been handled. Only after that
        // can the checks below rely on the signals and subscription state.
        TestProcess.runUntil(() -> CoinsApp.hits().stream().anyMatch(h -> h.contains("ec=buy") && h.contains("ea=error")));
        // PurchaseSignal never fired: the refused result credits nothing.
        assertEquals(Arrays.asList("initialized"), events);
        assertFalse(billing.isSubScribe(MONTHLY));
        assertFalse(billing.isSubScribe("user_subscription_yearly_2016"));
    }

    /** A subscription the store reports bought (the test's own call) is posted to the backend with its buyer. */
    @Test
    public void aBoughtSubscriptionIsPostedToTheBackend() throws Exception {
        Launch.newProcess();
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        BillingService billing = Factory.inject(BillingService.class);
        billing.purchase(activity, MONTHLY, "u1");
        // The test reaches the private field by name and casts it to
        // BillingProcessor.IBillingHandler, so renaming or retyping that field breaks this test.
        Field handler = BillingService.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // The purchase token t1 in this JSON is what the backend must receive as purchase_token.
        TransactionDetails details = new TransactionDetails(new PurchaseInfo(
                "{\"productId\":\"" + MONTHLY + "\",\"orderId\":\"o1\",\"purchaseToken\":\"t1\",\"purchaseTime\":1}", "s"));
        ((BillingProcessor.IBillingHandler) handler.get(billing)).onProductPurchased(MONTHLY, details);

        // The post to the backend is asynchronous, so poll until the backend stub holds a
        // subscription.
        TestProcess.runUntil(() -> !StubServers.start().backend.subscriptions().isEmpty());
        Map<String, String> subscription = StubServers.start().backend.subscriptions().get(0);
        // user_id is the u1 passed to purchase above.
        assertEquals("u1", subscription.get("user_id"));
        assertEquals(MONTHLY, subscription.get("subscription_type"));
        assertEquals("t1", subscription.get("purchase_token"));
    }
}
