// Local stand-in for the unserved baoyz PullRefreshLayout library: a FrameLayout around one
// scrolling child. Pulling down from its top past a threshold calls onRefresh and shows a spinner,
// which stays until setRefreshing(false). All refresh styles show the same spinner.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A pull-to-refresh container, inflated from XML.
 */
public class PullRefreshLayout extends FrameLayout {

    /** Told when the user pulls to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulling;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
        // In this stub every refresh style shows a plain ProgressBar, unlike the library, whose
        // setRefreshStyle selects a style-specific drawable.
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSpinnerOnTop();
    }

    /** Accepts any style; they all show the same spinner. */
    public void setRefreshStyle(int type) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows (true) or hides (false) the spinner; does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        showSpinnerOnTop();
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && !contentCanScrollUp())
                    pulling = true;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulled = event.getY() - downY > pullDistance && !contentCanScrollUp();
                pulling = false;
                if (pulled && spinner.getVisibility() != VISIBLE) {
                    setRefreshing(true);
                    if (listener != null)
                        listener.onRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
        }
        return true;
    }

    private boolean contentCanScrollUp() {
        View content = getChildCount() > 0 && getChildAt(0) != spinner ? getChildAt(0) : null;
        return content != null && content.canScrollVertically(-1);
    }

    /** Keeps the spinner above the content, centred at the top. */
    private void showSpinnerOnTop() {
        if (spinner.getParent() == null)
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }
}
