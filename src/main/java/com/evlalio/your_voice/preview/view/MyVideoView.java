package com.evlalio.your_voice.preview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of the preview_view layout, which PreviewScreen and the trimmer's player put in their
 * container: a VideoView with its MediaControllListener.
 */
public class MyVideoView extends VideoView {

    /**
     * The (Context, AttributeSet) constructor is the one the layout inflater needs. All behavior
     * comes from VideoView.
     */
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
