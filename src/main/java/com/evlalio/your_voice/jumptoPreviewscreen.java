package com.evlalio.your_voice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.ye.androidlifecycle.signal.SignalsBag;

/**
 * Hand-off from the effect editor (which opens it by name) to the preview: it keeps the saved
 * video's "path" and "karokename" in the "kkkkk" preferences, where PreviewScreen reads them,
 * shows PreviewScreen in the orientation of the "isVertical" extra, and closes at once.
 */
public class jumptoPreviewscreen extends Activity {
    /**
     * A field initializer, so the dispatcher is looked up when the activity is constructed, before
     * onCreate runs.
     */
    private ShowPreviewScreen showPreviewScreen = (ShowPreviewScreen) SignalsBag.inject(ShowPreviewScreen.class).dispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Portrait unless the extra says otherwise.
        boolean isVertical = intent.getBooleanExtra("isVertical", true);
        SharedPreferences.Editor editor = getSharedPreferences("kkkkk", MODE_PRIVATE).edit();
        editor.putString("path", intent.getStringExtra("path"));
        editor.putString("karokename", intent.getStringExtra("karokename"));
        // commit writes before returning, so PreviewScreen reads the new path and name, not stale
        // ones.
        editor.commit();
        showPreviewScreen.onSet(isVertical);
        showPreviewScreen.onShow(isVertical);
        finish();
    }
}
