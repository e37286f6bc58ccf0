/*
 * Listener with a single argumentless callback, onBillingInitialized, for billing readiness.
 */
package com.ye.googlewrapper.biling.signals;

public interface BillingInitialized {
    void onBillingInitialized();
}
