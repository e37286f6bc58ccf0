/*
 * Image view that shows the coin artwork. ImageRes does all the loading; this subclass only
 * supplies the resource id, which getImageRes returns during construction.
 */
package com.evlalio.your_voice.res;

import android.content.Context;
import android.util.AttributeSet;

import com.evlalio.your_voice.R;

public class CoinImage extends ImageRes {
    public CoinImage(Context context) {
        super(context);
    }

    public CoinImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoinImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns a constant id, so it gives the right value even when ImageRes calls it before this
     * class's fields are set.
     */
    @Override
    protected int getImageRes() {
        return R.mipmap.coin;
    }
}
