/*
 * Draws a fixed horizontal scene from five decoded bitmaps: deviceBitmap at the left, bandBitmap
 * four device widths in, arrowBitmap just left of it, and a row of circleBitmap dots between them.
 * The number of dots shown is scaled by progress. startAnimate drives progress from 0 to 1 through
 * an ObjectAnimator on the "progress" property, which calls setProgress and so redraws on every
 * frame. stopAnimate freezes the row at 0.8. setErrorState overlays errorBitmap above the middle
 * of the row.
 */
package com.rennotec.zw.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.rennotec.zw.R;

public class SearchingView extends View {
    private float progress = 1;
    private ObjectAnimator animator;
    Paint paint;
    Bitmap deviceBitmap,bandBitmap,arrowBitmap,circleBitmap,errorBitmap;
    private int count;
    private int progressLength;
    boolean isError = false;
    public SearchingView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchingView(Context context) {
        this(context, null);
    }

    public SearchingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deviceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shebeishousuoshouji);
        bandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shebeishousuoshouhuan);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shebeishousuoxiangyou);
        circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shebeishousuoyuandian);
        errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shebeisousuobudao);

        // Space for dots is four device widths, less the band, twice the arrow and four circle
        // widths. Example: device 100, band 50, arrow 20 and circle 10 give 400 - 50 - 40 - 40 =
        // 270, and count = 270 / 20 = 13, since each dot takes its own width plus an equal gap.
        progressLength = deviceBitmap.getWidth() * 4 - bandBitmap.getWidth()
                - arrowBitmap.getWidth()*2 - circleBitmap.getWidth()*4;
        count = progressLength / (circleBitmap.getWidth()*2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the width is always five device widths and the height
        // one device height, each plus padding.
        int contentWidth = deviceBitmap.getWidth() * 5+ getPaddingLeft() + getPaddingRight();
        int contentHeight = deviceBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(contentWidth, contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(deviceBitmap,getPaddingLeft(),getPaddingTop(),paint);
        int d =  (deviceBitmap.getHeight() - bandBitmap.getHeight())/2;
        canvas.drawBitmap(bandBitmap, deviceBitmap.getWidth() * 4+getPaddingLeft(),getPaddingTop()+d,paint);
        canvas.drawBitmap(arrowBitmap, deviceBitmap.getWidth() * 4+getPaddingLeft()
                -arrowBitmap.getWidth()*2,getPaddingTop()+  (deviceBitmap.getHeight() - arrowBitmap.getHeight())/2,paint);


        // count * progress is a float, so a fractional value still draws one more dot: with count
        // 13 and progress 0.5, i runs 0 to 6 and seven dots appear. Dot i sits 2 * (i + 1) circle
        // widths right of the device's right edge, vertically centered on it.
        for(int i = 0 ; i<count*progress;i++){
            canvas.drawBitmap(circleBitmap,
                    (circleBitmap.getWidth()*2*(i+1)) + deviceBitmap.getWidth() +
                            getPaddingLeft(),
                    (deviceBitmap.getHeight() - circleBitmap.getHeight())/2+getPaddingTop(),paint);
        }

        if(isError){
            // Centered horizontally on the middle of progressLength; its bottom edge rests one
            // circle height above the device's vertical center.
            canvas.drawBitmap(errorBitmap,deviceBitmap.getWidth()+getPaddingLeft()+
                            progressLength/2 - errorBitmap.getWidth()/2,
                    getPaddingTop()+(deviceBitmap.getHeight()/2 - circleBitmap.getHeight() -
                            errorBitmap.getHeight()),paint);
        }


    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void startAnimate() {
        if (animator != null) animator.cancel();
        // The property name must match setProgress and getProgress, which the animator reaches by
        // name; each cycle restarts from zero every 2000 ms until cancelled.
        animator = ObjectAnimator.ofFloat(this, "progress", 0.0f, 1.0f);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }


    public void setErrorState(boolean isError){
        this.isError = isError;
        invalidate();
    }
    public void stopAnimate() {
        if (animator != null) {
            animator.cancel();
        }
        // After cancelling, a fixed, mostly full row is shown instead of whatever frame the
        // animation stopped on.
        setProgress(0.8f);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Ending the animator here keeps it from updating the view after the view has left the
            // window.
            animator.end();
        }
    }




}
