/*
 * Draws a target picker: a rounded bar with minimum, middle and maximum labels above it, and a
 * triangular marker below it with the current value and an optional title printed underneath.
 * Touches on the bar set mCurrentPercent, the 0 to 1 position along barRect, and from it
 * mCurrentTarget between minTarget and maxTarget; dispatchTouchEvent keeps the parent from taking
 * over the drag. unitType picks the text format: 0 floors counts to multiples of 2000, and 1
 * treats values as minutes shown as hours plus 0 or 30 minutes. barRect is built in onSizeChanged,
 * so drawing and touch handling depend on a size change having happened first.
 */
package com.rennotec.zw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.rennotec.zw.R;
import com.rennotec.zw.util.MathHelper;

import java.util.Locale;

public class TargetSeekBar extends View {

    Paint barPaint;
    private float triangleWidth;
    private Paint scalePaint;
    private Point mCurrentPoint;
    private Point mLeftP;
    private Point mRightP;
    private Path path;
    private RectF barRect;
    private int barHeight;
    private int scaleTextSize;
    private int textGap;
    /**
     * Defaults for the range ends; the XML attributes can replace them in the constructor.
     */
    private int minTarget = 2000;
    private int maxTarget = 18000;
    private int mCurrentTarget;
    private float mCurrentPercent;
    /**
     * Touch slack in pixels, −1 until isTouchSeekBar first computes it as 5 dp.
     */
    private int mFaultTolerance = -1;
    private OnSeekListener listener;
    private int unitType;
    private String title;

    public TargetSeekBar(Context context) {
        this(context, null);
    }

    public TargetSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TargetSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the TargetSeekBar styleable: 2 is the minimum, 1 the
        // maximum, 3 the unit type (default 0) and 0 the title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TargetSeekBar);
        minTarget = typedArray.getInt(2, minTarget);

        maxTarget = typedArray.getInt(1, maxTarget);
        unitType = typedArray.getInt(3,0);
        title = typedArray.getString(0);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setColor(getResources().getColor(R.color.colorSeekBar));

        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setColor(getResources().getColor(R.color.colorSeekBar));
        scalePaint.setTextAlign(Paint.Align.CENTER);
        scalePaint.setTextSize(MathHelper.sp2px(context, 12));

        barHeight = MathHelper.dip2px(context, 10);
        scaleTextSize = MathHelper.sp2px(context, 12);
        textGap = MathHelper.dip2px(context, 4);
        triangleWidth = MathHelper.dip2px(context, 10);


        mCurrentPoint = new Point();
        mLeftP = new Point();
        mRightP = new Point();
        path = new Path();

