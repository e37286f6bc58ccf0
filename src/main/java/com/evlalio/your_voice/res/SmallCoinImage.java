/*
 * Image view that shows the small coin. It differs from CoinImage only in its id, which comes from
 * R.drawable rather than R.mipmap; ImageRes turns that id into the displayed bitmap.
 */
package com.evlalio.your_voice.res;

import android.content.Context;
import android.util.AttributeSet;

import com.evlalio.your_voice.R;

public class SmallCoinImage extends ImageRes {
    public SmallCoinImage(Context context) {
        super(context);
    }

    public SmallCoinImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallCoinImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmallCoinImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getImageRes() {
        return R.drawable.small_coin;
    }
}
