/*
 * Feeds a list or spinner with category titles from the injected CategoriesModel. When the model
 * has search data, that entry is placed at position 0 and every category shifts down by one. The
 * closed view shows only the title, while drop-down rows also colour the title by the item's vip
 * flag.
 */
package com.evlalio.your_voice.category.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.category.model.CategoryItemData;
import com.ye.androidlifecycle.Factory;

public class CategoriesAdapter extends BaseAdapter {

    private CategoriesModel categoriesModel = Factory.inject(CategoriesModel.class);

    @Override
    public int getCount() {
        // For example, five categories plus search data give a count of six, and five categories
        // without search data give five.
        return categoriesModel.getItems().size() + delta();
    }

    /**
     * Gives the index offset of 1 when the search entry occupies position 0, and 0 otherwise.
     */
    private int delta() {
        return categoriesModel.getSearchData() == null ? 0 : 1;
    }

    @Override
    public CategoryItemData getItem(int position) {
        if (position == 0 && categoriesModel.getSearchData() != null) {
            return categoriesModel.getSearchData();
        }
        // With search data present, position 1 maps to category index 0. Without it, positions map
        // directly.
        return categoriesModel.getItems().get(position - delta());
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not stable when search data appears or
        // disappears.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return applyTextView(getItem(position), convertView, parent, R.layout.category_title);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CategoryItemData item = getItem(position);
        View view = applyTextView(item, convertView, parent, R.layout.category_drop_down_item);
        TextView textView = (TextView) view.findViewById(R.id.text);
        View icon = view.findViewById(R.id.icon);
        // Regular items are white and vip items are gold. The icon stays hidden in both cases.
        if (!item.vip) {
            textView.setTextColor(Color.WHITE);
            icon.setVisibility(View.GONE);
        } else {
            textView.setTextColor(Color.parseColor("#ffc000"));
            icon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Reuses convertView when one is given and inflates otherwise. Both layouts passed in must
     * contain a TextView with id text.
     */
    private View applyTextView(CategoryItemData item, View convertView, ViewGroup parent, int resId) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        } else {
            view = convertView;
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(item.title);
        return view;
    }
}
