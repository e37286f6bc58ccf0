/*
 * Listener contract called when the category type changes; it carries no payload.
 */
package com.evlalio.your_voice.category.model.signals;

public interface CategoryTypeSignal {
    void onCategoryTypeChanged();
}
