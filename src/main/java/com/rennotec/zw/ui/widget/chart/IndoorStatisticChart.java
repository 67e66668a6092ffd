/*
 * Draws a step-count line chart over a week, month or year, chosen by the inherited dataType. Work
 * happens in two stages: refreshChartArea sizes the plot rectangle and x spacing from the view
 * size, then refreshChartData turns the matching series of the model into screen points in
 * touchData, filling gaps with points on the x axis. setData, onSizeChanged and switchDateType
 * each rerun the stages they affect, and points are built only once both a model and a chart area
 * exist. onDraw then paints labels, axes, legend icons, the polyline with its markers and a dashed
 * target line from those cached values.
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
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewConfiguration;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.model.ActiveStatisticDetail;
import com.rennotec.zw.model.ActiveStatisticModel;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 室内数据统计图
 */

public class IndoorStatisticChart extends StatisticsChart {

    private static final String TAG = IndoorStatisticChart.class.getSimpleName();
    private Paint coordinatePaint;
    private Paint dataPaint;
    private Paint abscissaPaint;
    private Paint innerPointPaint;
    private Paint abscisDashPaint;

    /**
     * Current model, replaced by setData, which also drops the cached per-type point lists.
     */
    private StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail> data;
    private ActiveStatisticModel mTopValue;
    /**
     * Points of the active view; it points at whichever of the week, month or year lists
     * refreshChartData rebuilt last, and it is the list drawData plots.
     */
    private List<ChartWrapper<ActiveStatisticModel>> touchData;
    private List<ChartWrapper<ActiveStatisticModel>> monthData;
    private List<ChartWrapper<ActiveStatisticModel>> yearData;
    private List<ChartWrapper<ActiveStatisticModel>> weekData;

    /**
     * The month view always lays out this many slots, whatever the real length of the month.
     */
    private int dayInMonth = 31;
    private int xAxisSeparatorCount;
    private String[] xAxisInfo;
    /**
     * Spacing between x axis labels, which differs from the slot spacing only in the month view.
     */
    private float xAxisInterval;
    /**
     * Spacing between vertical grid lines, which is also the spacing between data points.
     */
    private float xAxisSeparatorInterval;
    private RectF mChartArea;
    /**
     * Series of the active view, emptied and refilled on each rebuild and sorted by index before
     * points are built.
     */
    private List<ActiveStatisticModel> realData = new ArrayList<>();
    private Bitmap icon;
    private Bitmap wuXiaoicon;

    private int mWidth;
    private int mHeight;
    // 图表区域边缘预留宽度
    private int edgeWidth;
    // 坐标轴提示文字size
    private int abscissaInfoSize;
    // 数据点半径
    private int circleRadius;
    // 边距
    private int infoGap;
    private int colorInfoBg;
    private int touchSlop;
    private int pathStrokeWidth;
    /**
     * Pixels per step, chosen so the largest value sits at two thirds of the chart height; zero
     * when that maximum is not positive.
     */
    private float pxPerStep;
    /**
     * Goal step count from AppArgs, read again on every data rebuild.
     */
    private float target;

    public IndoorStatisticChart(Context context) {
        this(context, null);
    }

