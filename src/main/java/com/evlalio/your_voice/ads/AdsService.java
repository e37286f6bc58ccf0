/*
 * Loads and shows full-screen interstitial ads through IronSource once the application has loaded.
 * The load signal schedules a load after 100 ms. That load fetches the advertiser id on a
 * background task, then registers the listener, initializes IronSource and requests an
 * interstitial. Closing an ad schedules the next load the same way. Callers use showAdIfTime,
 * throttled to five minutes, or showAdIfLoaded. Loading and showing are skipped while
 * coinsModel.hideAds() is true.
 */
package com.evlalio.your_voice.ads;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ye.activity.BaseActivity;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.module.LoginModule;

public class AdsService implements SingleTon, ApplicationLoadedSignal {

	private BaseActivity context;
	private InterstitialAd interstitialAd;
	private long lastShow;
	private CoinsModel coinsModel;
	private LoginModule loginModule;
	private ActivityContext activityContext;
	private final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
	private final String FALLBACK_USER_ID = "yv";


	{
		coinsModel = Factory.inject(CoinsModel.class);
		activityContext = Factory.inject(ActivityContext.class);
		loginModule = Factory.inject(LoginModule.class);
	}

	///////////////////////////////////////////////

	@Override
	public void applicationLoadedHandler() {
		// The first load is posted through G.main after 100 ms, while lastShow is set now, so
		// showAdIfTime shows nothing for five minutes.
		G.main.postDelayed(new Runnable() {
			@Override
			public void run() {
				createAndLoadAd();
			}
		}, 100);
		lastShow = System.currentTimeMillis();
	}

	///////////////////////////////////////////////

	public void showAdIfTime() {
		// With lastShow at T, a call at T+4 min sees 240000 ms, not above 300000, and does
		// nothing; at T+6 min it sees 360000 ms and tries to show.
		final long ___5min = 5 * 60 * 1000;
		if (System.currentTimeMillis() - lastShow > ___5min) {
			showAdIfLoaded();
		}
	}

	///////////////////////////////////////////////

	private void createAndLoadAd() {
		// mediation way
		createIronAndLoadAd();
	}

	///////////////////////////////////////////////

	private void createAndLoadFacebook() {
		if (coinsModel.hideAds()) return;

		log("requested");

		if (interstitialAd != null) {
			interstitialAd.destroy();
		}

		context = activityContext.getContext();

		final String app_key = "YOUR_FACEBOOK_PLACEMENT_ID";
		interstitialAd = new InterstitialAd(context, app_key);
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				log("show");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

				G.main.postDelayed(new Runnable() {

					@Override
					public void run() {
						AdsService.this.createAndLoadAd();
					}
				}, 100);
			}

			@Override
			public void onError(Ad ad, AdError error) {
				log("error", error.getErrorCode(), error.getErrorMessage());
				Log.e("AIrForce", "onError :: " + error.getErrorCode() + " " + error.getErrorMessage());

				G.main.postDelayed(new Runnable() {

					@Override
					public void run() {
						AdsService.this.createAndLoadAd();
					}
				}, 100);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				log("success");
				Log.e("AIrForce", "success");
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		interstitialAd.loadAd();
	}

	///////////////////////////////////////////////

	public void showAdIfLoaded() {
		if (coinsModel.hideAds()) return;

		// If the current activity context differs from the one captured at load time, the ad is
		// reloaded instead of shown. Otherwise something is shown only when IronSource reports a
		// ready interstitial, and a loaded Facebook interstitial takes precedence.
		if (context != activityContext.getContext()) createAndLoadAd();
		else if (IronSource.isInterstitialReady()) {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			} else {
				IronSource.showInterstitial();
			}
		}

		// lastShow resets on every call past the hide check, even when nothing was shown, so the
		// five-minute throttle restarts either way.
		lastShow = System.currentTimeMillis();
	}

	///////////////////////////////////////////////

	private void log(String event) { // triggered as: requested, success, show
		Log.e("AdEventTessting iAd ", event);
		if (event.equalsIgnoreCase("requested")) {
			GoogleFbEvent.adRequestEvent(context, "fullscreen", "interstitialAd", "video", "true", getLoginString());
		} else if (event.equalsIgnoreCase("show")) {
			GoogleFbEvent.adViewdEvent(context, "fullscreen", "interstitialAd", "video", getLoginString());
		}
		new AnalyticsEventBuilder().setCategory("ads").setAction(event).execute();
	}

	/**
	 * A failure is recorded as an ad request with result "false" and sent under "ads_fullscreen"
	 * with its error code and message.
	 */
	private void log(String event, int errorCode, String errorMessage) {
		GoogleFbEvent.adRequestEvent(context, "fullscreen", "interstitialAd", "video", "false", getLoginString());
		Log.e("AdEventTessting iAd ", event + " errorCode :: " + errorCode + "  errorMessage :: " + errorMessage);
		new AnalyticsEventBuilder().setCategory("ads_fullscreen").setAction(event).addValue("errorCode", errorCode)
				.addValue("errorMessage", errorMessage).execute();
	}

	/**
	 * Google login takes precedence over Facebook; "No" means neither is logged in.
	 */
	private String getLoginString() {
		String Login = "No";
		if (loginModule.isGoogleLoggedIn()) Login = "google";
		else if (loginModule.isFacebookLoggedIn())
			Login = "facebook";
		return Login;
	}

	private void createIronAndLoadAd() {
		Log.e("adtrace", "createIronAndLoadAd");
		if (coinsModel.hideAds()) return;

		log("requested");

		if (interstitialAd != null) {
			interstitialAd.destroy();
		}

		// showAdIfLoaded compares against the context captured here to decide whether to reload.
		context = activityContext.getContext();

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {
				// Runs on a background thread; onPostExecute then continues on the main thread,
				// where IronSource is set up, and falls back to FALLBACK_USER_ID for a null or
				// empty id.
				return IronSource.getAdvertiserId(context);
			}

			@Override
			protected void onPostExecute(String s) {
				String userId = FALLBACK_USER_ID;
				if (!TextUtils.isEmpty(s)) {
					userId = s;
				}
				initIronSource(APP_KEY, userId);
			}
		}.execute();
	}

	private void initIronSource(String appKey, String userId) {
		Log.e("adtrace", "initIronSource");
		context = activityContext.getContext();

		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

		IronSource.setInterstitialListener(new InterstitialListener() {

			@Override
			public void onInterstitialAdClicked() {

			}

			@Override
			public void onInterstitialAdReady() {
				Log.e("AdEventTessting", "Load Listener");
				Log.e("adtrace", "onInterstitialAdReady");

			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

				// A failed load is only logged; this listener schedules no retry.
				log("errorxxx", ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());

			}

			@Override
			public void onInterstitialAdOpened() {

			}

			@Override
			public void onInterstitialAdClosed() {

				// Closing an ad requests a fresh interstitial after 100 ms for the next show.
				G.main.postDelayed(new Runnable() {

					@Override
					public void run() {
						AdsService.this.createAndLoadAd();
					}
				}, 100);
			}

			@Override
			public void onInterstitialAdShowSucceeded() {

			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

			}
		});

		// The listener is registered before init and the load request, so it is in place when load
		// callbacks arrive.
		IronSource.init(context, appKey);
		IronSource.setUserId(userId);
		IronSource.loadInterstitial();
	}
}
