/*
 * Owns the lobby's item list and its loading state, and signals listeners when either changes.
 * Playlist or search results come in through update, the converter turns them into
 * CategoryDataItems, ad slots are inserted, and the state returns to Idle. Ads come from one
 * NativeAdsManager set by AdController, and if it arrives after items are shown, slots are added
 * then. The no-argument update removes every ad slot once CoinsModel reports that ads are hidden.
 */
package com.evlalio.your_voice.category.model;

import android.util.Log;

import com.facebook.ads.NativeAdsManager;
import com.evlalio.your_voice.DeviceMemoryManager;
import com.evlalio.your_voice.category.model.signals.LobbyItemsChangedSignal;
import com.evlalio.your_voice.category.model.signals.LobbyStateChangedSignal;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.youtube.play_list.value_object.PlayListValueObject;
import com.evlalio.your_voice.youtube.search.value_object.SearchValueObject;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.utils.Sizes;

import java.util.ArrayList;
import java.util.Random;

public class LobbyModel implements SingleTon {
    private ArrayList<CategoryDataItem> items = new ArrayList<>();
    private LobbyItemsChangedSignal lobbyItemsChangedSignal = (LobbyItemsChangedSignal) SignalsBag.inject(LobbyItemsChangedSignal.class).dispatcher;
    private LobbyStateChangedSignal lobbyStateChangedSignal = (LobbyStateChangedSignal) SignalsBag.inject(LobbyStateChangedSignal.class).dispatcher;
    private NativeAdsManager nativeAdsManager;
    private State state = State.Idle;
    private LobbyModelItemsConverter converter = Factory.inject(LobbyModelItemsConverter.class);
    private CoinsModel coinsModel = Factory.inject(CoinsModel.class);

    private Random random = new Random();
    private BillingService billingService = Factory.inject(BillingService.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    public void update() {
        // Does nothing unless ads are now hidden; it removes ad slots and never adds them back.
        if (!coinsModel.hideAds()) {
            return;
        }
        removeAds();
    }

    private void removeAds() {
        // Walking backward keeps the indexes still to be checked valid while entries are removed,
        // and each removed ad is disposed to release its view binding.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (items.get(i).type == CategoryDataItem.AD) {
                items.remove(i).dispose();
            }
        }
        lobbyItemsChangedSignal.onItemsChanged();
    }

    public NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    public void setAds(NativeAdsManager manager) {
        this.nativeAdsManager = manager;
        // Slots are added only when items are shown and nothing is loading; during loading, the
        // next update inserts them with this manager.
        if (items.size() > 0 && state == State.Idle) {
            addAds();
            lobbyItemsChangedSignal.onItemsChanged();
        }
    }

    public enum State {Loading, Idle}

    public void update(final SearchValueObject searchResultsItemDatas) {
        Log.e("26Aug", "searchResultsItemDatas ");
        // The list is replaced, not merged, so earlier items and ad slots are dropped.
        items = converter.convert(searchResultsItemDatas);
        addAds();
        lobbyItemsChangedSignal.onItemsChanged();
        setState(State.Idle);
    }

    public void update(PlayListValueObject playListValueObject) {
        Log.e("26Aug", "playListValueObject ");
        items = converter.convert(playListValueObject);
        addAds();
        lobbyItemsChangedSignal.onItemsChanged();
        setState(State.Idle);
    }

    private void addAds() {

        // Lists with zero or one item get no ads.
        if (coinsModel.hideAds() || items.size() <= 1) {
            return;
        }
        // Users with either subscription get no ad slots.
        if (billingService.isSubScribe("user_subscription_yearly_2016") || billingService.isSubScribe("user_subscription_monthly_2016")) {
            Log.e("subscribeAdd", "true");
            return;
        } else
            Log.e("subscribeAdd", "false");

        if (nativeAdsManager != null) {
            // one ad every 2nd (phone) or 3rd (tablet) position
            for (int i = items.size() - 1; i > 1; i--) {
                if (i % (Sizes.isTablet() ? 3 : 2) == 0) {
                    Log.e("26Aug", "added : " + i);
                    addAd(i);
                }
            }
        }
    }

    private void addAd(int i) {
        // i equal to size is allowed and appends at the end.
        if (i > items.size() || i < 0)
            return;
        CategoryAdItem adItem = new CategoryAdItem();
        items.add(i, adItem);
    }

    public void startLoading() {

        setState(State.Loading);
    }

    /**
     * Each call, even one to the current state, logs a GoogleFbEvent loading start or done event
     * with memory figures before listeners are told.
     */
    private void setState(State state) {
        switch (state) {
            case Loading:
                Log.e("iwnattocheck", "loading start");
                GoogleFbEvent.loadingStartEvent(activityContext.getContext(), EventConstants.SEARCH_SCREEN, EventConstants.LT_SEARCH_KAROKE,
                        DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize());
                break;
            case Idle:
                Log.e("iwnattocheck", "loading done");
                GoogleFbEvent.loadingDoneEvent(activityContext.getContext(), EventConstants.SEARCH_SCREEN, EventConstants.LT_SEARCH_KAROKE,
                        DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize(), "true");
                break;
        }
        this.state = state;
        lobbyStateChangedSignal.onStateChanged();
    }

    public State getState() {
        return state;
    }

    /**
     * Returns the live list, so changes made by callers show up here without any signal.
     */
    public ArrayList<CategoryDataItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CategoryDataItem> items) {
        this.items = items;
    }

    public void clearItems() {
        this.items.clear();
    }
}
