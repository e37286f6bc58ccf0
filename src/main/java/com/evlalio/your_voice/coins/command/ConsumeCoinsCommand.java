/*
 * Completes a coin purchase: it consumes the store purchase, credits the coins to CoinsModel,
 * reports the sale to analytics and runs EarnCoinsCommand. Callers set the product id, may set the
 * transaction details, then call execute.
 */
package com.evlalio.your_voice.coins.command;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.vip.commands.EarnCoinsCommand;
import com.evlalio.your_voice.vip.view.ProductData;
import com.ye.analytics.commands.AnalyticsPurchaseBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.utils.Command;
import com.ye.googlewrapper.biling.BillingService;

public class ConsumeCoinsCommand implements Command {

    private BillingService billingService = Factory.inject(BillingService.class);
    private CoinsModel coinsModel = Factory.inject(CoinsModel.class);

    private String productId;
    private TransactionDetails details;

    public ConsumeCoinsCommand setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ConsumeCoinsCommand setDetails(TransactionDetails details) {
        this.details = details;
        return this;
    }

    @Override
    public void execute() {

        // productId must match a product that CoinsModel added when billing initialized; that
        // product data supplies the consumed id, the coin amount and the price reported to
        // analytics.
        ProductData productData = coinsModel.getProductData(productId);

        billingService.getBillingProcessor().consumePurchase(productData.id);

        coinsModel.gain(productData.coins);

        // If the caller supplied no details, they are looked up from the billing processor; the
        // order id stays null if neither source has them.
        if(details==null){
            details = billingService.getBillingProcessor().getPurchaseTransactionDetails(productId);
        }
        String transactionId = null;
        if(details!=null){
            transactionId = details.orderId;
        }

        new AnalyticsPurchaseBuilder().setProductId(productId).setTransactionId(transactionId).setType("coins")
                .setCurrency(productData.currency)
                .setPrice(productData.priceValue)
                .execute();

        new EarnCoinsCommand().setCoins(productData.coins).execute();

    }

}
