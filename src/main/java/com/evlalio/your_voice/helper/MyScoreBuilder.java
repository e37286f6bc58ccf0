package com.evlalio.your_voice.helper;

import com.evlalio.your_voice.R;
import com.ye.scoregame.image_loader.ScoreOptionsBuilder;

public class MyScoreBuilder extends ScoreOptionsBuilder {

    public MyScoreBuilder() {
        // R.raw.loading is shown as the placeholder while an image loads.
        showImageOnLoading(R.raw.loading);
    }
}
