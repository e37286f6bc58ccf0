package com.evlalio.your_voice.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.evlalio.your_voice.R;

/**
 * SeekBar that draws a dot at each percentage position, filled once progress reaches it.
 */
public class DottedSeekBar extends SeekBar {

	/**
	 * array of percentage SeekBar dots positions
	 */
	private int[] mDotsPositions = null;
	/**
	 * the bitmap for the non-filled dot (showing progress not reached yet)
	 */
	private Bitmap mDotBitmap = null;
	
	private Bitmap mDotfillBitmap = null;
	/**
	 * constructors
	 */
	public DottedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	public DottedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public DottedSeekBar(Context context) {
		super(context);
		init(null);
	}

	/**
	 * initialize the SeekBar with the custom dots attributes
	 * @param attrs the SeekBar attributes (contains the custom SeekBar attributes)
	 */
	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.DottedSeekBar, 0, 0);
		// get the value of attribute dots
		int dotsResourceId = typedArray.getResourceId(1, 0);
		if (dotsResourceId != 0) {
			// get the array of percentage positions (the array is defined as an integer array)
			mDotsPositions = getResources().getIntArray(dotsResourceId);
		}

		// get the value of attribute dotsDrawable
		int dotDrawableResourceId = typedArray.getResourceId(0, 0);
		if (dotDrawableResourceId != 0) {
			// get the drawable as a bitmap
			mDotBitmap = BitmapFactory.decodeResource(getResources(), dotDrawableResourceId);
		}
		
		// These defaults always replace whatever the XML attributes set above.
		setDots(new int[] {20,40,60,80,100});
		setDotsDrawable(R.drawable.gray_progres);
		setDotsFillDrawable(R.drawable.blue_progress);
	}

	/**
	 * set the dots positions of the SeekBar
	 * @param dots array of percentage positions
	 */
	public void setDots(int[] dots) {
		mDotsPositions = dots;
		invalidate();
	}

	/**
	 * set the dot drawable of the SeekBar
	 * @param resourceId the dot drawable resource id
	 */
	public void setDotsDrawable(int resourceId) {
		mDotBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		invalidate();
	}
	
	public void setDotsFillDrawable(int resourceId) {
		mDotfillBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// draw the graphic thumb & progress
		super.onDraw(canvas);
		int w = getMeasuredWidth(); 
		Log.e("widthheight", "w == "+getMeasuredWidth()+"   h== "+getMeasuredHeight());
		// Pixels per progress unit; with width 500 and max 100 this is 5, so a dot at 60 is drawn
		// at x 300. Integer division gives 0 when max exceeds width, and max 0 throws.
		int h = w / getMax();
		// if dot parameters are not null
		if ((mDotsPositions != null) && (mDotsPositions.length != 0) && (mDotBitmap != null) && mDotfillBitmap != null) {
			// draw the dot for each position on the seekbar
			for (int position : mDotsPositions) {
				Bitmap bitmapToDraw = mDotBitmap;
				// Progress equal to the position already counts as reached.
				if(getProgress()>=position){
					bitmapToDraw = mDotfillBitmap;
				}
				// Dots sit at a fixed 10px from the top, and their left edge is placed at the
				// position.
				canvas.drawBitmap(bitmapToDraw,
					h*position,
					10,
					null);
				Log.e("tyyyy", ""+position);
			}
		}
	}
	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
	}

}
