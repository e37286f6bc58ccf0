// Local stand-in for Google Analytics for mobile (play-services-analytics, retired): the hit
// builders the app calls, building Measurement Protocol parameters (see Tracker).
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builders of event and screen-view hits.
 */
public class HitBuilders {

    /** Parameters of one hit, with the products and the product action of an ecommerce hit. */
    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Product> products = new ArrayList<>();
        private ProductAction productAction;

        @SuppressWarnings("unchecked")
        public final T set(String name, String value) {
            params.put(name, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addProduct(Product product) {
            products.add(product);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setProductAction(ProductAction action) {
            productAction = action;
            return (T) this;
        }

        /** The hit's parameters; products are numbered pr1, pr2... */
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>(params);
            if (productAction != null)
                hit.putAll(productAction.params);
            for (int i = 0; i < products.size(); i++) {
                for (Map.Entry<String, String> param : products.get(i).params.entrySet())
                    hit.put("pr" + (i + 1) + param.getKey(), param.getValue());
            }
            return hit;
        }
    }

    /** An event hit (t=event): category ec, action ea, label el. */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("el", label);
        }
    }

    /** A screen-view hit (t=screenview), for the tracker's screen name. */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("t", "screenview");
        }
    }
}
