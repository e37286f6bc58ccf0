package com.ye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Smoke test of the build: Robolectric builds the app from the manifest and the resources APK made
 * by aapt, and the dialog layout that ExitAlertCommand inflates through com.ye.activity.R has the
 * views it casts.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesSmokeTest {
    @Test
    public void appIsBuiltAndCustomDialogInflates() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.evlalio.your_voice", app.getPackageName());
        assertEquals("Your Voice", app.getString(com.evlalio.your_voice.R.string.app_name));
        assertEquals(com.evlalio.your_voice.R.layout.custom_dialog, R.layout.custom_dialog);

        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, com.evlalio.your_voice.R.style.AppTheme));
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        assertTrue(dialogView.findViewById(R.id.title) instanceof TextView);
        assertTrue(dialogView.findViewById(R.id.msg) instanceof TextView);
    }
}
