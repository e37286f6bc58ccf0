/*
 * Draws a progress ring: a full track circle, then an arc swept clockwise from the top in
 * proportion to progress out of 100, with the whole-number percentage centred inside. setProgress
 * clamps the value and redraws, and onDraw rebuilds the arc bounds from the current size on every
 * pass.
 */
package com.evlalio.your_voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A donut-shaped progress view: a ring whose arc, from the top clockwise, shows progress out of
 * 100, with the percentage in the middle. Its "progress" property can be animated
 * (R.animator.progress_anim).
 */
public class DonutProgress extends View {
    private static final float MAX = 100;
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and scaled by density, so at density 2 the
        // ring is 12 pixels thick.
        float density = getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(6 * density);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(6 * density);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Kept within 0..100.
     */
    public void setProgress(float progress) {
        // For example 150 becomes 100 and -5 becomes 0, so the sweep in onDraw never passes a full
        // circle or runs backwards.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the bounds by half its width keeps the
        // whole ring inside the view.
        float inset = finishedPaint.getStrokeWidth() / 2;
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(box, 0, 360, false, unfinishedPaint);
        // At progress 25 the sweep is 25 / 100 * 360 = 90 degrees, from -90 (the top) to 0.
        canvas.drawArc(box, -90, progress / MAX * 360, false, finishedPaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The cast truncates, so 99.7 shows as 99%.
        canvas.drawText((int) progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
