/*
 * Holds one row of the settings popup list and fills it from a SettingsOption. bind writes the
 * option's text into the row's TextView and makes a tap on that text report the option to the
 * given callback.
 */
package com.evlalio.your_voice.video.settings.view.popup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.utils.HtmlBuilder;
import com.evlalio.your_voice.video.settings.model.SettingsOption;

public class SettingsPopupItemMediator extends RecyclerView.ViewHolder {
    private final TextView title;

    public SettingsPopupItemMediator(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.text);
    }

    public void bind(final SettingsOption option, final SettingsOptionSelectedCallback callback) {
        // Builds a bold title followed by a plain description, adding ": " only when the
        // description is non-empty. For example, "Speed" with "fast" gives a bold "Speed: " then
        // "fast", and "Speed" with "" gives only a bold "Speed". The description must be non-null
        // because isEmpty is called on it.
        title.setText(new HtmlBuilder().open(HtmlBuilder.Type.BOLD).append(option.title + (option.description.isEmpty() ? "" : ": ")).close(HtmlBuilder.Type.BOLD).append(option.description).build());
        // A new listener is set on every bind, so a recycled row reports the option it currently
        // shows.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onOptionSelected(option);
            }
        });
    }
}
