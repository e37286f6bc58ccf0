/*
 * Holds the persisted coin balance and the catalogue of coin products. onRestore loads the saved
 * balance from RestoreService, and every change made through charge or gain writes it back and
 * fires a coins-change signal. onBillingInitialized builds the product list and id map from store
 * listing details and announces them with a products-changed signal; purchase commands then look
 * products up by id.
 */
package com.evlalio.your_voice.coins.model;

import com.anjlab.android.iab.v3.SkuDetails;
import com.evlalio.your_voice.coins.model.signals.CoinsChangeSignal;
import com.evlalio.your_voice.coins.model.signals.ProductsChangedSignal;
import com.evlalio.your_voice.vip.commands.EarnCoinsCommand;
import com.evlalio.your_voice.vip.view.ProductData;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.googlewrapper.biling.signals.BillingInitialized;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CoinsModel implements SingleTon, RestoreSignal, BillingInitialized {

    private RestoreService restoreService = Factory.inject(RestoreService.class);

    private static final String COINS = "model_coins";

    private CoinSavedData coinSavedData = new CoinSavedData();
    private CoinsChangeSignal coinsChangeSignal = SignalsBag.inject(CoinsChangeSignal.class).dispatcher;


    @Override
    public void onRestore(Scheduler scheduler) {
        // When nothing has been saved, a fresh record starting at 350 coins replaces the current
        // one; no coins-change signal is fired here.
        CoinSavedData tmp = (CoinSavedData) restoreService.get(COINS);
        if (tmp != null) {
            coinSavedData = tmp;
        }else {
            coinSavedData = new CoinSavedData();
        }
    }

    private void save() {
        restoreService.put(COINS, coinSavedData);
        restoreService.save();
    }



    /**
     * Formats with the default locale's grouping, so 15000 shows as "15,000" in an English locale.
     */
    public String getStringBalance() {
        NumberFormat instance = NumberFormat.getNumberInstance(Locale.getDefault());
        return instance.format(coinSavedData.coins);
    }

    public boolean charge(long coins) {
        // A balance of 350 charged 200 becomes 150 and returns true; charged 500, it stays 350 and
        // returns false.
        boolean b = coinSavedData.coins >= coins;
        if (b) {
            update(-coins);
        }
        return b;
    }

    public boolean testAndCharge(long price, boolean autoCharge) {
        if (autoCharge) {
            return charge(price);
        }
        boolean b = coinSavedData.coins >= price;
        return b;
    }

    public void gain(long coins) {
        update(coins);
    }

    /**
     * Each change is saved at once, and the change signal runs from a posted Runnable rather than
     * inline.
     */
    private void update(long coins) {
        coinSavedData.coins += coins;
        save();
        G.main.post(new Runnable() {
            @Override
            public void run() {
                coinsChangeSignal.onCoinsChange();
            }
        });
    }


    private ArrayList<ProductData> products = new ArrayList<>();
    /**
     * Keyed by product id; when billing initializes again, entries are overwritten but never
     * removed.
     */
    private HashMap<String, ProductData> productsMap = new HashMap<>();
    private BillingService billingService;

    private ProductsChangedSignal productsChangedSignal = SignalsBag.inject(ProductsChangedSignal.class).dispatcher;

    public CoinsModel() {
        billingService = Factory.inject(BillingService.class);
    }

    @Override
    public void onBillingInitialized() {
        // The list is built separately and swapped in whole, so getProducts only returns a
        // finished list. Each entry pairs a coin amount with a listed price, such as 500000 coins
        // for 99 under coins100.
        ArrayList<ProductData> tmp = new ArrayList<>();
        addProduct(tmp, 1000, 2, "coin2");
        addProduct(tmp, 5000, 5, "coin5");
        addProduct(tmp, 15000, 10, "coins10");
        addProduct(tmp, 50000, 25, "coins25");
        addProduct(tmp, 150000, 50, "coins50");
        addProduct(tmp, 500000, 99, "coins100");
        products = tmp ;
        productsChangedSignal.productsChanged();
    }

    public ArrayList<ProductData> getProducts() {
        return products;
    }

    public ProductData getProductData(String productId) {
        return productsMap.get(productId);
    }

    private void addProduct(ArrayList<ProductData> products, long coins, long price, String productId) {
        ProductData productData = new ProductData();
        productData.coins = coins;
        productData.price = price;
        SkuDetails skuDetails = billingService.getBillingProcessor().getPurchaseListingDetails(productId);
        // Without store listing details, the price text, value and currency keep their defaults;
        // ConsumeCoinsCommand reports the value and currency to analytics.
        if (skuDetails != null) {
            productData.priceText = skuDetails.priceText;
            productData.priceValue = skuDetails.priceValue;
            productData.currency = skuDetails.currency;

        }
        productData.id = productId;
        products.add(productData);
        productsMap.put(productId, productData);
    }


    public boolean hideAds() {
        // The test is strictly above 100000, so a balance of exactly 100000 returns false.
        return coinSavedData.coins > 100000;
    }

    public void awardVip() {
        // The flag is set before gain, so the save inside gain persists it, and later calls award
        // nothing.
        if (!coinSavedData.vipAwarded) {
            coinSavedData.vipAwarded = true;
            long value =  500_000;
            new EarnCoinsCommand().setCoins(value).setTitle("VIP Bonus").execute();
            gain(value);
        }
    }

}
