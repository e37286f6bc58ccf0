/*
 * Listener with a single argumentless callback, onRestore, for restored purchase history.
 */
package com.ye.googlewrapper.biling.signals;

public interface PurchaseHistoryRestoredSignal {
    void onRestore();
}
