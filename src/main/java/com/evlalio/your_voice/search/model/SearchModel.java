/*
 * Singleton that keeps the current search query and category in a SearchData, saved through
 * RestoreService under SearchData. Each setter writes through with put and then save. onRestore
 * swaps in the stored object when one exists; otherwise the defaults stay.
 */
package com.evlalio.your_voice.search.model;

import com.evlalio.your_voice.search.model.signals.QueryChangedSignal;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

public class SearchModel implements SingleTon, RestoreSignal {
    private final static String SEARCH_DATA = "SearchData";
    private RestoreService restoreService = Factory.inject(RestoreService.class);
    private SearchData searchData = new SearchData();
    private QueryChangedSignal queryChangedSignal = SignalsBag.inject(QueryChangedSignal.class).dispatcher;

    private void save() {
        restoreService.put(SEARCH_DATA, searchData);
        restoreService.save();
    }

    @Override
    public void onRestore(Scheduler scheduler) {
        SearchData search = (SearchData) restoreService.get(SEARCH_DATA);
        if (search != null)
            searchData = search;
    }

    public String getQuery() {
        return searchData.title;
    }

    public int getCategory() {
        return searchData.category;
    }

    /**
     * Saves the category without firing any signal.
     */
    public void setCategory(int category) {
        searchData.category = category;
        save();
    }

    public void setQuery(String query) {
        // Compares the raw input with the stored, capitalized title, so "cat" against a stored
        // "Cat" does not return early and resets the category. query must be non-null and at least
        // one character long.
        if(query.equals(searchData.title))
            return;

        query = query.substring(0, 1).toUpperCase() + query.substring(1);
        searchData.title = query;
        searchData.category = -1;
        // The signal fires before persisting, and listeners already see the new title and a
        // category of -1.
        queryChangedSignal.onNewQuery();
        save();
    }
}
