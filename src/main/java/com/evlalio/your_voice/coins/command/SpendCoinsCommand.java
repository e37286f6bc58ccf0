/*
 * Spends coins inside the app. It asks CoinsModel whether the balance covers the price, deducting
 * it unless autoCharge is off, and then runs the success callback. On a shortfall it logs an
 * analytics event, runs the fail callback and shows an out-of-coins dialog.
 */
package com.evlalio.your_voice.coins.command;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.vip.view.signals.ShowBuyCoinsSignal;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.utils.Command;

public class SpendCoinsCommand implements Command {

    private long price;


    private CoinsModel coinsModel = Factory.inject(CoinsModel.class);
    private Runnable successCallback = SignalsBag.create(Runnable.class).dispatcher;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private ShowBuyCoinsSignal showBuyCoinsSignal = SignalsBag.inject(ShowBuyCoinsSignal.class).dispatcher;

    /**
     * When false, execute only checks the balance and deducts nothing.
     */
    private boolean autoCharge =true;

    public SpendCoinsCommand() {
        // Field initializers run before this body, so the fail callback starts as the same default
        // dispatcher as the success callback; each setter replaces only its own callback.
        failCallback = successCallback;
    }

    public SpendCoinsCommand setAutoCharge(boolean charge) {
        autoCharge = charge;
        return this;
    }

    public SpendCoinsCommand setSuccessCallback(Runnable successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    private Runnable failCallback;


    public SpendCoinsCommand setFailCallback(Runnable failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public SpendCoinsCommand setPrice(long price) {
        this.price = price;
        return this;
    }

    @Override
    public void execute() {
        // With a balance of 350 and a price of 500 the check fails, and the balance stays 350
        // whether or not autoCharge is set.
        if (coinsModel.testAndCharge(price,autoCharge)) {
            successCallback.run();
        }else {
            // The price is sent as the event label, for example "500".
            new AnalyticsEventBuilder().setAction("coins").setCategory("spend").setLabel(""+price).execute();
            failCallback.run();
            new AlertDialog.Builder(activityContext.getContext())
                    .setCancelable(false)
                    .setTitle("Out of coins")
                    .setMessage("You run out of coins, you need to buy some or earn for free")
                    .setPositiveButton("Buy Coins", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Buy Coins dispatches the show-buy-coins signal; Earn Coins only
                            // closes the dialog.
                            showBuyCoinsSignal.onShow();
                        }
                    })
                    .setNeutralButton("Earn Coins", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(true)
                    .show();



        }

    }

}
