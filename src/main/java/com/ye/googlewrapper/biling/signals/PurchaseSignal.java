/*
 * Listener receiving a purchased SKU id with its library TransactionDetails record.
 */
package com.ye.googlewrapper.biling.signals;

import com.anjlab.android.iab.v3.TransactionDetails;

public interface PurchaseSignal {
    void onPurchase(String skuId, TransactionDetails transactionDetails);
}
