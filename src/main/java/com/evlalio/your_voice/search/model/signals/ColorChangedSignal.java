package com.evlalio.your_voice.search.model.signals;

/**
 * Callback that ColorModel.setColor dispatches after a new color is stored and saved.
 */
public interface ColorChangedSignal {
    void onColorChanged();
}
