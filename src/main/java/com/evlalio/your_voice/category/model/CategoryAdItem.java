/*
 * List item for one native ad slot in the lobby. It takes its ad from LobbyModel's shared manager
 * on first use and keeps it, and it tracks the one view the ad is registered with so that view can
 * be changed or released.
 */
package com.evlalio.your_voice.category.model;

import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.ye.androidlifecycle.Factory;

public class CategoryAdItem extends CategoryDataItem {
    private NativeAd nativeAd;
    private LobbyModel lobbyModel = Factory.inject(LobbyModel.class);
    private View adView;

    public CategoryAdItem() {
        type = AD;
    }

    public NativeAd getAd() {
        if (nativeAd == null) {
            nativeAd = lobbyModel.getNativeAdsManager().nextNativeAd();
        }
        return nativeAd;
    }

    @Override
    public void dispose() {
        if (nativeAd != null) {
            if (adView != null) {
                nativeAd.unregisterView();
            }
            nativeAd = null;
        }
        adView = null;
    }

    public void register(View view, MediaView mediaView) {
        // Binding again to the same view does nothing; a different view first unregisters the old
        // one.
        if (adView == view) {
            return;
        }
        NativeAd ad = getAd();
        if (adView != null) {
            ad.unregisterView();
        }
        ad.registerViewForInteraction(view, mediaView);
        adView = view;
    }

    public void registerIronSource() {
    }
}
