/*
 * Command that carries a coin amount and a title, both set through chained setters that return
 * this. On execute it posts a Runnable through G.main, which formats the coin amount with the
 * default locale's number format.
 */
package com.evlalio.your_voice.vip.commands;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

import java.text.NumberFormat;

public class EarnCoinsCommand implements Command {
    /**
     * Stays 0 unless setCoins is called before execute.
     */
    private long coins;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * Default title, kept unless setTitle replaces it.
     */
    private String title = "Congratulations";

    public EarnCoinsCommand setTitle(String title) {
        this.title = title;
        return this;
    }

    public EarnCoinsCommand setCoins(long coins) {
        this.coins = coins;
        return this;
    }

    @Override
    public void execute() {
        // Formatting runs inside the posted Runnable, not on the caller's stack.
        G.main.post(new Runnable() {
            @Override
            public void run() {
                NumberFormat nf = NumberFormat.getNumberInstance(); // get instance
                String formatted = nf.format(coins); // save an formatted string to a new variable called "formatted"
            }
        });
    }
}
