/*
 * Contract for adapters that expose card views by position, with elevation settings.
 */
package com.evlalio.your_voice.category.view;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    /**
     * The factor is used to scale the base elevation up to a maximum elevation.
     */
    int MAX_ELEVATION_FACTOR = 3;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
