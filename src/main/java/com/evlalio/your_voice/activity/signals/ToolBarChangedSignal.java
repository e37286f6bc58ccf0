/*
 * Declares the callback that hands listeners the toolbar after it has changed.
 */
package com.evlalio.your_voice.activity.signals;

import androidx.appcompat.widget.Toolbar;

public interface ToolBarChangedSignal {
    void onToolBarChanged(Toolbar toolbar);
}
