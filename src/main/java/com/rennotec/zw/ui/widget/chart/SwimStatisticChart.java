/*
 * Draws a line chart of swim counts per day of a week, day of a month, or month of a year, chosen
 * by dataType. setData stores the model and clears the cached point lists. refreshChartArea sets
 * the chart rectangle and the separator and label spacing for the current dataType.
 * refreshChartData turns the matching record list into screen points in touchData. Points exist
 * only once both the data and the chart rectangle are present, so whichever of setData and
 * onSizeChanged runs second produces them. onDraw then draws labels, separators, legend icons, the
 * polyline with markers and the dashed target line from that shared state.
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
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewConfiguration;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.model.ActiveStatisticDetail;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.model.SwimStatisticModel;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwimStatisticChart extends StatisticsChart {


    private static final String TAG = SwimStatisticChart.class.getSimpleName();
    /**
     * The month view always uses 31 separators.
     */
    private int dayInMonth = 31;

    private int touchSlop;

    private StatisticsModel<SwimStatisticModel, ActiveStatisticDetail> data;

    private RectF mChartArea;

    private int mWidth;
    private int mHeight;

    /**
     * Layout values that depend on dataType: label texts, label spacing, number of vertical
     * separators and their spacing. Data points sit on the separator positions.
     */
    private String[] xAxisInfo;
    private float xAxisInterval;
    /**
     * Pixels per swim count on the y axis, set in refreshChartData.
     */
    private float pxPerStep;
    private int xAxisSeparatorCount;
    private float xAxisSeparatorInterval;


    /**
     * Sport target, re-read on every data refresh. It is drawn as a dashed line when it fits
     * inside the chart.
     */
    private float target;

    private Paint coordinatePaint;
    private Paint abscissaPaint;
    private Paint dataPaint;
    private int abscissaInfoSize;

    private Bitmap icon;
    private Bitmap wuXiaoicon;

    private int colorInfoBg;

    private Paint abscisDashPaint;
    private Paint innerPointPaint;

    /**
     * The record with the highest swimCount in the current list. It sets the y scale.
     */
    private SwimStatisticModel mTopValue;

    private List<ChartWrapper<SwimStatisticModel>> weekData;
    private List<ChartWrapper<SwimStatisticModel>> monthData;
    private List<ChartWrapper<SwimStatisticModel>> yearData;

    private int edgeWidth;
    private int infoGap;
    private int circleRadius;
    private int pathStrokeWidth;

    /**
     * Records for the active dataType, sorted by index. touchData points to whichever of weekData,
     * monthData or yearData was last rebuilt.
     */
    private List<SwimStatisticModel> realData = new ArrayList<>();
    private List<ChartWrapper<SwimStatisticModel>> touchData;

    public SwimStatisticChart(Context context) {
        this(context, null);
    }

    public SwimStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwimStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(0xffff54e6);
        coordinatePaint.setStrokeWidth(2);

        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.swimColor));

        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.swimColor));
        // Draws 12 px dashes with 12 px gaps, starting 3 px into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{12, 12}, 3);
        abscisDashPaint.setPathEffect(effect);

        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);

        colorInfoBg = getResources().getColor(R.color.swimColor);

        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.swim_youyongren);
        wuXiaoicon = BitmapFactory.decodeResource(getResources(), R.mipmap.swim_wujiaoxing);

        edgeWidth = MathHelper.dip2px(context, 16);
        infoGap = MathHelper.dip2px(getContext(), 7);
        circleRadius = MathHelper.dip2px(getContext(), 3);
        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);

        target = AppArgs.getSportTarget();
    }

    /**
     * Dropping the three point lists makes refreshChartData rebuild the points for the new model.
     * Without this, stale points would remain.
     */
    @Override
    public void setData(StatisticsModel data) {
        this.data = data;
        monthData = null;
        yearData = null;
        weekData = null;
        refreshChartData();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d(TAG, "onSizeChange");

        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();
        refreshChartArea();
    }

    /**
     * The top reserves twice the icon height for the legend. The bottom reserves 1.5 text sizes
     * for labels. edgeWidth is kept clear on both sides of the x range. For example, with 600 px
     * available, week separators fall 100 px apart and year separators 600/11 px apart. Month
     * separators fall 20 px apart, while month labels fall 120 px apart. Any other dataType leaves
     * the previous layout in place.
     */
    private void refreshChartArea() {
        float yAxisTopGap = icon.getHeight() * 2f;

        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap,
                mWidth + getPaddingLeft(), getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
        switch (dataType) {
            case 0:
                xAxisSeparatorCount = 7;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisWeek;
                break;

            case 1:
                xAxisSeparatorCount = dayInMonth;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);

                // Month labels are spaced at a fifth of the width, independent of the 31
                // separators.
                xAxisInterval = xAxisAvailableWidth / 5f;
                xAxisInfo = xAxisMonth;
                break;

            case 2:
                xAxisSeparatorCount = 12;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisYear;
                break;
        }

        refreshChartData();
    }

    /**
     * Turns records into points. Returns early, leaving the new list empty, when the selected list
     * is null or empty.
     */
    private void refreshChartData() {
        target = AppArgs.getSportTarget();
        if (this.data != null && mChartArea != null) {
            realData.clear();
            switch (dataType) {
                case 0:
                    if (data.weekData != null && data.weekData.size() > 0) {
                        realData.addAll(data.weekData);
                    }
                    if (weekData != null) weekData.clear();
                    weekData = new ArrayList<>();
                    touchData = weekData;
                    break;

                case 1:
                    if (data.monthData != null && data.monthData.size() > 0) {
                        realData.addAll(data.monthData);
                    }
                    if (monthData != null) monthData.clear();
                    monthData = new ArrayList<>();
                    touchData = monthData;
                    break;
                case 2:
                    if (data.yearData != null && data.yearData.size() > 0) {
                        realData.addAll(data.yearData);
                    }
                    if (yearData != null) yearData.clear();
                    yearData = new ArrayList<>();
                    touchData = yearData;
                    break;
            }

            if (realData.size() == 0) return;
            mTopValue = Collections.max(realData, (o1, o2) -> o1.swimCount - o2.swimCount);
            // The top record is scaled to two thirds of the chart height. With height 300 and a
            // top count of 10, each swim is 20 px and the peak sits 200 px above the bottom.
            // Math.max keeps the divisor at least 1.5 when every count is zero.
            pxPerStep = mChartArea.height() / (Math.max(mTopValue.swimCount, 1) * 1.5f);

            Collections.sort(realData, (o1, o2) -> o1.index - o2.index);

            // Slots before the next recorded index are filled with zero points
            for (int i = 0, j = 0; j < realData.size(); i++) {
                ChartWrapper<SwimStatisticModel> wrapper = new ChartWrapper<>();
                wrapper.x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;

                if (i < (realData.get(j)).index) {
                    wrapper.y = mChartArea.bottom;
                } else {
                    wrapper.y = mChartArea.bottom - realData.get(j).swimCount * pxPerStep;
                    wrapper.data = realData.get(j);
                    ++j;
                }
                touchData.add(wrapper);
            }
            Log.d(TAG, "Max value: " + mTopValue.swimCount);
        }
    }


    /**
     * The order sets the layering: the polyline and markers are drawn over the separators.
     * drawCoordinateAxes also resets the stroke width that drawData changed on the previous frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);
    }

    /**
     * Draws the legend. The swim icon sits at the top right, with its label to the left and a
     * filled dot before the label. This leaves coordinatePaint in FILL_AND_STROKE style. The star
     * icon and the total label sit at the top left.
     */
    private void drawIcon(Canvas canvas) {
        float x = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
        float y = getPaddingTop() + 0.5f * icon.getHeight();
        canvas.drawBitmap(icon, x, y, dataPaint);
        float textWidth = abscissaPaint.measureText(getContext().getString(R.string.hua_time));


        float textX = x - textWidth / 2 - infoGap;
        float textY = y + icon.getHeight() * 0.65f;
        canvas.drawText(getContext().getString(R.string.hua_time), textX, textY, abscissaPaint);


        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(textX - textWidth / 2 - infoGap - circleRadius / 2, textY - circleRadius, circleRadius, coordinatePaint);

        x = mChartArea.left - wuXiaoicon.getWidth() + edgeWidth;
        canvas.drawBitmap(wuXiaoicon, x, y + wuXiaoicon.getHeight() / 3, dataPaint);
        textX = x + wuXiaoicon.getWidth() + edgeWidth * 2;
        canvas.drawText(getContext().getString(R.string.total_hua_time), textX, textY, abscissaPaint);
    }

    private void drawTouchData(Canvas canvas) {
    }

    /**
     * Draws the polyline through every point in x order, then a circle on each point, then the
     * target line. Points without data (zero fillers) get a hollow circle with a white centre.
     * Points with data get a filled circle. The path object is reused for the dashed target line.
     */
    private void drawData(Canvas canvas) {

        if (realData.size() <= 0) {
            return;
        }

        Point startPointF = null;
        Path path = null;
        Collections.sort(touchData, (o1, o2) -> (int) o1.x - (int) o2.x);
        for (ChartWrapper<SwimStatisticModel> pointF : touchData) {
            if (startPointF == null) {
                startPointF = new Point((int) pointF.x, (int) pointF.y);
                path = new Path();
                path.moveTo(pointF.x, pointF.y);
                continue;
            }
            path.lineTo(pointF.x, pointF.y);
            startPointF.set((int) pointF.x, (int) pointF.y);
        }
        if (path != null) {

            coordinatePaint.setStyle(Paint.Style.STROKE);
            coordinatePaint.setStrokeWidth(pathStrokeWidth);
            canvas.drawPath(path, coordinatePaint);
        }

        for (ChartWrapper<SwimStatisticModel> pointF : touchData) {
            if (pointF.data == null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(pointF.x, pointF.y, circleRadius, coordinatePaint);
                canvas.drawCircle(pointF.x, pointF.y, circleRadius * 0.5f, innerPointPaint);
            } else {
                coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(pointF.x, pointF.y, circleRadius, coordinatePaint);
            }
        }

        if (path == null) {
            path = new Path();
        }

        // The target line is drawn only when the target is positive and would fall inside the
        // chart's height at the current scale.
        if (target > 0 && target * pxPerStep < mChartArea.height()) {
            float targetY = target * pxPerStep;
            path.reset();
            path.moveTo(mChartArea.left, mChartArea.bottom - targetY);
            path.lineTo(mChartArea.right, mChartArea.bottom - targetY);

            canvas.drawPath(path, abscisDashPaint);
        }
    }


    /**
     * Separators are spaced exactly like the data slots in refreshChartData, so every point lies
     * on a separator line.
     */
    private void drawCoordinateAxes(Canvas canvas) {

        coordinatePaint.setStrokeWidth(3);
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);

        for (int i = 0; i < xAxisSeparatorCount; i++) {
            float x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top, coordinatePaint);
        }
    }


    /**
     * Label i is drawn centered at edgeWidth plus i label intervals from the left. For week and
     * year the labels line up with the separators.
     */
    private void drawXAxisMsg(Canvas canvas) {

        float bottom = mChartArea.bottom + 1.5f * abscissaInfoSize;

        for (int i = 0; i < xAxisInfo.length; i++) {
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth + i * xAxisInterval, bottom, abscissaPaint);
        }
    }

    /**
     * The separator count and spacing depend on dataType, so the area and points are recomputed
     * before the redraw.
     */
    @Override
    public void switchDateType(int dataType) {
        super.switchDateType(dataType);
        refreshChartArea();

        invalidate();
    }


}
