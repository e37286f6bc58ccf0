/*
 * Button whose background is darkened as soon as it is built. Every constructor chains to the
 * matching Button constructor and then calls init, which puts a color filter on the background
 * drawable.
 */
package com.evlalio.your_voice.res;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class DarkButton extends Button {
    public DarkButton(Context context) {
        super(context);
        init();
    }

    public DarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DarkButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * DARKEN blends the 0x55000000 filter color into the existing background drawable, dimming it
     * without replacing it.
     */
    private void init() {
        getBackground().setColorFilter(0x55000000, PorterDuff.Mode.DARKEN);
    }
}
