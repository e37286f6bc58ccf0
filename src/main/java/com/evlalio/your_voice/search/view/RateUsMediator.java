/*
 * Screen mediator for the rate-us and color-picker layout. onCreate finds the rate-us and logo
 * boxes, shows one of them depending on whether AnalyticsModel reports a watched video, and wires
 * the rate button and five color swatches. Each swatch click logs an analytics event and passes
 * its color to ColorModel. The rate button logs an event and opens the app's store page. onResume
 * repeats the visibility check.
 */
package com.evlalio.your_voice.search.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.analytics.model.AnalyticsModel;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.other_did.view.signals.ShowOtherDidSignal;
import com.evlalio.your_voice.search.model.ColorModel;
import com.ye.activity.mediator.Mediator;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.signal.SignalsBag;

public class RateUsMediator extends Mediator {
    private AnalyticsModel analyticsModel = Factory.inject(AnalyticsModel.class);
    private ColorModel colorModel = Factory.inject(ColorModel.class);
    private ShowOtherDidSignal showOtherDidSignal = SignalsBag.inject(ShowOtherDidSignal.class).dispatcher;
    private ShowLobbySignal showLobbySignal = SignalsBag.inject(ShowLobbySignal.class).dispatcher;
    private View rateUsBox, logoBox;

    @Override
    protected void initContentView() {
        setContentView(R.layout.rate_us_layout);
    }

    @Override
    protected void onCreate() {
        // Both boxes must be found before updateRatingVisibility runs, because it dereferences
        // them.
        rateUsBox = findViewById(R.id.rateUsBox);
        logoBox = findViewById(R.id.logoBox);
        updateRatingVisibility();
        initRateUs();
        initColors();
    }

    private void initColors() {
        setColor(Color.parseColor("#e69138"), R.id.orange);
        setColor(Color.parseColor("#c27ba0"), R.id.purple);
        setColor(Color.parseColor("#93c47d"), R.id.green);
        setColor(Color.parseColor("#0aaa00"), R.id.turkiz);
        setColor(Color.WHITE, R.id.blue);
    }

    /**
     * color is final so the anonymous listener can capture it. The analytics label is its decimal
     * int; opaque colors have the top bit set and print as negative, so #e69138 logs -1666760.
     */
    private void setColor(final int color, int res) {
        findViewById(res).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEventBuilder().setCategory("rate_us").setAction("select_color").setLabel("" + color).execute();
                colorModel.setColor(color);
            }
        });
    }

    private void initRateUs() {
        findViewById(R.id.rateUsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEventBuilder().setCategory("rate_us").setAction("click").execute();
                String pageName = G.app.getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pageName));
                    // Both launches set FLAG_ACTIVITY_NEW_TASK, so the store page opens in its own
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.app.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pageName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.app.startActivity(intent);
                }
            }
        });
    }

    /**
     * Re-checks on resume, so the box shown reflects a video watched while this screen was away.
     */
    public void onResume() {
        updateRatingVisibility();
    }

    /**
     * Exactly one of the two boxes is visible: the rate-us box once a video has been seen, the
     * logo box otherwise.
     */
    private void updateRatingVisibility() {
        if (analyticsModel.isSawVideo()) {
            rateUsBox.setVisibility(View.VISIBLE);
            logoBox.setVisibility(View.GONE);
        } else {
            rateUsBox.setVisibility(View.GONE);
            logoBox.setVisibility(View.VISIBLE);
        }
    }
}
