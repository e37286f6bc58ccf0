/*
 * Each filter pass runs performFiltering off the main thread and publishResults on it, and
 * publishResults swaps in the whole suggestions list. getCount and getItem read only that list and
 * never the ArrayAdapter's own items, so add() on the adapter would not show.
 */
package com.evlalio.your_voice.search.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.evlalio.your_voice.adapter.AutoCompleteFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of search suggestions for a query box: its filter asks AutoCompleteFetcher (on the
 * filter's background thread) for the suggestions of the text typed so far.
 */
public class SuggestAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Replaced as a whole by publishResults and never changed in place. It starts empty, so the
     * count is 0 before the first filter pass.
     */
    private List<String> suggestions = new ArrayList<>();

    public SuggestAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, or a null answer from the fetcher, leaves count at 0, and
                // publishResults then clears the list.
                if (constraint != null) {
                    List<String> found = AutoCompleteFetcher.autocomplete(constraint.toString());
                    if (found != null) {
                        results.values = found;
                        results.count = found.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result, whether zero suggestions or a failed fetch, resets to a fresh
                // empty list and invalidates the data instead of keeping stale entries.
                if (results != null && results.count > 0) {
                    suggestions = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    suggestions = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
