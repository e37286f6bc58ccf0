/*
 * Base list adapter over a List set by subclasses through setItems, using each item's position as
 * its id; subclasses still supply getView.
 */
package com.ye.activity.mediator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AdapterMediator<DATA_TYPE> extends BaseAdapter {
    private List<DATA_TYPE> items;

    protected void setItems(List<DATA_TYPE> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // items starts out null, so setItems must run before the adapter is queried.
        return items.size();
    }

    @Override
    public DATA_TYPE getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View inflate(int layoutRes, ViewGroup parent) {
        // attachToRoot is false, so the list attaches the row itself while the parent supplies its
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
