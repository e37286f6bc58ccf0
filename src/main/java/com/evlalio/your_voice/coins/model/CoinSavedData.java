/*
 * Serializable saved state: the coin balance, which starts at 350, and the VIP-bonus flag.
 */
package com.evlalio.your_voice.coins.model;

import java.io.Serializable;

public class CoinSavedData implements Serializable {

    public long coins = 350;
    public boolean vipAwarded;

}
