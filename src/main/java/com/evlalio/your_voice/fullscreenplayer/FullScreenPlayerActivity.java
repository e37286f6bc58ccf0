/*
 * Activity that, on creation, only sets the activity_full_screen_player layout as its content.
 */
package com.evlalio.your_voice.fullscreenplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evlalio.your_voice.R;

public class FullScreenPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);

    }


}
