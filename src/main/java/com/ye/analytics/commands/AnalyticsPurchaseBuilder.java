/*
 * Collects a purchase's price, currency, product id, transaction id and type through chained
 * setters. On execute it hands itself to the AnalyticsPurchaseSignal dispatcher fetched from
 * SignalsBag when the builder is created. Fields left unset keep their defaults, 0.0 for price and
 * null for the strings.
 */
package com.ye.analytics.commands;

import com.ye.analytics.commands.signals.AnalyticsPurchaseSignal;
import com.ye.androidlifecycle.signal.SignalsBag;

public class AnalyticsPurchaseBuilder extends BaseAnalyticsBuilder
{
    private AnalyticsPurchaseSignal analyticsPurchaseSignal;

    private double price;
    private String productId;
    private String transactioId;
    private String currency;
    private String type;

    public AnalyticsPurchaseBuilder()
    {
        /** Getting AnalyticsPurchaseSignal.dispatcher */
        analyticsPurchaseSignal = (AnalyticsPurchaseSignal) SignalsBag.inject(AnalyticsPurchaseSignal.class).dispatcher;
    }

    public AnalyticsPurchaseBuilder setPrice(double price)
    {
        this.price = price;
        return this;
    }

    public AnalyticsPurchaseBuilder setCurrency(String currency)
    {
        this.currency = currency;
        return this;
    }

    public AnalyticsPurchaseBuilder setProductId(String productId)
    {
        this.productId = productId;
        return this;
    }

    public AnalyticsPurchaseBuilder setType(String type)
    {
        this.type = type;
        return this;
    }

    @Override
    protected void onExecute()
    {
        // Receivers read the purchase data through the getters below during this call.
        analyticsPurchaseSignal.onPurchase(this);
    }

    public double getPrice()
    {
        return price;
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getType()
    {
        return type;
    }

    /**
     * The setter and getter names differ in spelling, but both use the single transactioId field.
     */
    public AnalyticsPurchaseBuilder setTransactionId(String transactionId)
    {
        this.transactioId = transactionId;
        return this;
    }

    public String getTransactioId()
    {
        return transactioId;
    }
}
