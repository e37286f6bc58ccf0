// Local stand-in for Google Analytics for mobile (play-services-analytics, retired): the ecommerce
// action of a hit (see HitBuilders).
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What happened to the hit's products (pa): transaction id ti, affiliation ta, revenue tr.
 */
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    public final Map<String, String> params = new LinkedHashMap<>();

    public ProductAction(String action) {
        params.put("pa", action);
    }

    public ProductAction setTransactionId(String id) {
        params.put("ti", id);
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        params.put("ta", affiliation);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        params.put("tr", String.valueOf(revenue));
        return this;
    }
}