        // mCurrentTarget is still 0 here, so this percent lasts only until setCurrentValue or a
        // touch replaces it.
        mCurrentPercent = (float) (mCurrentTarget - minTarget) / (maxTarget - minTarget);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar spans the padded width and sits below room for one 12 sp label line plus
        // textGap; its height is barHeight, 10 dp.
        barRect = new RectF();
        barRect.set(getPaddingLeft(),
                getPaddingTop() + scaleTextSize + textGap,
                w - getPaddingRight(),
                getPaddingTop() + scaleTextSize + textGap + barHeight);
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScaleInfo(canvas);
        // A corner radius of half the height rounds both ends into semicircles.
        canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, barPaint);
        drawThumbView(canvas);

    }

    /**
     * For unitType 0, integer division floors the value: 7999 / 2000 * 2000 is 6000. For unitType
     * 1, 445 minutes is 7 h with 25 left over, shown as "7 h 00 min", and 470 gives "7 h 30 min".
     * Any other unitType returns an empty string.
     */
    public String getFormatValue(int value) {
        String v = "";
        switch (unitType) {
            case 0:
               v= String.valueOf(value / 2000 * 2000);
                break;
            case 1:
                v = String.format(Locale.CHINA,"%d h %02d min",value / 60,value%60>=30?30:0);
                break;
        }
        return v;
    }

    /**
     * Short form for the scale labels: the plain number for unitType 0, otherwise whole hours from
     * minutes, so 480 becomes "8h".
     */
    private String getFormatScale(int value) {
        String s;
        switch (unitType) {
            case 0:
                s = String.valueOf(value);
                break;
            default:
                s = String.format(Locale.CHINA,"%dh",value / 60);
                break;
        }
        return s;
    }

    private void drawScaleInfo(Canvas canvas) {
        scalePaint.setTextSize(MathHelper.sp2px(getContext(), 12));
        // Labels are centered on x, so the end labels are pulled inward by half the bar height and
        // half the width of the unformatted number, keeping them over the rounded ends; y is a
        // baseline textGap above the bar.
        float x = barRect.left + barHeight / 2 + scalePaint.measureText(String.valueOf(minTarget)) / 2;
        float y = barRect.top - textGap ;
        canvas.drawText(getFormatScale(minTarget), x, y, scalePaint);

        x = barRect.right - barHeight / 2 - scalePaint.measureText(String.valueOf(maxTarget)) / 2;
        canvas.drawText(getFormatScale(maxTarget), x, y, scalePaint);

        // The middle label shows the midpoint of the range, 10000 with the default ends, at the
        // bar's center.
        String midV = getFormatScale((maxTarget + minTarget) / 2);
        float midX = barRect.left + barRect.width() / 2 ;
        canvas.drawText(midV, midX, y, scalePaint);
    }
    private void drawThumbView(Canvas canvas) {
        // The marker's tip sits textGap below the bar at the current percent along it. Its two
        // base corners lie triangleWidth lower and triangleWidth apart, giving an upward-pointing
        // triangle.
        mCurrentPoint.set((int) (mCurrentPercent * barRect.width() + barRect.left), (int) (barRect.bottom + textGap));
        mLeftP.set((int) (mCurrentPoint.x - triangleWidth / 2), (int) (mCurrentPoint.y + triangleWidth));
        mRightP.set((int) (mLeftP.x + triangleWidth), mLeftP.y);

        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(mCurrentPoint.x, mCurrentPoint.y);
        path.lineTo(mLeftP.x, mLeftP.y);
        path.lineTo(mRightP.x, mRightP.y);
        path.lineTo(mCurrentPoint.x, mCurrentPoint.y);
        path.close();
        canvas.drawPath(path, barPaint);
        scalePaint.setTextSize(MathHelper.sp2px(getContext(), 18));
        // The value is drawn at 18 sp with its baseline one text height below the triangle base,
        // and the title goes one 18 sp line further down at 12 sp; the paint ends at 12 sp for the
        // next drawScaleInfo.
        canvas.drawText(getFormatValue(mCurrentTarget), mCurrentPoint.x, mLeftP.y + scalePaint.getTextSize(), scalePaint);
        scalePaint.setTextSize(MathHelper.sp2px(getContext(), 12));
        if(!TextUtils.isEmpty(title)){
            canvas.drawText(title, mCurrentPoint.x, mLeftP.y + MathHelper.sp2px(getContext(), 18) + scalePaint.getTextSize(), scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the padded area returns false, so the view gets no more events from that
        // gesture. Returning true makes this view the touch target, so MOVE events keep arriving
        // even though they return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isTouchSeekBar(event)) {
                    return false;
                }
                refreshSeekBar(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only dragging notifies the listener, and it passes the formatted text rather
                // than the raw value; a press moves the marker without a callback.
                refreshSeekBar(event);
                if (listener != null) {
                    listener.onSeek(this, getFormatValue(mCurrentTarget));
                }
                break;
            default:
                break;

        }
        return false;
    }


    private void refreshSeekBar(MotionEvent event) {
        float x = event.getX();
        Log.d("SeekBar", "x: " + x);
        Log.d("SeekBar", "barRect: " + barRect);
        // x is clamped to the bar, so the percent stays in 0 to 1. Example with the default range:
        // bar left 20, width 400 and x 220 give 0.5, and the target is 0.5 × 16000 + 2000 = 10000,
        // truncated to int.
        if (x <= barRect.left) {
            mCurrentPercent = 0;
        } else if (x >= barRect.right) {
            mCurrentPercent = 1;
        } else {
            mCurrentPercent = (x - barRect.left) / barRect.width();
        }
        mCurrentTarget = (int) (mCurrentPercent * (maxTarget - minTarget) + minTarget);
        Log.d("SeekBar", "currentTarget:" + mCurrentTarget);
        Log.d("SeekBar", "currentPercent:" + mCurrentPercent);
        invalidate();

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from intercepting from the press until release or
                // cancel, so drags stay with the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
    private boolean isTouchSeekBar(MotionEvent event) {
        float mX = event.getX();
        float mY = event.getY();
        if (mFaultTolerance == -1) {
            mFaultTolerance = MathHelper.dip2px(getContext(), 5);
        }
        // The hit area reaches twice the slack beyond the left and right padding, and one slack
        // above the top padding and below the full height.
        boolean resultX = mX >= (getPaddingLeft() - mFaultTolerance * 2) &&
                mX <= (getWidth() - getPaddingRight() + mFaultTolerance * 2);
        boolean resultY = mY >= (getPaddingTop() - mFaultTolerance) &&
                mY <= (getHeight() + mFaultTolerance);
        return resultX && resultY;
    }
    /**
     * The value is stored as given and the percent follows from it, so the marker stays on the bar
     * only for values between minTarget and maxTarget.
     */
    public void setCurrentValue(int value) {
        mCurrentTarget = value;
        mCurrentPercent = (float) (mCurrentTarget - minTarget) / (maxTarget - minTarget);
        invalidate();
    }
    /**
     * Rounds mCurrentTarget in place and returns it, leaving mCurrentPercent unchanged. For
     * unitType 0, 7999 becomes 6000. For unitType 1, 445 drops its 25 minutes to become 420, while
     * 470 drops 50 and gains 30 to become 450.
     */
    public int getCurrentValue() {
        if (unitType == 0) {
            mCurrentTarget = mCurrentTarget / 2000 * 2000;
        }else if (unitType ==1){
            int minute = mCurrentTarget % 60;
            mCurrentTarget = mCurrentTarget - minute + (mCurrentTarget%60<30?0:30);
        }
        return mCurrentTarget;
    }

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.listener = seekListener;
    }
    /**
     * Receives this view and the text from getFormatValue on each drag step.
     */
    public interface OnSeekListener {
        void onSeek(View v, String value);
    }
    private String change30MinUnit(String value) {
        String result = "";
        try {
            String min = "";
            String[] sleepStr = value.split("h");
            if (sleepStr != null && sleepStr.length >= 2 && sleepStr[1].endsWith("min")) {
                String[] mins = sleepStr[1].split("min");
                if (mins != null && mins.length >= 1) {
                    if (Integer.parseInt(mins[0].trim()) < 30) {
                        min = "0";
                    } else {
                        min = "30";
                    }
                }
                result = sleepStr[0] + "h " + min + " min";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private String change2000Unit(String value) {
        String suitStr = "";
        try {
            int curStr = Integer.parseInt(value) / 2000 * 2000;
            suitStr = String.valueOf(curStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suitStr;
    }
}
