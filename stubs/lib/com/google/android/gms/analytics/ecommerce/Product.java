// Local stand-in for Google Analytics for mobile (play-services-analytics, retired): an ecommerce
// product of a hit (see HitBuilders).
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One product: id, name nm, category ca, price pr.
 */
public class Product {
    public final Map<String, String> params = new LinkedHashMap<>();

    public Product setId(String id) {
        params.put("id", id);
        return this;
    }

    public Product setName(String name) {
        params.put("nm", name);
        return this;
    }

    public Product setCategory(String category) {
        params.put("ca", category);
        return this;
    }

    public Product setPrice(double price) {
        params.put("pr", String.valueOf(price));
        return this;
    }
}
