/*
 * Activity that inflates activity_extra, forces landscape orientation and puts a fixed placeholder
 * text into its txt_vid view.
 */
package com.evlalio.your_voice.tavEffect;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlalio.your_voice.R;

public class ExtraActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        // Set screen orientation to landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // findViewById returns null if the layout has no txt_vid view, and setText would then
        // throw.
        TextView textView = findViewById(R.id.txt_vid);
        textView.setText("hey..");
    }

}
