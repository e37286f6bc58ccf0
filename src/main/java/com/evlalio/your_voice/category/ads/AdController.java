/*
 * Loads native ads from the Facebook ads library when the app bootstraps and hands a manager that
 * has ads to LobbyModel, which then inserts ad slots into its list. Placement IDs wait in a queue
 * and each load takes the first one off it. Each outcome goes to the logger and to analytics, and
 * a request, a success or an error also raises a GoogleFbEvent carrying the user's login type.
 */
package com.evlalio.your_voice.category.ads;

import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.login.module.LoginModule;

import java.util.ArrayList;

public class AdController implements BootstrapTimeSignal {
    private LobbyModel lobbyModel = Factory.inject(LobbyModel.class);
    private Logger logger = Logger.create("ads");
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * Queue of placement IDs; each load removes one, so after three loads it is empty and further
     * loads return at once.
     */
    private ArrayList<String> list;

    public AdController() {
        list = new ArrayList<>();
        list.add("YOUR_FB_NATIVE_PLACEMENT_ID_1");
        list.add("YOUR_FB_NATIVE_PLACEMENT_ID_2");
        list.add("YOUR_FB_NATIVE_PLACEMENT_ID_3");
    }

    @Override
    public void onBootstrap(Scheduler scheduler) {
        log("requested");
        load();
    }

    private void load() {
        if (list.size() == 0) {
            return;
        }
        final String id = list.remove(0);
        // Asks for up to 10 ads for this one placement, using the application context.
        final NativeAdsManager nativeAdsManager = new NativeAdsManager(G.app, id, 10);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // A load can finish with zero unique ads, so LobbyModel only receives a manager
                // that has ads to hand out.
                if (nativeAdsManager.getUniqueNativeAdCount() > 0) {
                    lobbyModel.setAds(nativeAdsManager);
                    Log.e("26Aug", "onAdsLoaded");
                    log("success");
                } else {
                    log("0_success");
                }
            }

            @Override
            public void onAdError(AdError adError) {

                int errorCode = adError.getErrorCode();
                String errorMessage = adError.getErrorMessage();
                // A failure is reported as a request whose result is false, and the kept id names
                // the placement that failed in the log and analytics.
                GoogleFbEvent.adRequestEvent(activityContext.getContext(), "search", "nativeAd", "image", "false", getLoginString());
                Log.e("AdEventTessting native ", " errorCode :: " + errorCode + "  errorMessage :: " + errorMessage);
                logger.d("error", errorCode, errorMessage, id);
                new AnalyticsEventBuilder().setCategory("ads").setAction("error").addValue("errorCode", errorCode).addValue("errorMessage", errorMessage).addValue("type", id).execute();

            }
        });
        nativeAdsManager.loadAds();
    }

    /**
     * Sends the tag to the logger and as an analytics action; only "requested" and "success",
     * matched without regard to case, also raise GoogleFbEvent request and viewed events.
     */
    private void log(String log) {
        logger.d(log);
        Log.e("AdEventTessting native ", log);
        if (log.equalsIgnoreCase("requested")) {
            GoogleFbEvent.adRequestEvent(activityContext.getContext(), "search", "nativeAd", "image", "true", getLoginString());
        } else if (log.equalsIgnoreCase("success")) {
            GoogleFbEvent.adViewdEvent(activityContext.getContext(), "search", "nativeAd", "image", getLoginString());
        }
        new AnalyticsEventBuilder().setCategory("ads").setAction(log).execute();
    }

    /**
     * Returns "google", "facebook" or "No"; Google is checked first, so a user logged into both
     * reports "google".
     */
    private String getLoginString() {
        String type = "No";
        if (loginModule.isGoogleLoggedIn()) {
            type = "google";
        } else if (loginModule.isFacebookLoggedIn()) {
            type = "facebook";
        }
        return type;
    }
}
