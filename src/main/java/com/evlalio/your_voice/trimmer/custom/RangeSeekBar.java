/*
 * Keeps both thumbs as fractions from 0 to 1 of the range, with normalizedMin never above
 * normalizedMax. These fractions are converted to pixels for drawing and touch, and to values
 * through the absolute bounds. A touch picks a thumb on down and moves it on every move and on up
 * or cancel. The listener is told on move and on release, not on down. Values are returned rounded
 * to Integer, whatever T is.
 */
package com.evlalio.your_voice.trimmer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A seek bar with two thumbs that select a range [min, max] within the bounds given to the
 * constructor, whole numbers (Integer). The listener hears the user's moves of a thumb;
 * setSelectedMinValue and setSelectedMaxValue only place the thumbs.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final double absoluteMin;
    private final double absoluteMax;
    /**
     * Invariant: 0 ≤ normalizedMin ≤ normalizedMax ≤ 1, kept by both setters and by trackTouch.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    /**
     * Null when no thumb is being dragged. onTouchEvent uses it to route moves, and onDraw uses it
     * to highlight a thumb.
     */
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener<T> listener;

    private enum Thumb {
        MIN, MAX
    }

    /**
     * Told of the selected values after the user moved a thumb.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        absoluteMin = absoluteMinValue.doubleValue();
        absoluteMax = absoluteMaxValue.doubleValue();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are 12 dp and 4 dp converted to pixels; at density 2 the radius is 24 px and the
        // track is 8 px.
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        // For example, with bounds 0 to 60 and normalizedMin 0.25, this returns 15.
        return valueOf(normalizedToValue(normalizedMin));
    }

    public T getSelectedMaxValue() {
        return valueOf(normalizedToValue(normalizedMax));
    }

    /**
     * Placed within the bounds and not above the selected maximum.
     */
    public void setSelectedMinValue(T value) {
        // No upper clamp to 1 is needed because normalizedMax never exceeds 1. For example, with
        // bounds 0 to 100 and the maximum at 40, setSelectedMinValue(70) gives 0.7, which is
        // clipped to 0.4, so the minimum becomes 40.
        normalizedMin = Math.max(0d, Math.min(normalizedMax, valueToNormalized(value)));
        invalidate();
    }

    /**
     * Placed within the bounds and not below the selected minimum.
     */
    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.min(1d, Math.max(normalizedMin, valueToNormalized(value)));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 200 px when the parent sets no width limit.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The natural height is one thumb diameter plus padding. Under both AT_MOST and EXACTLY it
        // is only ever shrunk to the given size, never grown.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // The track is inset by one radius at each end, matching normalizedToScreen, so a thumb at
        // 0 or 1 is drawn fully inside the view.
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);
        float minX = normalizedToScreen(normalizedMin);
        float maxX = normalizedToScreen(normalizedMax);
        paint.setColor(Color.rgb(51, 181, 229));
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        paint.setColor(pressedThumb == Thumb.MIN ? Color.LTGRAY : Color.WHITE);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        paint.setColor(pressedThumb == Thumb.MAX ? Color.LTGRAY : Color.WHITE);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = pressedThumb(event.getX());
                if (pressedThumb == null) {
                    // A press away from both thumbs falls back to ordinary View handling and
                    // starts no drag.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouch(event.getX());
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    trackTouch(event.getX());
                    // The thumb is cleared before invalidate, so the redraw drops the highlight,
                    // and before notifyListener, so the listener sees the drag as finished.
                    pressedThumb = null;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                break;
        }
        // Returning true for every case keeps the rest of the gesture coming to this view.
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * The thumb under x (within two radii), the nearer one when both are; on a tie the one that
     * can move towards x.
     */
    private Thumb pressedThumb(float x) {
        float minDistance = Math.abs(x - normalizedToScreen(normalizedMin));
        float maxDistance = Math.abs(x - normalizedToScreen(normalizedMax));
        // For example, with a 24 px radius, a press 60 px from both thumbs is beyond 48 px and
        // selects nothing.
        if (Math.min(minDistance, maxDistance) > 2 * thumbRadius) {
            return null;
        }
        if (minDistance == maxDistance) {
            // Equal distances happen when both thumbs sit at the same spot. A press to the right
            // picks MAX, which can move right; a press to the left, or exactly on the thumbs,
            // picks MIN, which can move left.
            return x > normalizedToScreen(normalizedMax) ? Thumb.MAX : Thumb.MIN;
        }
        return minDistance < maxDistance ? Thumb.MIN : Thumb.MAX;
    }

    private void trackTouch(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == Thumb.MIN) {
            // The thumbs may meet but never cross; dragging MIN past MAX pins it at MAX.
            normalizedMin = Math.min(value, normalizedMax);
        } else if (pressedThumb == Thumb.MAX) {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
    }

    private float normalizedToScreen(double normalized) {
        // For example, with a view 248 px wide and a 24 px radius, the fraction 0.5 maps to 24 +
        // 0.5 × 200 = 124 px.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Before layout, or when the view is narrower than one thumb, this returns 0 instead of
        // dividing by zero or a negative width.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    private double normalizedToValue(double normalized) {
        return absoluteMin + normalized * (absoluteMax - absoluteMin);
    }

    private double valueToNormalized(T value) {
        // When both bounds are equal, every value maps to 0 instead of dividing by zero.
        if (absoluteMax == absoluteMin) {
            return 0d;
        }
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * The value rounded to an Integer, the number type of the callers' bounds.
     */
    @SuppressWarnings("unchecked")
    private T valueOf(double value) {
        // Rounds half up before the cast, so 14.5 gives 15 and 14.49 gives 14.
        return (T) Integer.valueOf((int) Math.round(value));
    }
}
