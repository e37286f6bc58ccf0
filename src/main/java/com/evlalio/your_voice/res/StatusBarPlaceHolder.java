/*
 * Empty view sized to the status bar, so layouts can reserve that space. Outside the editor,
 * onMeasure ignores the parent's specs and reports zero width, with the height taken from
 * getStatusBarHeight.
 */
package com.evlalio.your_voice.res;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ye.androidlifecycle.G;

public class StatusBarPlaceHolder extends View {

    public StatusBarPlaceHolder(Context context) {
        super(context);
        init();
    }

    public StatusBarPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusBarPlaceHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusBarPlaceHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Widens the view to MATCH_PARENT only when layout params are already present; with none,
     * nothing changes.
     */
    private void init() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The editor path measures normally. At run time the width is 0 and the height is the
        // status bar height, for example 0 when G.version is below KITKAT.
        if (isInEditMode())
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            setMeasuredDimension(0, getStatusBarHeight());
    }

    public int getStatusBarHeight() {
        if (G.version < Build.VERSION_CODES.KITKAT)
            return 0;

        if (isInEditMode())
            return 75;

        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is absent, which leaves the result at 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
}
