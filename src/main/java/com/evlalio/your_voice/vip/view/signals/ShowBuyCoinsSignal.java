/*
 * Signal interface whose onShow is sent to its listeners; BuyCoinsRegistrar maps it to VipScreen.
 */
package com.evlalio.your_voice.vip.view.signals;

public interface ShowBuyCoinsSignal {
    void onShow();
}
