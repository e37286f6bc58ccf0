/*
 * Sets a raw loading resource as the image shown while an image loads.
 */
package com.evlalio.your_voice;

import com.ye.scoregame.image_loader.ScoreOptionsBuilder;

public class MyScoreBuilder extends ScoreOptionsBuilder {

//    生成option，用于显示加载动画等
    public MyScoreBuilder() {
        showImageOnLoading(R.raw.loading);
    }
}
