/*
 * Listener interface with one callback, productsChanged, which takes no arguments.
 */
package com.evlalio.your_voice.coins.model.signals;

public interface ProductsChangedSignal {
    void productsChanged();
}
