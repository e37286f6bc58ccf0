/*
 * Configures app startup by overriding the Bootstrap hooks. It registers MyScoreBuilder as a
 * class, makes TestYoutubeController a listener for ApplicationLoadedSignal, adds eighteen
 * registrars, and extends the base settings with analytics and billing setup. The base class
 * decides when each hook runs.
 */
package com.evlalio.your_voice;

import android.content.Context;

import com.evlalio.your_voice.ads.AdsRegistrar;
import com.evlalio.your_voice.analytics.MyAnalyticsRegistrar;
import com.evlalio.your_voice.category.LobbyRegistrar;
import com.evlalio.your_voice.coins.CoinsRegistrar;
import com.evlalio.your_voice.daily_bonus.DailyBonusRegistrar;
import com.evlalio.your_voice.developers.MyDevelopersRegistrar;
import com.evlalio.your_voice.my_videos.MyVideoRegistrar;
import com.evlalio.your_voice.notificationgf.NotificationRegistrar;
import com.evlalio.your_voice.other_did.OtherDidRegistrar;
import com.evlalio.your_voice.preview.PreviewRegistrar;
import com.evlalio.your_voice.search.SearchRegistrar;
import com.evlalio.your_voice.settings.SettingsRegistrar;
import com.evlalio.your_voice.test_youtube.TestYoutubeController;
import com.evlalio.your_voice.trimmer.trimmerRegistrar;
import com.evlalio.your_voice.video.VideoRegistrar;
import com.evlalio.your_voice.vip.BuyCoinsRegistrar;
import com.evlalio.your_voice.youtube.YoutubeRegistrar;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.analytics.GoogleTracker;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.parser.ParserRegistrar;
import com.ye.scoregame.ScoreGameRegistrar;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;

public class AppBootstrap extends Bootstrap {

    public AppBootstrap(Context context) {
        super(context);

    }

    @Override
    protected void initClasses() {
        // MyScoreBuilder is registered as a class rather than an instance, so the loading image it
        // sets in its constructor applies to whatever instance the framework builds from it.
        registerClass(MyScoreBuilder.class);
    }

    @Override
    protected void initSignals(SignalsHelper helper) {
        // The listener is given as a class, not an object, so ApplicationLoadedSignal can reach
        // TestYoutubeController without this bootstrap creating it.
        helper.addListener(ApplicationLoadedSignal.class, TestYoutubeController.class);
    }

    @Override
    protected void initRegistrars() {
        // Registrars are added in this order, with the ScoreGame and Parser registrars first and
        // the app's own feature registrars after them.
        addRegistrar(new ScoreGameRegistrar());
        addRegistrar(new ParserRegistrar());
        addRegistrar(new LobbyRegistrar());
        addRegistrar(new SearchRegistrar());
        addRegistrar(new VideoRegistrar());
        addRegistrar(new trimmerRegistrar());
        addRegistrar(new PreviewRegistrar());
        addRegistrar(new OtherDidRegistrar());
        addRegistrar(new YoutubeRegistrar());
        addRegistrar(new MyVideoRegistrar());
        addRegistrar(new BuyCoinsRegistrar());
        addRegistrar(new CoinsRegistrar());
        addRegistrar(new DailyBonusRegistrar());
        addRegistrar(new SettingsRegistrar());
        addRegistrar(new MyDevelopersRegistrar());
        addRegistrar(new NotificationRegistrar());
        addRegistrar(new MyAnalyticsRegistrar());
        addRegistrar(new AdsRegistrar());
    }

    @Override
    protected void initSettings() {
        // The base settings run first, and then analytics is set up before payments.
        super.initSettings();
        initGoogleAnalytics();
        initPayments();

    }

    private void initPayments() {
        // BillingService and GoogleTracker are both taken from Factory and then set up with a
        // string key or ID.
        BillingService billingService = Factory.inject(BillingService.class);
        billingService.setLicenseKey("YOUR_BILLING_LICENSE_KEY");
    }

    private void initGoogleAnalytics() {
        String GUA_TRACKING_ID = "YOUR_GA_TRACKING_ID";
        GoogleTracker googleTracker = Factory.inject(GoogleTracker.class);
        googleTracker.init(GUA_TRACKING_ID);
        if (googleTracker.getTracker() == null) {
            return;
        }
    }


}
