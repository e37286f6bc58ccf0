package com.evlalio.your_voice.trimmer.view.signals;

/**
 * Asks for the trimmer (VideoRecorderedPlayerActivity) on the current recording.
 */
public interface ShowTrimmerScreen {
    /**
     * Takes no recording; the opened activity finds the current one itself.
     */
    void onShow();
}
