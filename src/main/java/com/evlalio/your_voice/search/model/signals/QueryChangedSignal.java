package com.evlalio.your_voice.search.model.signals;

/**
 * Callback that SearchModel.setQuery dispatches when the query changes, after the category is
 * reset.
 */
public interface QueryChangedSignal {
    void onNewQuery();
}
