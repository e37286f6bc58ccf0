/*
 * Turns the app's analytics commands into Google Analytics hits. An event becomes an event hit.
 * Entering a screen sets the screen name and sends a screen view. A purchase sends a screen view
 * that carries a product and a purchase action. Each method reads the tracker from the shared
 * GoogleTracker singleton and drops the hit if the tracker is not initialized.
 */
package com.ye.googlewrapper.analytics.handler;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.analytics.commands.AnalyticsPurchaseBuilder;
import com.ye.analytics.commands.AnalyticsScreenBuilder;
import com.ye.analytics.commands.signals.AnalyticsEventSignal;
import com.ye.analytics.commands.signals.AnalyticsPurchaseSignal;
import com.ye.analytics.commands.signals.AnalyticsScreenSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.googlewrapper.analytics.GoogleTracker;

public class GoogleAnalyticsHandler implements
        AnalyticsEventSignal,
        SingleTon,
        AnalyticsPurchaseSignal,
        AnalyticsScreenSignal {

    /**
     * Shared singleton, so a call to init made elsewhere makes the tracker visible here.
     */
    private GoogleTracker googleTracker = Factory.inject(GoogleTracker.class);

    @Override
    public void onEvent(AnalyticsEventBuilder builder) {
        Tracker tracker = googleTracker.getTracker();
        // Null means GoogleTracker.init has not run; the hit is dropped, not queued.
        if (tracker == null)
            return;
        tracker.send(new HitBuilders.EventBuilder()
                .setAction(builder.getAction())
                .setCategory(builder.getCategory())
                .setLabel(builder.getLabel())
                .setAction(builder.getAction())
                .build());
    }

    @Override
    public void onPurchase(AnalyticsPurchaseBuilder builder) {
        Tracker tracker = googleTracker.getTracker();
        if (tracker == null)
            return;

        // The builder's type fills both the product name and the category, and its price is used
        // for both the product price and the transaction revenue.
        Product product = new Product()
                .setId(builder.getProductId())
                .setName(builder.getType())
                .setCategory(builder.getType())
                .setPrice(builder.getPrice());

        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(builder.getTransactioId())
                .setTransactionAffiliation("Play Store")
                .setTransactionRevenue(builder.getPrice());

        // The ecommerce data travels on a screen view hit rather than on a separate transaction
        // hit.
        HitBuilders.ScreenViewBuilder builder1 = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        tracker.send(builder1.build());
    }

    @Override
    public void onEnterScreen(AnalyticsScreenBuilder builder) {
        Tracker tracker = googleTracker.getTracker();
        if (tracker == null)
            return;
        // The screen name is set on the tracker itself, so later hits from this tracker carry it
        // until it changes.
        tracker.setScreenName(builder.getScreenName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
