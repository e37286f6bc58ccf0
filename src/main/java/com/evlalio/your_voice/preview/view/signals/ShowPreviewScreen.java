package com.evlalio.your_voice.preview.view.signals;

/**
 * Brings up the Preview screen for the recording saved under "path" in the "kkkkk" preferences.
 * onSet only records the orientation; onShow records it and opens the screen.
 */
public interface ShowPreviewScreen {

    /**
     * isPortrait is the orientation to record, as in onSet.
     */
    void onShow(boolean isPortrait);

    void onSet(boolean isPortrait);
}
