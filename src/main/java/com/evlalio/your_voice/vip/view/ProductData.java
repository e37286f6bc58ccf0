/*
 * Plain holder for one purchasable coin product: its coin amount, its price fields, its currency
 * and its product id.
 */
package com.evlalio.your_voice.vip.view;

public class ProductData {
    public long coins;
    public long price;
    public double priceValue;
    public String priceText;
    public String currency;
    public String id;
}
