/*
 * Feeds a list of settings options to a RecyclerView, one SettingsPopupItemMediator row per
 * option. The list and the callback are supplied together through init. Each row is inflated from
 * settings_popup_item and bound to the option at its position, with the same callback.
 */
package com.evlalio.your_voice.video.settings.view.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.video.settings.model.SettingsOption;

import java.util.ArrayList;

public class SettingsPopupListAdapter extends RecyclerView.Adapter<SettingsPopupItemMediator> {
    /**
     * Starts empty, so getItemCount returns 0 and no rows are drawn until init is called.
     */
    private ArrayList<SettingsOption> items = new ArrayList<>();
    private SettingsOptionSelectedCallback callback;

    /**
     * Keeps the given list itself, not a copy, and redraws every row. The callback is stored for
     * rows bound after this call.
     */
    public void init(ArrayList<SettingsOption> options, SettingsOptionSelectedCallback callback) {
        items = options;
        this.callback = callback;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SettingsPopupItemMediator onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_popup_item, parent, false);
        return new SettingsPopupItemMediator(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsPopupItemMediator holder, int position) {
        // Every row gets the same callback, so a tap reports only the tapped row's option.
        holder.bind(items.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