    public IndoorStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndoorStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(0xFFFF4198);
        coordinatePaint.setStrokeWidth(2);

        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.indoorColor));

        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.indoorColor));
        // Dashes of 12 px drawn, 12 px gap, starting 3 px into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 3);
        abscisDashPaint.setPathEffect(dashPathEffect);

        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);

        colorInfoBg = getResources().getColor(R.color.indoorColor);

        // Legend icons; the height of the first also sets the gap reserved above the plot.
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.indoor_shineiren);
        wuXiaoicon = BitmapFactory.decodeResource(getResources(), R.mipmap.indoor_wujiaoxing);

        edgeWidth = MathHelper.dip2px(context, 16);
        infoGap = MathHelper.dip2px(getContext(), 7);
        circleRadius = MathHelper.dip2px(getContext(), 3);
        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);

        target = AppArgs.getSportTarget();
    }

    @Override
    public void setData(StatisticsModel dataModel) {
        data = dataModel;
        // The cached lists are dropped so the rebuild starts fresh; refreshChartData does nothing
        // until onSizeChanged has created mChartArea.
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
        // Size net of padding, from which the chart area is rebuilt.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();
        refreshChartArea();
    }

    private void refreshChartArea() {
        // Twice the icon height is kept above the plot for the legend row that drawIcon paints
        // there.
        float yAxisTopGap = icon.getHeight() * 2f;

        // The bottom keeps 1.5 text heights free for the x axis labels drawn by drawXAxisMsg.
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap
                , mWidth + getPaddingLeft(), getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);

        // edgeWidth is reserved on both sides so the first and last points stay off the border.
        // Example: a 360 px area with 16 px edges leaves 328 px, and the week view's 7 slots give
        // 328 / 6 ≈ 54.7 px between points.
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
        // A dataType other than 0, 1 or 2 leaves the previous spacing and labels in place.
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
                // Month labels are spaced a fifth of the width apart, while the 31 points use the
                // finer slot spacing.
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

    private void refreshChartData() {
        target = AppArgs.getSportTarget();
        if (data != null && mChartArea != null) {
            realData.clear();
            switch (dataType) {
                case 0:
                    if (data.weekData != null && data.weekData.size() > 0) {
                        realData.addAll(data.weekData);
                    }
                    // The old list is cleared and a new one is made and aliased by touchData, so a
                    // rebuild never appends onto an earlier build.
                    if (weekData != null) {
                        weekData.clear();
                    }
                    weekData = new ArrayList<>();
                    touchData = weekData;
                    break;
                case 1:
                    if (data.monthData != null && data.monthData.size() > 0) {
                        realData.addAll(data.monthData);
                    }
                    if (monthData != null) {
                        monthData.clear();
                    }
                    monthData = new ArrayList<>();
                    touchData = monthData;
                    break;
                case 2:
                    if (data.yearData != null && data.yearData.size() > 0) {
                        realData.addAll(data.yearData);
                    }
                    if (yearData != null) {
                        yearData.clear();
                    }
                    yearData = new ArrayList<>();
                    touchData = yearData;
                    break;
            }
            // With an empty series touchData stays empty and drawData plots nothing.
            if (realData.size() != 0) {
                mTopValue = Collections.max(realData, (o1, o2) -> o1.step - o2.step);
                // Example: a 300 px tall area with a top value of 10000 steps gives 300 / 15000 =
                // 0.02 px per step, so that top point sits 200 px above the bottom.
                pxPerStep = mTopValue.step > 0 ? mChartArea.height() / (mTopValue.step * 1.5f) : 0;

                // The gap filling below needs the series in ascending index order.
                Collections.sort(realData, (o1, o2) -> o1.index - o2.index);
                // 缺失的位置补零点
                for (int index = 0, i = 0; i < realData.size(); index++) {
                    ChartWrapper<ActiveStatisticModel> wrapper = new ChartWrapper<>();
                    wrapper.x = mChartArea.left + edgeWidth + index * xAxisSeparatorInterval;
                    if (index < realData.get(i).index) {
                        wrapper.y = mChartArea.bottom;
                    } else {
                        wrapper.y = mChartArea.bottom - realData.get(i).step * pxPerStep;
                        wrapper.data = realData.get(i);
                        i++;
                    }
                    touchData.add(wrapper);
                }

                Log.d(TAG, "Max value: " + mTopValue.step);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels and axes are painted first so the line and points lie on top of the grid.
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);
    }

    private void drawIcon(Canvas canvas) {
        // The person icon sits at the right end of the legend row, inset by edgeWidth.
        float iconX = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
        float iconY = getPaddingTop() + 0.5f * icon.getHeight();
        canvas.drawBitmap(icon, iconX, iconY, dataPaint);

        float textWidth = abscissaPaint.measureText("Step");
        float textX = iconX - textWidth / 2 - infoGap;
        float textY = iconY + icon.getHeight() * 0.65f;
        canvas.drawText("Step", textX, textY, abscissaPaint);

        // coordinatePaint is shared by every draw step, so each step sets the style and width it
        // needs first.
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Filled dot to the left of the "Step" text, in the line colour.
        canvas.drawCircle(textX - textWidth / 2 - infoGap - circleRadius / 2, textY - circleRadius, circleRadius, coordinatePaint);


        // The star icon and the total steps text form the left end of the legend row.
        float wuJiaoiconX = mChartArea.left - wuXiaoicon.getWidth() + edgeWidth;
        canvas.drawBitmap(wuXiaoicon, wuJiaoiconX, iconY + wuXiaoicon.getHeight() / 3, dataPaint);

        float textToX = wuJiaoiconX + wuXiaoicon.getWidth() + edgeWidth + infoGap;
        canvas.drawText(getContext().getString(R.string.total_steps), textToX, textY, abscissaPaint);
    }

    private void drawTouchData(Canvas canvas) {
    }

    private void drawData(Canvas canvas) {
        if(realData.size()>0){
            Point point = null;
            Path path = null;
            // 绘制折线
            Collections.sort(touchData, ((o1, o2) -> (int) o1.x - (int) o2.x));
            for (ChartWrapper<ActiveStatisticModel> activeStatisticModelChartWrapper : touchData) {
                // The first point starts the path with moveTo; each later point extends it with
                // lineTo.
                if (point == null) {
                    point = new Point((int) activeStatisticModelChartWrapper.x, (int) activeStatisticModelChartWrapper.y);
                    path = new Path();
                    path.moveTo(activeStatisticModelChartWrapper.x, activeStatisticModelChartWrapper.y);
                    continue;
                }

                path.lineTo(activeStatisticModelChartWrapper.x, activeStatisticModelChartWrapper.y);
                point.set((int) activeStatisticModelChartWrapper.x, (int) activeStatisticModelChartWrapper.y);
            }

            if (path != null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                coordinatePaint.setStrokeWidth(pathStrokeWidth);
                canvas.drawPath(path, coordinatePaint);
            }

            // 绘制点
            for (ChartWrapper<ActiveStatisticModel> activeStatisticModelChartWrapper : touchData) {
                // Zero points added for gaps are drawn as rings with a white centre; points with
                // data are drawn as filled dots.
                if(activeStatisticModelChartWrapper.data == null){
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(activeStatisticModelChartWrapper.x,activeStatisticModelChartWrapper.y,circleRadius, coordinatePaint);
                    canvas.drawCircle(activeStatisticModelChartWrapper.x,activeStatisticModelChartWrapper.y,circleRadius * 0.5f, innerPointPaint);
                }else{
                    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawCircle(activeStatisticModelChartWrapper.x,activeStatisticModelChartWrapper.y,circleRadius, coordinatePaint);
                }
            }

            // The path object is reused for the target line, so one is created if the loop made
            // none.
            if (path == null) {
                path = new Path();
            }

            // 目标步数虚线
            if (target > 0 && target * pxPerStep < mChartArea.height()) {
                float targetX = target * pxPerStep;
                path.reset();
                path.moveTo(mChartArea.left, mChartArea.bottom - targetX);
                path.lineTo(mChartArea.right, mChartArea.bottom - targetX);
                canvas.drawPath(path, abscisDashPaint);
            }
        }

    }

    private void drawCoordinateAxes(Canvas canvas) {
        // 绘制X轴坐标线
        coordinatePaint.setStrokeWidth(3);
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);

        // 绘制竖线
        for (int i = 0; i < xAxisSeparatorCount; i++) {
            float x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top, coordinatePaint);
        }
    }

    private void drawXAxisMsg(Canvas canvas) {
        // Labels are placed 1.5 text heights below the x axis, inside the strip kept free in
        // refreshChartArea.
        float bottom = mChartArea.bottom + 1.5f * abscissaInfoSize;
        for (int i = 0; i < xAxisInfo.length; i++) {
            // abscissaPaint centres each text on its x position.
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth + i * xAxisInterval, bottom, abscissaPaint);
        }
    }

    @Override
    public void switchDateType(int dataType) {
        super.switchDateType(dataType);

        // Rebuilding the chart area recomputes the spacing for the new type and, through
        // refreshChartData, its points.
        refreshChartArea();
        invalidate();
    }
}
