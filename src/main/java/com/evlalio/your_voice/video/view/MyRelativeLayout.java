package com.evlalio.your_voice.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root layout of the record screen (R.id.parentlayout): a plain RelativeLayout.
 */
public class MyRelativeLayout extends RelativeLayout {
    /**
     * Only the constructor layout inflation calls; creating one in code needs an AttributeSet too.
     */
    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
