/*
 * Image view for the logo slot, built on ImageRes. All four constructors forward unchanged, and
 * getImageRes supplies the id that ImageRes loads from the cache or, in the editor, sets directly.
 */
package com.evlalio.your_voice.res;

import android.content.Context;
import android.util.AttributeSet;

public class LogoImage extends ImageRes {
    public LogoImage(Context context) {
        super(context);
    }

    public LogoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LogoImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getImageRes() {
        return 0;
    }
}
