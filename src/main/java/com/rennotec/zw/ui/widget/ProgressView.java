/*
 * Draws a circular progress ring for values from 0 to 1, starting at the bottom and running
 * clockwise, as either 180 short dashes or a solid arc. When the layout does not fix the size, it
 * comes from the radius and stroke width. setProgress redraws the ring, and the animation methods
 * drive it through the "progress" property. One method animates between two values once; the other
 * pulses between 0 and 1 until cancelAnimate stops it and eases progress back to 0.
 */
package com.rennotec.zw.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.rennotec.zw.R;

/**
 *圆形进度条
 */

public class ProgressView extends View {
	private Paint mInnerPaint;
	/**
	 * Arc bounds, computed on the first draw and reused afterwards.
	 */
	RectF rect;
	private float mMaxProgress = 1.0f;
	/**
	 * Number of dash slots around the ring; each slot spans 360/180 = 2 degrees, and its dash
	 * covers half of that.
	 */
	private int mGranularity = 180;
	private int mEmptyColor = 0x50ffffff;
	private float progress=0;
	private float mRadius;
	private int mFilledColor = Color.WHITE;
	Paint progressPaint;
	private float mStrokeWidth;
	private int mStyle = 0;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
			mStrokeWidth = a.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.progressWidth));               //线宽
			mRadius = a.getDimensionPixelSize(7, getResources().getDimensionPixelSize(R.dimen.progressRadius));           //半径
			mEmptyColor = a.getColor(9, 0x50ffffff);
			mFilledColor = a.getColor(10, Color.WHITE);
			mStyle = a.getInt(11, 0);
			// The progress attribute is a whole percentage, so 75 becomes 0.75.
			progress=a.getInt(8,0)/(float)100;
			a.recycle();
		} else {
			this.mRadius = getResources().getDimensionPixelSize(R.dimen.progressRadius);
			this.mStrokeWidth = getResources().getDimensionPixelSize(R.dimen.progressWidth);
		}
		init();
	}

	private void init() {
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(mStrokeWidth);
		progressPaint.setColor(mEmptyColor);


		mInnerPaint = new Paint(progressPaint);
		mInnerPaint.setColor(mFilledColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int viewWidth, viewHeight;
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = widthSize;
		} else {
			// Wrap-content size is padding plus diameter plus two stroke widths: radius 50 and
			// stroke 4 with no padding give 108 px.
			viewWidth = (int)(getPaddingLeft() + (this.mRadius * 2) + (this.mStrokeWidth * 2) + getPaddingRight());
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = heightSize;
		} else {
			viewHeight = (int)(getPaddingTop() + (this.mRadius * 2) + (this.mStrokeWidth * 2) + getPaddingBottom());
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int pl = getPaddingLeft();
		int pt = getPaddingTop();
		int pr = getPaddingRight();
		int pb = getPaddingBottom();
		int usableWidth = getWidth() - (pl + pr);
		int usableHeight = getHeight() - (pt + pb);
		int cx = pl + usableWidth / 2;
		int cy = usableHeight / 2;
		// Degrees to fill; with mMaxProgress at 1, progress 0.5 gives 180.
		float innerSweep = progress/(mMaxProgress * 1.0f)*360;
		if (rect == null) {
			rect = new RectF();
			int size = (int)(this.mRadius * 2 + this.mStrokeWidth);
			int left = (int)(this.mStrokeWidth / 2);
			int top = (int)(this.mStrokeWidth / 2) + pt;
			int right = left + size;
			int bottom = top + size;
			rect.set(left, top, right, bottom);
			rect.offset(cx - this.mRadius - this.mStrokeWidth, cy - this.mRadius - this.mStrokeWidth);
		}
		float gap = (float)360 / (float)mGranularity;
		if (mStyle == 0) {
			for (int index = 0; index < mGranularity; index++) {
				// A slot is filled while its start angle is below the sweep: at 180 degrees, slots
				// 0 to 89 are filled and slot 90 onward stays empty.
				if (!(index * gap < innerSweep)) {
					canvas.drawArc(rect, 90F + (index * gap), gap / 2, false, progressPaint);
				} else {
					canvas.drawArc(rect, 90F + (index * gap), gap / 2, false, mInnerPaint);
				}
			}
		} else {
			// Any other style draws one filled arc, then the rest of the circle in the empty
			// colour.
			canvas.drawArc(rect, 90F, innerSweep, false, mInnerPaint);
			canvas.drawArc(rect, 90F + innerSweep, 360 - innerSweep, false, progressPaint);
		}
	}
	/**
	 * ObjectAnimator also calls this setter for the "progress" property, and each call redraws.
	 */
	public void setProgress(float progress)
	{
		this.progress=progress;
		invalidate();
	}
	public float getProgress(){
		return progress;
	}
	ObjectAnimator repeatAnimate;
	public void startAnimate(float start,float end){

		// One-shot 800 ms animation that is not stored, so cancelAnimate cannot stop it.
		ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "progress", start, end);progressAnimator.setInterpolator(new FastOutSlowInInterpolator());
		progressAnimator.setDuration(800);progressAnimator.start();
	}

	public void startAnimate() {
		repeatAnimate = ObjectAnimator.ofFloat(this, "progress", 0f, 1f);
		repeatAnimate.setInterpolator(new FastOutSlowInInterpolator());
		repeatAnimate.setDuration(800);
		// Reverse repeat runs from 0 to 1 and back, with no end until cancelled.
		repeatAnimate.setRepeatMode(ValueAnimator.REVERSE);
		repeatAnimate.setRepeatCount(ValueAnimator.INFINITE);
		repeatAnimate.start();

	}

	public void cancelAnimate()
	{
		if(repeatAnimate!=null&&repeatAnimate.isRunning())
		{
			repeatAnimate.cancel();
		}
		// Eases from the current value back to 0 even when no repeating animation was running.
		startAnimate(progress,0);
	}
}
