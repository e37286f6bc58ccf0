/*
 * Shows a list of strings in a spinner, drawing the selected item and each drop-down entry with
 * the same single-text row layout. Both view callbacks delegate to one builder that inflates a row
 * and sets its text from the list passed to the constructor.
 */
package com.evlalio.your_voice.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlalio.your_voice.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;

    private ArrayList<String> data;
    public Resources res;
    private Context context;

    public CustomSpinnerAdapter(Context context, ArrayList<String> objects) {
        super(context, R.layout.listitem_for_spinner, objects);
        this.context = context;
        this.data=objects;
        // The inflater is fetched once here and reused for every row.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position,
                                View convertView,
                                ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position,
                        View cnvertView,
                        ViewGroup parent) {

        return getCustomView(position, cnvertView, parent);
    }

    public View getCustomView(int position,
                              View convertView,
                              ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused; position must be a
        // valid index into data, or get throws.
        View mySpinner = inflater.inflate(R.layout.listitem_for_spinner, parent, false);
        TextView main_text = (TextView) mySpinner
                .findViewById(R.id.tvCategory);
        main_text.setText(data.get(position).toString());


        return mySpinner;
    }
}
