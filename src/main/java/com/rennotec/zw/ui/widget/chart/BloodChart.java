/*
 * Plots a day of blood-pressure readings as two polylines over a 24-hour axis, with a reading's x
 * taken from its minute of day and its y from a pressure scale, plus an average label and a
 * callout for the touched reading. setData copies the readings and calls refreshChartArea, which
 * sizes the plot rectangle and the pixel scales, then refreshChartData2 builds one positioned
 * wrapper per reading and refreshYAxisValue picks the grid values. onDraw paints labels, axes,
 * both lines and the callout; drawData2 also sorts wrapperList and touchList by x, and isTouchPath
 * and the binary search in refreshTouchData rely on that order. While a reading is being dragged,
 * an enclosing SwipeRefreshLayout is disabled.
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
import android.view.ViewParent;

import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.zw.R;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.MathHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BloodChart extends View {
    private static final String SAMPLE_TEXT = "bmp";
    private static final String TAG = "HearRateChart";
    private static final int Y_AXIS_INFO_GAP = 7;
    /**
     * Pressure value mapped to 70% of the chart height; it starts at 240 and becomes 1.5 times the
     * top diastolic reading once data arrives, so the highest diastolic point sits near 47% of the
     * height.
     */
    private float mYaxisMaxValue = 240;
    private int mWidth;
    private int mHeight;
    private RectF mChartArea;
    /**
     * Gap in pixels from Y_AXIS_INFO_GAP through MathHelper.dip2px, used for label offsets and
     * callout padding.
     */
    private int yAxisGap;
    private ArrayList<Integer> yAxisMsgs;
    private Paint dataPaint;
    private Paint abscissaPaint;
    private Paint coordinatePaint;
    private Paint abscisDashPaint;
    private Paint innerPointPaint;

    /**
     * Pixels per pressure unit, 0.7 times chart height over mYaxisMaxValue; a 400 px high area
     * with a maximum of 195 gives about 1.44 px per unit.
     */
    private float pxPerValue;
    /**
     * Pixels per minute across the 1440-minute day, so a 720 px wide area gives 0.5 px per minute.
     */
    private float pxPerMin;
    private DashPathEffect dashPathEffect;
    private int yMsgHeight;
    private int abscissaInfoSize;
    private int touchSlop;
    private Bitmap icon;
    private int colorHigh;
    private int colorLow;
    private int colorInfoBg;
    /**
     * wrapperList and touchList hold the same wrapper objects built in refreshChartData2; both are
     * re-sorted by x in drawData2, and touchIndex indexes touchList.
     */
    private List<ChartWrapper<BloodPressure>> wrapperList = new ArrayList<>();
    private List<ChartWrapper<BloodPressure>> touchList = new ArrayList<>();
    /**
     * The view's own copy of the readings; setData fills it and refreshChartData2 reorders it by
     * diastolic value.
     */
    private List<BloodPressure> data = new ArrayList<>();
    private BloodPressure mTopValue;
    /**
     * Index into touchList of the reading whose callout is shown, or -1 for none; setData resets
     * it, and so does dispatchTouchEvent on up or cancel.
     */
    private int touchIndex = -1;
    /**
     * averageL holds the truncated mean of systolicPressure and averageH that of
     * diastolicPressure; both keep their last values, 0 at first, when the data is empty.
     */
    private int averageL;
    private int averageH;
    /**
     * dateFormat parses each reading's testMomentTime; infoFormat renders only hours and minutes
     * for the callout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat infoFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * The two shorter constructors delegate here, so init runs once per instance.
     */
    public BloodChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BloodChart(Context context) {
        this(context, null);
    }

    public BloodChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // touchSlop scales the tolerance zones checked in isTouchPath.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(getResources().getColor(R.color.colorBloodIndicator));
        coordinatePaint.setStrokeWidth(3);

        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        // abscissaInfoSize is both the text size and the unit for margins, the bottom label band
        // and the arrow heads.
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.colorBloodIndicator));

        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(1);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.colorBloodIndicator));
        // Dashes of 12 px on and 12 px off, starting 3 px into the pattern; drawYAxisMsg applies
        // this to abscisDashPaint.
        dashPathEffect = new DashPathEffect(new float[]{12, 12}, 3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);
        colorHigh = getResources().getColor(R.color.colorHigh);
        colorLow = getResources().getColor(R.color.colorLow);

        colorInfoBg = getResources().getColor(R.color.colorHeartInfoBg);

        icon = BitmapFactory.decodeResource(getResources(), R.drawable.xueyashujuxueyatubiao);
        yAxisGap = MathHelper.dip2px(getContext(), Y_AXIS_INFO_GAP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChange");
        // mWidth and mHeight exclude padding; refreshChartArea adds the left and top padding back
        // when placing the rectangle.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();
        refreshChartArea();
    }

    /**
     * Builds mChartArea, recomputes both scales and then rebuilds point positions, so it reruns on
     * every size or data change; onDraw reads the mChartArea and yAxisMsgs created along this
     * path.
     */
    private void refreshChartArea() {
        Rect bonds = new Rect();
        abscissaPaint.getTextBounds(SAMPLE_TEXT, 0, SAMPLE_TEXT.length(), bonds);
        // The Y label column width is the smaller of the sample text's bound width under
        // abscissaPaint and its measured width under abscisDashPaint, plus 5 px.
        float yMsgLen = abscisDashPaint.measureText(SAMPLE_TEXT, 0, SAMPLE_TEXT.length());
        if (bonds.width() < yMsgLen) {
            yMsgLen = bonds.width();
        }
        yMsgLen += 5;
        yMsgHeight = bonds.height();
        // The left edge leaves the label column and two gaps, the top one text height, the right
        // one text size, and the bottom 1.5 text sizes for the hour labels from drawXAxisMsg.
        mChartArea = new RectF(
                getPaddingLeft() + yMsgLen + (yAxisGap * 2),
                getPaddingTop() + yMsgHeight,
                mWidth + getPaddingLeft() - abscissaInfoSize,
                getPaddingTop() + mHeight - 1.5f * abscissaInfoSize
        );
        int xAxisUnitTotal = (24 * 60);
        pxPerMin = mChartArea.width() / xAxisUnitTotal;
        float maxHeight = mChartArea.height() * 0.7f;
        // Uses the current mYaxisMaxValue; refreshChartData2 replaces both it and pxPerValue when
        // readings exist.
        pxPerValue = maxHeight / mYaxisMaxValue;
        refreshChartData2();
    }

    /**
     * Null is treated as an empty list, and the selection is cleared because old indexes into
     * touchList would no longer match.
     */
    public void setData(List<BloodPressure> data) {
        this.data.clear();
        touchIndex = -1;
        if (data != null)
            this.data.addAll(data);
        refreshChartArea();
        invalidate();
    }

    /**
     * With no readings, the wrapper lists and averages keep their previous contents and only the Y
     * grid values are rebuilt.
     */
    private void refreshChartData2() {
        if (data.size() > 0) {
            wrapperList.clear();
            touchList.clear();
            // Ascending diastolic order puts the highest diastolic reading last as mTopValue;
            // systolic values play no part in the scale.
            Collections.sort(data, (o1, o2) -> o1.diastolicPressure - o2.diastolicPressure);
            mTopValue = data.get(data.size() - 1);
            // The axis maximum becomes 1.5 times the top diastolic value, truncated, so 130 gives
            // 195. pxPerValue is rescaled to it before the points are placed.
            mYaxisMaxValue = (int) (mTopValue.diastolicPressure * 1.5);
            pxPerValue = mChartArea.height() * 0.7f / mYaxisMaxValue;


            int tempH = 0;
            int tempL = 0;
            for (int i = 0; i < data.size(); i++) {
                ChartWrapper<BloodPressure> wrapper = new ChartWrapper<>();
                wrapper.data = data.get(i);
                float left = mChartArea.left;
                // A reading at 06:30 is minute 390; at 0.5 px per minute it lands 195 px right of
                // the left edge.
                wrapper.x = (left + (getMinInDay(data.get(i).getTestMomentTime()) * pxPerMin));
                // y holds the diastolic point and y2 the systolic one; values are subtracted from
                // the bottom, so larger pressures sit higher.
                wrapper.y = mChartArea.bottom - (data.get(i).diastolicPressure * pxPerValue);
                wrapper.y2 = (mChartArea.bottom - (data.get(i).systolicPressure * pxPerValue));
                wrapperList.add(wrapper);
                touchList.add(wrapper);
                tempH += wrapper.data.diastolicPressure;
                tempL += wrapper.data.systolicPressure;
            }
            // Integer division truncates: diastolic values 81 and 84 average to 82.
            averageH = tempH / data.size();
            averageL = tempL / data.size();
        }

        refreshYAxisValue();
    }

    private void refreshChartData() {
        if (data.size() > 0) {
            wrapperList.clear();
            touchList.clear();
            Collections.sort(data, (o1, o2) -> o1.diastolicPressure - o2.diastolicPressure);
            mTopValue = data.get(data.size() - 1);
            BloodPressure firstDate = Collections.min(data, (o1, o2) -> getMinInDay(o1.testMomentTime) - getMinInDay(o2.testMomentTime));
            int fistDataHour = getMinInDay(firstDate.testMomentTime) / 60;
            for (int j = 0; j < fistDataHour; j++) {
                ChartWrapper<BloodPressure> wrapper = new ChartWrapper<>();
                wrapper.x = mChartArea.left + j * 60 * pxPerMin;
                wrapper.y = mChartArea.bottom;
                wrapperList.add(wrapper);

            }

            Log.d(TAG, "Max value: " + mTopValue.diastolicPressure);
            int tempH = 0;
            int tempL = 0;
            for (int i = 0; i < data.size(); i++) {
                ChartWrapper<BloodPressure> wrapper = new ChartWrapper<>();
                wrapper.data = data.get(i);
                float left = mChartArea.left;
                wrapper.x = (left + (getMinInDay(data.get(i).getTestMomentTime()) * pxPerMin));
                wrapper.y = mChartArea.bottom - (data.get(i).diastolicPressure * pxPerValue);
                wrapper.y2 = (mChartArea.bottom - (data.get(i).systolicPressure * pxPerValue));
                wrapperList.add(wrapper);
                touchList.add(wrapper);
                tempH += wrapper.data.diastolicPressure;
                tempL += wrapper.data.systolicPressure;
            }
            averageH = tempH / data.size();
            averageL = tempL / data.size();
            mYaxisMaxValue = (int) (mTopValue.diastolicPressure * 1.5);
        }

        refreshYAxisValue();
    }

    /**
     * Lines at 80, 120 and 160 are always listed; the current maximum is added only above 200, so
     * a top diastolic of 150 adds 225, while 130 gives 195 and no fourth line.
     */
    private void refreshYAxisValue() {
        yAxisMsgs = new ArrayList<>(3);
        yAxisMsgs.add(80);
        yAxisMsgs.add(120);
        yAxisMsgs.add(160);
        if (mYaxisMaxValue > 200) {
            yAxisMsgs.add((int) mYaxisMaxValue);
        }
    }

    /**
     * Grid and axes are drawn first so the lines, points and callout paint over them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawYAxisMsg(canvas);
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawData2(canvas);
        drawTouchData(canvas);
    }

    /**
     * The callout anchors on the selected reading's diastolic point; the vertical line uses
     * coordinatePaint with the color and style drawData2 last gave it.
     */
    private void drawTouchData(Canvas canvas) {
        if (touchIndex >= 0) {
            //画线
            float x = touchList.get(touchIndex).x;
            float y = touchList.get(touchIndex).y;
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top + abscissaInfoSize * 2, coordinatePaint);
            try {
                // The first text line shows the diastolic value, then the systolic one.
                String info1 = String.format(Locale.CHINA, "%d/%dHg",
                        touchList.get(touchIndex).data.diastolicPressure,
                        touchList.get(touchIndex).data.systolicPressure);
                // The box's left edge is x plus one gap and the text sits one more gap inside, so
                // its centre is x plus two gaps plus half the text width.
                float infoX = dataPaint.measureText(info1) / 2 + x + yAxisGap * 2;
                float infoY = y - dataPaint.getTextSize() - yAxisGap * 3;
                // If the timestamp fails to parse, the ParseException skips the whole box and only
                // the vertical line remains.
                String info2 = infoFormat.format(dateFormat.parse(touchList.get(touchIndex).data.getTestMomentTime()));
                // The outline goes up the left side, across the top, down the right side, back
                // along the bottom to one gap from the left, then down to the point's height,
                // which forms a pointer toward the reading.
                Path path = new Path();
                float left = x + yAxisGap;
                float top = y - yAxisGap * 4 - dataPaint.getTextSize() * 2;
                float right = left + dataPaint.measureText(info1) + yAxisGap * 2;
                float bottom = y - yAxisGap;
                path.moveTo(left, bottom);
                path.lineTo(left, top);
                path.lineTo(right, top);
                path.lineTo(right, bottom);
                path.lineTo(left + yAxisGap, bottom);
                path.lineTo(left, y);
                path.close();
                dataPaint.setStyle(Paint.Style.FILL);
                dataPaint.setColor(colorInfoBg);
                canvas.drawPath(path, dataPaint);
                dataPaint.setColor(Color.WHITE);
                // dataPaint keeps the centre alignment and white color after this method returns.
                dataPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(info1, infoX, infoY, dataPaint);
                canvas.drawText(info2, infoX, infoY + dataPaint.getTextSize() + (yAxisGap / 2), dataPaint);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Diastolic points and line use colorHigh and systolic ones colorLow. Sorting both lists here
     * gives isTouchPath and refreshTouchData their x order; readings within the same whole pixel
     * keep their previous relative order because Collections.sort is stable.
     */
    private void drawData2(Canvas canvas) {
        if (data.size() > 0) {
            Point point = null;
            Point point1 = null;
            Path path = null, path1 = null;
            Collections.sort(wrapperList, (o1, o2) -> (int) o1.x - (int) o2.x);
            Collections.sort(touchList, (o1, o2) -> (int) o1.x - (int) o2.x);

            for (ChartWrapper<BloodPressure> wrapper : wrapperList) {
                // point only marks the first wrapper, which starts both paths with moveTo; every
                // later wrapper extends them.
                if (point == null) {
                    point = new Point((int) wrapper.x, (int) wrapper.y);
                    point1 = new Point((int) wrapper.x, (int) wrapper.y2);
                    path = new Path();
                    path1 = new Path();
                    path.moveTo(wrapper.x, wrapper.y);
                    path1.moveTo(wrapper.x, wrapper.y2);
                    continue;
                }
                path.lineTo(wrapper.x, wrapper.y);
                point.set((int) wrapper.x, (int) wrapper.y);
                path1.lineTo(wrapper.x, wrapper.y2);
                point1.set((int) wrapper.x, (int) wrapper.y2);
            }

            if (path != null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                coordinatePaint.setColor(colorHigh);
                canvas.drawPath(path, coordinatePaint);
                coordinatePaint.setColor(colorLow);
                canvas.drawPath(path1, coordinatePaint);
            }

            // Points are drawn after the lines so the 6 px circles cover the line joints.
            coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (ChartWrapper<BloodPressure> wrapper : wrapperList) {
                coordinatePaint.setColor(colorHigh);
                canvas.drawCircle(wrapper.x, wrapper.y, 6, coordinatePaint);
                coordinatePaint.setColor(colorLow);
                canvas.drawCircle(wrapper.x, wrapper.y2, 6, coordinatePaint);

            }
        }
        // The average label and icon are drawn even with no readings, then showing the last
        // computed averages.
        String average = String.format(Locale.CHINA, "%d/%dHg", averageH, averageL);
        float textWidth = abscissaPaint.measureText(average);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        // Centring the text at right minus half its width puts its right edge on mChartArea.right;
        // the icon sits 20 px further left of the text.
        canvas.drawText(average, mChartArea.right - (textWidth / 2), mChartArea.top + icon.getHeight() * 0.85f, abscissaPaint);
        canvas.drawBitmap(icon, mChartArea.right - textWidth - icon.getWidth() - 20, mChartArea.top, dataPaint);
    }

    private void drawData(Canvas canvas) {
        if (data.size() > 0) {
            Point point = null;
            Path path = null;
            Collections.sort(wrapperList, (o1, o2) -> (int) o1.x - (int) o2.x);
            Collections.sort(touchList, (o1, o2) -> (int) o1.x - (int) o2.x);

            for (ChartWrapper<BloodPressure> wrapper : wrapperList) {
                if (point == null) {
                    point = new Point((int) wrapper.x, (int) wrapper.y);
                    path = new Path();
                    path.moveTo(wrapper.x, wrapper.y);
                    continue;
                }
                if (wrapper.data != null) {
                    path.lineTo(wrapper.x, wrapper.y2);
                }
                path.lineTo(wrapper.x, wrapper.y);

                point.set((int) wrapper.x, (int) wrapper.y);
            }

            if (path != null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, coordinatePaint);
            }

            for (ChartWrapper<BloodPressure> wrapper : wrapperList) {
                if (wrapper.data == null) {
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(wrapper.x, wrapper.y, 6, coordinatePaint);
                    canvas.drawCircle(wrapper.x, wrapper.y, 3, innerPointPaint);
                    continue;
                }

                coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(wrapper.x, wrapper.y, 6, coordinatePaint);
                canvas.drawCircle(wrapper.x, wrapper.y2, 6, coordinatePaint);
            }
        }
        String average = String.format(Locale.CHINA, "%d/%dHg", averageL, averageH);
        float textWidth = abscissaPaint.measureText(average);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(average, mChartArea.right - (textWidth / 2), mChartArea.top + icon.getHeight() * 0.85f, abscissaPaint);
        canvas.drawBitmap(icon, mChartArea.right - textWidth - icon.getWidth() - 20, mChartArea.top, dataPaint);
    }

    /**
     * Each label is centred one gap right of the left padding, with its baseline at its value's
     * height.
     */
    private void drawYAxisMsg(Canvas canvas) {
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("bp", getPaddingLeft() + yAxisGap, mChartArea.top + (abscissaInfoSize * 2), abscissaPaint);
        for (int i = 0; i < yAxisMsgs.size(); i++) {
            float levelCoordinate = mChartArea.bottom - (yAxisMsgs.get(i) * pxPerValue);
            canvas.drawText(
                    String.valueOf(yAxisMsgs.get(i)),
                    getPaddingLeft() + yAxisGap,
                    levelCoordinate,
                    abscissaPaint);
            Path dashPath = new Path();
            // The dashed line is raised by half the text height, in integer division, so it passes
            // through the label's middle rather than its baseline.
            dashPath.moveTo(mChartArea.left, levelCoordinate - yMsgHeight / 2);
            dashPath.lineTo(mChartArea.right, levelCoordinate - yMsgHeight / 2);
            abscisDashPaint.setPathEffect(dashPathEffect);
            canvas.drawPath(dashPath, abscisDashPaint);
        }
    }

    /**
     * Hour labels at minutes 0, 360, 720, 1080 and 1440 fall on the left edge, the quarter points
     * and the right edge.
     */
    private void drawXAxisMsg(Canvas canvas) {
        float bottom = mChartArea.bottom + (1.5f * abscissaInfoSize);
        canvas.drawText("0", mChartArea.left, bottom, abscissaPaint);
        canvas.drawText("6", mChartArea.left + (360 * pxPerMin), bottom, abscissaPaint);
        canvas.drawText("12", mChartArea.left + (720 * pxPerMin), bottom, abscissaPaint);
        canvas.drawText("18", mChartArea.left + (1080 * pxPerMin), bottom, abscissaPaint);
        canvas.drawText("24", mChartArea.left + (1440 * pxPerMin), bottom, abscissaPaint);
    }

    /**
     * Each arrow head stroke reaches 0.3 text sizes back and aside; the Y axis stops 1.2 text
     * sizes below the top.
     */
    private void drawCoordinateAxes(Canvas canvas) {
        //draw x axis
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        //draw x arrow
        canvas.drawLine(mChartArea.right, mChartArea.bottom, mChartArea.right - 0.3f * abscissaInfoSize,
                mChartArea.bottom - 0.3f * abscissaInfoSize, coordinatePaint);
        canvas.drawLine(mChartArea.right, mChartArea.bottom, mChartArea.right - 0.3f * abscissaInfoSize,
                mChartArea.bottom + 0.3f * abscissaInfoSize, coordinatePaint);

        //draw Y axis
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.left,
                mChartArea.top + 1.2f * abscissaInfoSize, coordinatePaint);
        //draw y arrow
        canvas.drawLine(mChartArea.left, mChartArea.top + 1.2f * abscissaInfoSize, mChartArea.left - 0.3f * abscissaInfoSize,
                mChartArea.top + 1.5f * abscissaInfoSize, coordinatePaint);
        canvas.drawLine(mChartArea.left, mChartArea.top + 1.2f * abscissaInfoSize, mChartArea.left + 0.3f * abscissaInfoSize,
                mChartArea.top + 1.5f * abscissaInfoSize, coordinatePaint);
    }

    private int getHourInDay(String testMomentTime) {
        Date date = null;
        try {
            date = dateFormat.parse(testMomentTime);
            return date.getHours();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns minutes since midnight, 0 to 1439, in the default time zone that dateFormat also
     * parses in; an unparseable timestamp gives 0, so that reading plots at the left edge.
     */
    private int getMinInDay(String testMomentTime) {
        Date date = null;
        try {
            date = dateFormat.parse(testMomentTime);
            return date.getHours() * 60 + date.getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A down inside the plotted span selects a reading and returns true so move and up events
     * follow; any other down returns false and the view gets no more of that gesture. On up or
     * cancel, dispatchTouchEvent has already set touchIndex to -1, so the redraw removes the
     * callout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchPath(event)) {
                    disallowSwipeLayoutInterceptTouchEvent(true);
                    refreshTouchData(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                disallowSwipeLayoutInterceptTouchEvent(false);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                refreshTouchData(event);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Binary search over touchList in ascending x; it runs only after a down that returned true,
     * so the list is not empty. With x values 10, 50, 90, 130 and a touch at 120: i starts at 2,
     * 120 > 90 sets head to 2, tail is 3, and 130 is nearer, so touchIndex becomes 3.
     */
    private void refreshTouchData(MotionEvent event) {
        int head = 0;
        int tail = touchList.size() - 1;
        int i = touchList.size() / 2;
        for (; ; ) {
            if (event.getX() > touchList.get(i).x) {
                head = i;
                if ((tail - head) > 1) {
                    i = (head + tail) / 2;
                    continue;
                }

                // When i + 1 is still in range, the closer of i and i + 1 is chosen.
                if ((i < tail) && (Math.abs(event.getX() - touchList.get(i).x)
                        > Math.abs(event.getX() - touchList.get(i + 1).x))) {
                    touchIndex = i + 1;
                } else {
                    touchIndex = i;
                }
            } else {
                // A touch at or left of point i narrows the window to end at i.
                if ((tail - head) > 1) {
                    tail = i;
                    i = (head + i) / 2;
                    continue;
                }

                // Mirrors the check above: i - 1 wins if it is in range and nearer to the touch.
                if ((i > head) && (Math.abs(event.getX() - touchList.get(i).x)
                        > Math.abs(event.getX() - touchList.get(i - 1).x))) {
                    touchIndex = i - 1;
                } else {
                    touchIndex = i;
                }

            }
            break;
        }
        invalidate();
    }

    /**
     * Accepts x within three touch slops beyond the first and last wrapper, and y from the top
     * down to two slops below the X axis; after drawData2 has sorted wrapperList, its ends are the
     * leftmost and rightmost points.
     */
    private boolean isTouchPath(MotionEvent event) {
        return (data.size() != 0) && ((event.getX() >= (wrapperList.get(0).x - (touchSlop * 3))
                && (event.getX() <= (wrapperList.get(wrapperList.size() - 1).x + (touchSlop * 3))))
                && (event.getY() > mChartArea.top && (event.getY() < mChartArea.bottom + (touchSlop * 2))));
    }

    /**
     * Runs before onTouchEvent, so touchIndex is already -1 when onTouchEvent redraws on up or
     * cancel. Every down asks the direct parent not to intercept, even outside the plotted span.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logy.wtf("BloodChart dispatchTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchIndex = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE re-enables the swipe layout here; GONE does not.
        if (visibility == View.INVISIBLE) {
            disallowSwipeLayoutInterceptTouchEvent(false);
        }
    }

    /**
     * Walks up the parent chain to the first SwipeRefreshLayout, disabling it when b is true and
     * enabling it when b is false; with no such ancestor nothing changes.
     */
    private void disallowSwipeLayoutInterceptTouchEvent(boolean b) {
        ViewParent parent = getParent();
        while (!(parent instanceof SwipeRefreshLayout) && (parent.getParent() != null)) {
            parent = parent.getParent();
        }
        if (parent instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) parent).setEnabled(!b);
        }
    }
}
