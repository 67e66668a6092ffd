/*
 * Draws a 24-hour heart-rate chart in which each reading sits at its minute of the day on x and
 * its rate on y, with dots joined into a polyline, three dashed guide lines, an average label and
 * an icon. setData copies the readings and calls refreshChartArea. That method lays out the plot
 * rectangle and scale factors, then calls refreshChartData, which rescales y from the highest rate
 * and caches pixel positions in wrapperList before refreshYAxisValue fills the tick values. onDraw
 * only reads these cached fields. A press near the curve selects the reading nearest in x, draws a
 * callout with its rate and time, and disables an enclosing SwipeRefreshLayout until the finger
 * lifts.
 */
package com.rennotec.zw.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rennotec.hardsdkdemo.ProductNeed.entity.HeartRateModel;
import com.rennotec.zw.R;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.util.MathHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HeartRateChart extends View {

    private static final String TAG = "HeartRateChart";

    /**
     * Content size without padding, set in onSizeChanged; both stay 0 until the first size
     * arrives.
     */
    private int mWidth;
    private int mHeight;


    /**
     * The chart keeps its own list, so clearing or changing the caller's list later does not
     * change what is plotted.
     */
    private List<HeartRateModel> heartData = new ArrayList<>();

    /**
     * One entry per reading, in heartData order, holding pixel x and y; the touch search treats x
     * as rising with index, which holds when the readings come in time order within one day.
     */
    private List<ChartWrapper<HeartRateModel>> wrapperList = new ArrayList<>();

    private Paint coordinatePaint;

    private Paint abscissaPaint;

    private Paint abscisDashPaint;

    /**
     * Dashes of 12 px drawn, 12 px gap, phase 3.
     */
    private DashPathEffect dashPathEffect;

    private int colorInfoBg;

    /**
     * Plot rectangle in view coordinates, rebuilt by refreshChartArea; it leaves room on the left
     * for y labels, at the top for one text line, and at the bottom for x labels.
     */
    private RectF mChartArea;

    /**
     * Sample text used only to measure how wide the y-label column must be.
     */
    private static final String MAX_Y_MSG = "bmp";

    /**
     * 7 dp spacing unit reused for label offsets and callout padding.
     */
    private int yAxisGap;

    private int abscissaInfoSize;

    private Paint dataPaint;

    /**
     * Top tick value and divisor of the y scale: 160 until data exists, then 1.5 times the highest
     * rate, truncated, so a top of 120 gives 180.
     */
    private int mYaxisMaxValue = 160;

    private HeartRateModel mTopValue;

    private Bitmap icon;

    private int averageValue;

    private ArrayList<Integer> yAxisMsgs;

    /**
     * Height of the measured label bounds; it insets the plot top and lifts each dashed line by
     * half a label.
     */
    private int yMsgHeight;

    /**
     * Pixels per minute of the day, so midnight to midnight fills the plot width.
     */
    private float pxPerMin;
    private float pxPerValue;

    /**
     * System touch slop, multiplied in isTouchPath to widen the area a press may hit.
     */
    private int touchSlop;

    /**
     * Index into wrapperList of the highlighted reading, or -1 for none; dispatchTouchEvent resets
     * it on UP and CANCEL.
     */
    private int touchIndex = -1;

    /**
     * Parses the testMomentTime strings; infoFormat turns them into hour:minute for the callout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat infoFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public HeartRateChart(Context context) {
        this(context, null);
    }

    public HeartRateChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per instance.
     */
    public HeartRateChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the paints once so drawing allocates none of them; the dash effect is only created
     * here and attached to abscisDashPaint in drawYAxisMsg.
     */
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(getResources().getColor(R.color.colorHeartIndicator));
        coordinatePaint.setStrokeWidth(3f);

        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        // 12 dp text size, also used as the layout unit for margins and arrowheads.
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.colorHeartIndicator));

        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(1f);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.colorHeartIndicator));
        dashPathEffect = new DashPathEffect(new float[]{12f, 12f}, 3f);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);
        colorInfoBg = getResources().getColor(R.color.colorHeartInfoBg);

        // The icon's size positions the average label and places the icon itself in drawData.
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.xinlvshujuxintubiao);

        yAxisGap = MathHelper.dip2px(getContext(), 7);
    }

    /**
     * Android calls this with the laid-out size before drawing; onDraw depends on the mChartArea
     * and yAxisMsgs it builds through refreshChartArea.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChange");
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();

        refreshChartArea();

    }


    private void refreshChartArea() {

        // The smaller of the text-bounds width and the advance measured with abscisDashPaint is
        // used, plus 5 px of space.
        Rect bonds = new Rect();
        abscissaPaint.getTextBounds(MAX_Y_MSG, 0, MAX_Y_MSG.length(), bonds);
        float yMsgLen = abscisDashPaint.measureText(MAX_Y_MSG, 0, MAX_Y_MSG.length());
        if (bonds.width() < yMsgLen) {
            yMsgLen = bonds.width();
        }
        yMsgLen += 5;

        yMsgHeight = bonds.height();

        // With no padding, a 40 px label column and a 20 px gap, left is 80; a 1080 x 600 view
        // with 36 px text gives right 1044 and bottom 600 - 54 = 546.
        mChartArea = new RectF(getPaddingLeft() + yMsgLen + (yAxisGap << 1),
                getPaddingTop() + yMsgHeight,
                getPaddingLeft() + mWidth - abscissaInfoSize,
                getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);

        // 1440 minutes, so a plot 1440 px wide gives 1 px per minute.
        int xAxisUnitTotal = 24 * 60;
        pxPerMin = mChartArea.width() / xAxisUnitTotal;

        float maxHeight = mChartArea.height() * 0.7f;
        // Only 70% of the height is scaled. For example, 400 px and a max of 160 give 1.75 px per
        // bpm. When there is data, refreshChartData below recomputes it from the new maximum.
        pxPerValue = maxHeight / mYaxisMaxValue;

        refreshChartData();
    }

    /**
     * Null is treated as an empty list. If called before the first size, the area is built from a
     * zero size and is rebuilt when onSizeChanged runs.
     */
    public void setData(List<HeartRateModel> data) {
        heartData.clear();
        if (data != null) {
            heartData.addAll(data);
        }

        refreshChartArea();
        invalidate();
    }

    /**
     * Turns heartData into pixel positions and the average; on empty data it clears the points.
     */
    private void refreshChartData() {
        if (heartData.size() > 0) {
            mTopValue = Collections.max(heartData, (o1, o2) -> o1.currentRate - o2.currentRate);
            Log.d(TAG, "Max value: " + mTopValue.currentRate);
            // A top of 120 gives a maximum of 180, so that reading lands 0.7 / 1.5, about 47%, of
            // the plot height above the bottom.
            mYaxisMaxValue = (int) (mTopValue.currentRate * 1.5);
            pxPerValue = mChartArea.height() * 0.7f / mYaxisMaxValue;

            wrapperList.clear();
            int temp = 0;
            for (int i = 0; i < heartData.size(); i++) {
                ChartWrapper<HeartRateModel> wrapper = new ChartWrapper<>();
                wrapper.data = heartData.get(i);
                // A reading at 06:30 is 390 minutes, so its x is left + 390 * pxPerMin.
                wrapper.x = mChartArea.left + getMinInDay(heartData.get(i).getTestMomentTime()) * pxPerMin;
                // Canvas y grows downward, so the value is subtracted from the bottom edge.
                wrapper.y = mChartArea.bottom - heartData.get(i).currentRate * pxPerValue;
                wrapperList.add(wrapper);
                temp += wrapper.data.currentRate;
            }
            // Integer division truncates, so readings of 70 and 71 average to 70. On empty data,
            // averageValue is 0; mTopValue and mYaxisMaxValue keep their previous values.
            averageValue = temp / heartData.size();

        } else {
            wrapperList.clear();
            averageValue = 0;
        }

        // Ticks are rebuilt even on empty data so they follow the current mYaxisMaxValue.
        refreshYAxisValue();
    }

    /**
     * Returns minutes since midnight; the date and seconds are dropped, so a time of 13:45:10
     * gives 825. A parse failure prints the trace and returns 0, placing the reading at the left
     * edge.
     */
    private float getMinInDay(String testMomentTime) {
        float sum = 0;
        try {
            Date date = dateFormat.parse(testMomentTime);

            sum = date.getHours() * 60 + date.getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * Ticks sit at half, 80% and 100% of the maximum. The halving is integer division before
     * rounding, so 181 gives 90, then 145 (144.8 rounded) and 181.
     */
    private void refreshYAxisValue() {
        yAxisMsgs = new ArrayList<>(3);
        int secondValue = Math.round(mYaxisMaxValue * 0.8f);
        int minValue = Math.round(mYaxisMaxValue / 2);
        int maxValue = Math.round(mYaxisMaxValue);
        yAxisMsgs.add(minValue);
        yAxisMsgs.add(secondValue);
        yAxisMsgs.add(maxValue);
    }

    /**
     * Axes and labels come first, then the data, and the touch callout last so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Y轴刻度值
        drawYAxisMsg(canvas);

        //X轴刻度值
        drawXAxisMsg(canvas);

        //绘制坐标系
        drawCoordinateAxes(canvas);

        //绘制数据点
        drawData(canvas);

        drawTouchData(canvas);

    }


    private void drawTouchData(Canvas canvas) {
        if (touchIndex >= 0) {

            float x = wrapperList.get(touchIndex).x;
            float y = wrapperList.get(touchIndex).y;

            // A vertical marker from the bottom edge up to two text sizes below the plot top, at
            // the selected reading's x.
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top + (abscissaInfoSize << 1), coordinatePaint);
            try {

                String info1 = String.format(Locale.CHINA, "%dbpm", wrapperList.get(touchIndex).data.currentRate);

                // The bubble starts one gap right of x and is padded by one gap, so its centre is
                // x + textWidth / 2 + 2 gaps; both text lines are centred there.
                float infoX = x + (dataPaint.measureText(info1) / 2) + (yAxisGap << 1);
                float infoY = y - dataPaint.getTextSize() - 3 * yAxisGap;
                String info2 = infoFormat.format(dateFormat.parse(wrapperList.get(touchIndex).data.getTestMomentTime()));

                // The outline goes from the bottom-left corner up, across the top, down the right
                // side, back along the bottom to one gap past startX, then down to the reading's
                // height, so a tail points at the dot.
                Path path = new Path();
                float startX = x + yAxisGap;
                // The height fits two text lines and four gaps.
                float startY = y - 4 * yAxisGap - 2 * dataPaint.getTextSize();
                float endX = startX + 2 * yAxisGap + dataPaint.measureText(info1);
                float endY = y - yAxisGap;
                path.moveTo(startX, endY);
                path.lineTo(startX, startY);
                path.lineTo(endX, startY);
                path.lineTo(endX, endY);
                path.lineTo(startX + yAxisGap, endY);
                path.lineTo(startX, y);
                path.close();

                // dataPaint is shared with the icon drawing, so its style and colour are set again
                // here each time.
                dataPaint.setStyle(Paint.Style.FILL);
                dataPaint.setColor(colorInfoBg);
                canvas.drawPath(path, dataPaint);

                dataPaint.setColor(Color.WHITE);
                dataPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(info1, infoX, infoY, dataPaint);
                // The time line sits one text size plus half a gap (integer-halved) below the rate
                // line.
                canvas.drawText(info2, infoX, infoY + dataPaint.getTextSize() + yAxisGap / 2, dataPaint);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws a 6 px dot at each point and one polyline through them in list order, then the average
     * label and icon; the label shows "0bpm" when there is no data.
     */
    private void drawData(Canvas canvas) {
        if (wrapperList.size() > 0) {
            Point lastPoint = null;
            Path path = null;
            // FILL_AND_STROKE gives solid dots; the style returns to STROKE before the path is
            // drawn so the polyline is not filled as a shape.
            coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (ChartWrapper<HeartRateModel> wrapper : wrapperList) {
                canvas.drawCircle(wrapper.x, wrapper.y, 6, coordinatePaint);
                // The first reading starts the path, and each later one adds a segment.
                if (lastPoint == null) {
                    lastPoint = new Point((int) wrapper.x, (int) wrapper.y);
                    path = new Path();
                    path.moveTo(wrapper.x, wrapper.y);
                } else {
                    path.lineTo(wrapper.x, wrapper.y);
                    lastPoint.set((int) wrapper.x, (int) wrapper.y);
                }
            }

            if (path != null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, coordinatePaint);
            }
        }

        String average = String.format(Locale.CHINA, "%dbpm", averageValue);
        float textWidth = abscissaPaint.measureText(average);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        // Centring at right minus half the width right-aligns the text to the plot edge; its
        // baseline at 85% of the icon height keeps it level with the icon.
        canvas.drawText(average, mChartArea.right - (textWidth / 2), mChartArea.top + icon.getHeight() * 0.85f, abscissaPaint);
        // The icon sits left of the text with 20 px between them.
        canvas.drawBitmap(icon, mChartArea.right - textWidth - icon.getWidth() - 20, mChartArea.top, dataPaint);
    }

    /**
     * Draws the unit label near the top of the label column, then each tick value at its scaled
     * height with a dashed line across the plot.
     */
    private void drawYAxisMsg(Canvas canvas) {
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("bpm", getPaddingLeft() + yAxisGap, mChartArea.top + (abscissaInfoSize << 1), abscissaPaint);

        for (int i = 0; i < yAxisMsgs.size(); i++) {
            float levelCoordinate = mChartArea.bottom - (yAxisMsgs.get(i)) * pxPerValue;
            canvas.drawText(String.valueOf(yAxisMsgs.get(i)), getPaddingLeft() + yAxisGap, levelCoordinate, abscissaPaint);

            Path dashPath = new Path();
            // With pxPerValue 2, tick 144 has its baseline at bottom - 288; the line is lifted
            // half a label height to meet the middle of the text.
            dashPath.moveTo(mChartArea.left, levelCoordinate - yMsgHeight / 2);
            dashPath.lineTo(mChartArea.right, levelCoordinate - yMsgHeight / 2);
            abscisDashPaint.setPathEffect(dashPathEffect);

            canvas.drawPath(dashPath, abscisDashPaint);
        }
    }

    /**
     * Hour labels 0, 6, 12, 18 and 24 sit at their minute offsets, centred by abscissaPaint, so
     * "24" lands on the right edge.
     */
    private void drawXAxisMsg(Canvas canvas) {
        float y = mChartArea.bottom + 1.5f * abscissaInfoSize;

        canvas.drawText("0", mChartArea.left, y, abscissaPaint);
        canvas.drawText("6", mChartArea.left + 60 * 6 * pxPerMin, y, abscissaPaint);
        canvas.drawText("12", mChartArea.left + 60 * 12 * pxPerMin, y, abscissaPaint);
        canvas.drawText("18", mChartArea.left + 60 * 18 * pxPerMin, y, abscissaPaint);
        canvas.drawText("24", mChartArea.left + 60 * 24 * pxPerMin, y, abscissaPaint);
    }

    /**
     * Draws the x axis with a right arrowhead and the y axis ending 1.2 text sizes below the top;
     * each arrowhead arm runs 0.3 text size on both axes, so it slopes at 45 degrees.
     */
    private void drawCoordinateAxes(Canvas canvas) {

        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        canvas.drawLine(mChartArea.right, mChartArea.bottom, mChartArea.right - abscissaInfoSize * 0.3f, mChartArea.bottom - abscissaInfoSize * 0.3f, coordinatePaint);
        canvas.drawLine(mChartArea.right, mChartArea.bottom, mChartArea.right - abscissaInfoSize * 0.3f, mChartArea.bottom + abscissaInfoSize * 0.3f, coordinatePaint);

        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.left, mChartArea.top + abscissaInfoSize * 1.2f, coordinatePaint);
        canvas.drawLine(mChartArea.left, mChartArea.top + abscissaInfoSize * 1.2f, mChartArea.left - abscissaInfoSize * 0.3f, mChartArea.top + abscissaInfoSize * 1.5f, coordinatePaint);
        canvas.drawLine(mChartArea.left, mChartArea.top + abscissaInfoSize * 1.2f, mChartArea.left + abscissaInfoSize * 0.3f, mChartArea.top + abscissaInfoSize * 1.5f, coordinatePaint);
    }

    /**
     * A DOWN is consumed only inside the curve area; when this returns false for DOWN, the rest of
     * that gesture is not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchPath(event)) {
                    disallowSwipeLayoutInterceptTouchEvent(true);
                    refreshTouchData2(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                refreshTouchData2(event);
                break;
            // dispatchTouchEvent has already set touchIndex to -1, so this redraw removes the
            // callout.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                disallowSwipeLayoutInterceptTouchEvent(false);
                invalidate();
                break;
        }
        return false;
    }

    /**
     * Binary search over wrapperList by x. With x at 10, 20, 30, 40 and a touch at 27: i starts at
     * 2, 27 is not past 30, so end becomes 2 and i becomes 1; 27 is past 20, start becomes 1, and
     * since the bounds are now adjacent, 27 is 7 from 20 but 3 from 30, so index 2 is chosen.
     */
    private void refreshTouchData2(MotionEvent event) {
        int start = 0;
        int end = wrapperList.size() - 1;
        int i = wrapperList.size() / 2;

        while (true) {
            //在大于i值一侧
            if (event.getX() > wrapperList.get(i).x) {
                start = i;
                if (end - start > 1) {
                    i = (start + end) / 2;
                } else {
                    // The nearer of the points at i and i + 1 is chosen. A single reading
                    // resolves to index 0.
                    if (i + 1 < wrapperList.size() && (Math.abs(event.getX() - wrapperList.get(i).x)) > Math.abs(event.getX() - wrapperList.get(i + 1).x)) {
                        touchIndex = i + 1;
                    } else {
                        touchIndex = i;
                    }

                    break;
                }
            } else {
                if (end - start > 1) {
                    end = i;
                    i = (start + i) / 2;
                } else {
                    // Here the nearer of the points at i and i - 1 is chosen, and i - 1 is used
                    // only when it lies inside the range.
                    if (i > start && Math.abs(event.getX() - wrapperList.get(i).x) > Math.abs(event.getX() - wrapperList.get(i - 1).x)) {
                        touchIndex = i - 1;
                    } else {
                        touchIndex = i;
                    }

                    break;
                }
            }
        }

        invalidate();
    }

    private void refreshTouchData(MotionEvent event) {
        int i = wrapperList.size() / 2;
        if (i != 0) {
            while (true) {
                //在大于i值一侧
                if (event.getX() > wrapperList.get(i).x) {
                    if (wrapperList.size() - (i + 1) > 1) {
                        i = (wrapperList.size() - i) / 2;
                    } else {
                        if (Math.abs(event.getX() - wrapperList.get(i).x) > Math.abs(event.getX() - wrapperList.get(i + 1).x)) {
                            touchIndex = i + 1;
                        } else {
                            touchIndex = i;
                        }

                        break;
                    }
                } else {
                    if (i > 1) {
                        i = i / 2;
                    } else {
                        if (Math.abs(event.getX() - wrapperList.get(i).x) > Math.abs(event.getX() - wrapperList.get(i - 1).x)) {
                            touchIndex = i - 1;
                        } else {
                            touchIndex = i;
                        }
                        break;
                    }
                }
            }
        } else {
            touchIndex = i;
        }

        invalidate();
    }

    /**
     * A press counts when x lies within three slops of the first and last points and y lies
     * between the plot top and two slops below its bottom; the size check comes first so the get
     * calls never run on an empty list.
     */
    private boolean isTouchPath(MotionEvent event) {
        return heartData.size() != 0 && event.getX() >= (wrapperList.get(0).x - 3 * touchSlop)
                && event.getX() <= (wrapperList.get(wrapperList.size() - 1).x + 3 * touchSlop)
                && event.getY() > mChartArea.top
                && event.getY() < mChartArea.bottom + 2 * touchSlop;

    }

    /**
     * Every gesture starting here keeps the direct parent from intercepting until UP or CANCEL,
     * when the highlighted reading is also cleared.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchIndex = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-enables the swipe layout if the view becomes INVISIBLE while a press still holds it
        // disabled; GONE is not handled here.
        if (visibility == INVISIBLE) {
            disallowSwipeLayoutInterceptTouchEvent(false);
        }
    }

    /**
     * Walks up the ancestors until it finds a SwipeRefreshLayout or reaches a parent that is not a
     * View; disabling that layout keeps a drag across the chart from starting a refresh.
     */
    private void disallowSwipeLayoutInterceptTouchEvent(boolean flag) {
        View parent = (View) getParent();
        while (!(parent instanceof SwipeRefreshLayout)) {
            if(parent.getParent() instanceof View){
                parent = (View) parent.getParent();
            }else
                break;
        }

        if (parent instanceof SwipeRefreshLayout) {
            parent.setEnabled(!flag);
        }
    }
}
