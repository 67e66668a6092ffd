/*
 * Draws a step-count line chart for a week, month or year of outdoor activity, with a legend row
 * above the plot and period labels below it. Setting data, a size change and a period switch all
 * lead into refreshChartArea or refreshChartData, which lay out the plot rectangle and turn the
 * chosen period's entries into screen points in touchData; onDraw only paints those cached points.
 * Layout has to come before data conversion, since refreshChartData does nothing until
 * onSizeChanged has built mChartArea. The draw methods share coordinatePaint and each sets the
 * style or width it needs, so their order in onDraw matters.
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
 * The inherited dataType chooses the period: 0 is a week of 7 slots, 1 a month of 31 and 2 a year
 * of 12; any other value keeps the axis settings of the previous type.
 */
public class OutDoorStatisticChart extends StatisticsChart {
    private static final String TAG = OutDoorStatisticChart.class.getSimpleName();
    /** 每月最多31天 */
    private int dayInMonth = 31;
    /** 存放原始数据 */
    private List<ActiveStatisticModel> realData = new ArrayList<>();
    /** 周数据 */
    private List<ChartWrapper<ActiveStatisticModel>> weekData;
    /** 月数据 */
    private List<ChartWrapper<ActiveStatisticModel>> monthData;
    /** 年数据 */
    private List<ChartWrapper<ActiveStatisticModel>> yearData;
    /** 坐标轴画笔 */
    private Paint coordinatePaint;
    /** X坐标轴信息画笔 */
    private Paint abscissaPaint;
    /** 显示数据的画笔 */
    private Paint dataPaint;
    /** X轴分隔线画笔 */
    private Paint abscisDashPaint;
    /** 线条的宽度 */
    private int pathStrokeWidth;
    /** Path中的小圆的内层画笔 */
    private Paint innerPointPaint;
    /** 总页面的高度 */
    private int mHeight;
    /** 总页面的宽度 */
    private int mWidth;
    /** 坐标系所占的区域 */
    private RectF mChartArea;
    /** X轴分割线总数 */
    private int xAxisSeparatorCount;
    /** X轴分割线之间的距离 */
    private float xAxisSeparatorInterval;
    /** X轴信息之间的距离 */
    private float xAxisInterval;
    /** X轴信息,有可能是周，可能是月，或者是年 */
    private String[] xAxisInfo;
    /** Y轴每个step的实际像素值 */
    private float pxPerStep;
    /** 图例的底色 */
    private int colorInfoBg;
    /** 左右边界的宽度 */
    private int edgeWidth;
    /** X轴坐标轴信息的字体大小 */
    private int abscissaInfoSize;
    /** 目标值 */
    private float target;
    /** 信息项的间隙 */
    private int infoGap;
    /** 目标圆点的半径 */
    private int circleRadius;

    /**
     * Runner icon drawn at the top right as a legend; its height also sets the empty band above
     * the plot, two icon heights tall.
     */
    private Bitmap icon;
    /**
     * Star icon drawn at the top left, before the total-steps label.
     */
    private Bitmap wuXiaoicon;
    /** 从实际数据就行计算得到的数据，目的是便于print到视图上。 */
    private List<ChartWrapper<ActiveStatisticModel>> touchData;
    /** 实际数据中的最大值 */
    private ActiveStatisticModel mTopValue;
    /** 触点滑动的最小距离，判断是否为点击操作 */
    private int touchSlop;
    /**
     * Model passed to setData; refreshChartData reads its weekData, monthData or yearData list
     * according to dataType.
     */
    private StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail> data;

    public OutDoorStatisticChart(Context context) {
        this(context, null);
    }

    public OutDoorStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutDoorStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the constructor, so icon is loaded before the first onSizeChanged, where
     * refreshChartArea reads its height.
     */
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(0xff2c6aef);
        coordinatePaint.setStrokeWidth(2);
        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.outdoorColor));

        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.outdoorColor));
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 12, 12 }, 3);
        abscisDashPaint.setPathEffect(dashPathEffect);

        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);

        colorInfoBg = getResources().getColor(R.color.outdoorColor);

        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_shiwairen);
        wuXiaoicon = BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_wujiaoxing);

        edgeWidth = MathHelper.dip2px(context, 16);
        infoGap = MathHelper.dip2px(getContext(), 7);
        circleRadius = MathHelper.dip2px(getContext(), 3);
        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);

        target = AppArgs.getSportTarget();
    }

    @Override
    public void setData(StatisticsModel dataModel) {
        // Every cached period list is dropped so none keeps points from the previous model; only
        // the current period is rebuilt here, and the others are rebuilt on a period switch.
        this.data = dataModel;
        this.monthData = null;
        this.yearData = null;
        this.weekData = null;
        // Does nothing before the first layout; onSizeChanged then builds the points.
        refreshChartData();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChange");
        // Content size without padding; mChartArea adds the left and top padding back as offsets.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();
        refreshChartArea();
    }

    private void refreshChartArea() {
        // The plot starts two icon heights below the top padding, leaving room for the legend row,
        // and ends 1.5 text sizes above the bottom for the axis labels.
        float yAxisTopGap = 2 * icon.getHeight();
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap, mWidth +
                                                                                getPaddingLeft(), getPaddingTop() +
                                                                                                  mHeight -
                                                                                                  1.5f *
                                                                                                  abscissaInfoSize);
        // edgeWidth stays free on each side, so the first and last separators sit edgeWidth inside
        // the area. Example: a 700 px area with 48 px edges leaves 604 px, and a week spaces its 7
        // separators 604 / 6 ≈ 100.7 px apart.
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
        switch (dataType) {
        case 0:
            xAxisSeparatorCount = 7;
            xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
            xAxisInterval = xAxisSeparatorInterval;
            xAxisInfo = xAxisWeek;
            break;
        case 1:
            // A month always gets 31 separators, whatever its real length.
            xAxisSeparatorCount = dayInMonth;
            xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
            // Labels step by a fifth of the usable width while separators step by a thirtieth, so
            // label k falls on separator 6k.
            xAxisInterval = xAxisAvailableWidth / 5f;
            xAxisInfo = xAxisMonth;
            break;
        case 2:
            xAxisSeparatorCount = 12;
            xAxisSeparatorInterval = (xAxisAvailableWidth) / (xAxisSeparatorCount - 1);
            xAxisInterval = xAxisSeparatorInterval;
            xAxisInfo = xAxisYear;
            break;
        default:
            break;
        }
        refreshChartData();
    }

    private void refreshChartData() {
        target = AppArgs.getSportTarget();
        // mChartArea is null until the first onSizeChanged, so data set earlier waits for layout.
        if (data == null || mChartArea == null) {
            return;
        }
        realData.clear();
        switch (dataType) {
        case 0:
            if (data.weekData != null && data.weekData.size() > 0) {
                realData.addAll(data.weekData);
            }
            // The old list is cleared and replaced, and touchData aliases the new one, so drawing
            // always uses the current period's list.
            if (weekData != null) {
                weekData.clear();
            } // end if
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
        default:
            break;
        } // end switch

        // With no entries, touchData stays empty and mTopValue and pxPerStep keep their earlier
        // values; drawData then returns early because realData is empty.
        if (realData.size() == 0) {
            return;
        }
        // The largest step count sets the vertical scale.
        mTopValue = Collections.max(realData, (o1, o2) -> {
            return (o1.step - o2.step);
        });

        // The largest value lands at two thirds of the plot height: a 300 px plot with a top of
        // 1000 steps gives 0.2 px per step, so 1000 steps sits 200 px above the bottom. A top of
        // zero or less gives 0, putting every point on the bottom axis rather than dividing by
        // zero.
        pxPerStep = mTopValue.step > 0 ? mChartArea.height() / (mTopValue.step * 1.5f) : 0f;
        // Sorting by index lets the loop below walk slots and entries together in one pass.
        Collections.sort(realData, (o1, o2) -> {
            return (o1.index - o2.index);
        });

        // 缺少数据的位置补一个落在底部的点
        for (int i = 0, j = 0; j < realData.size(); i++, j++) {
            // i counts slots and j counts entries; when slot i comes before entry j's index, a
            // point without data fills the gap on the bottom and j-- keeps the same entry for the
            // next slot. Example: indices 0 and 2 give slot 0 with data, slot 1 as a bottom gap
            // and slot 2 with data. The loop ends at the last entry, so no slots follow it, and an
            // entry whose index is at or below i takes slot i.
            ChartWrapper<ActiveStatisticModel> tempWrapper = new ChartWrapper<>();
            // Uses the same x formula as the separators in drawCoordinateAxes, so each point sits
            // on its slot's line.
            tempWrapper.x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            if (i < realData.get(j).index) {
                tempWrapper.y = mChartArea.bottom;
                j--;
            } else {
                tempWrapper.y = mChartArea.bottom - realData.get(j).step * pxPerStep;
                tempWrapper.data = realData.get(j);
            }
            touchData.add(tempWrapper);
        }
        Log.d(TAG, "Max value: " + mTopValue.step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawCoordinateAxes sets coordinatePaint's width to 3 before drawIcon draws its legend
        // dot, and drawData then sets the path width and the styles it needs.
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);
    }

    private void drawIcon(Canvas canvas) {
        // The icon sits edgeWidth in from the right edge; the Step text and a filled dot go to its
        // left, each separated by infoGap.
        float iconX = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
        float iconY = getPaddingTop() + 0.5f * icon.getHeight();
        canvas.drawBitmap(icon, iconX, iconY, dataPaint);
        float stepTextWidth = abscissaPaint.measureText("Step");
        float stepTextX = iconX - stepTextWidth / 2f - infoGap;
        float stepTextY = iconY + icon.getHeight() * 0.65f;
        canvas.drawText("Step", stepTextX, stepTextY, abscissaPaint);
        // coordinatePaint is shared, so this fill style stays until drawData sets its own style.
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(stepTextX - stepTextWidth / 2f - infoGap - circleRadius / 2, stepTextY - circleRadius,
                circleRadius, coordinatePaint);
        // The star's right edge sits edgeWidth inside the plot's left edge, and the total-steps
        // text starts after it.
        float wuJiaoiconX = mChartArea.left - wuXiaoicon.getWidth() + edgeWidth;
        canvas.drawBitmap(wuXiaoicon, wuJiaoiconX, wuXiaoicon.getHeight() / 3 + iconY, dataPaint);
        float textToX = wuXiaoicon.getWidth() + wuJiaoiconX + edgeWidth + infoGap;
        canvas.drawText(getContext().getString(R.string.total_steps), textToX, stepTextY, abscissaPaint);
    }

    private void drawTouchData(Canvas canvas) {

    }

    private void drawData(Canvas canvas) {
        if (realData.size() <= 0) {
            return;
        }
        Point point = null;
        Path path = null;
        // Sorted by x truncated to int so the path runs left to right; refreshChartData already
        // builds the list in slot order.
        Collections.sort(touchData, (o1, o2) -> {
            return ((int) o1.x - (int) o2.x);
        });
        for (ChartWrapper<ActiveStatisticModel> wrapper : touchData) {
            // The first point starts the path and each later point adds a straight segment; point
            // only holds the last position.
            if (point == null) {
                point = new Point(
                        (int) wrapper.x,
                        (int) wrapper.y
                        );
                path = new Path();
                path.moveTo(wrapper.x, wrapper.y);
                continue;
            }
            path.lineTo(wrapper.x, wrapper.y);
            point.set((int) wrapper.x, (int) wrapper.y);
        }
        if (path != null) {

            coordinatePaint.setStyle(Paint.Style.STROKE);
            // The stroke width stays at pathStrokeWidth until drawCoordinateAxes sets 3 on the
            // next frame.
            coordinatePaint.setStrokeWidth(pathStrokeWidth);
            canvas.drawPath(path, coordinatePaint);
        }
        for (ChartWrapper<ActiveStatisticModel> wrapper : touchData) {
            // Gap slots without data are drawn hollow, as a ring with a white centre; slots with
            // data get a filled dot.
            if (wrapper.data == null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
                canvas.drawCircle(wrapper.x, wrapper.y, circleRadius * 0.5f, innerPointPaint);
            } else {
                coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
            }
        } // end for
        if (path == null) {
            path = new Path();
        }
    }

    private void drawCoordinateAxes(Canvas canvas) {
        // Set on every frame because drawData leaves the shared paint at pathStrokeWidth.
        coordinatePaint.setStrokeWidth(3);
        // 底部轴
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        // 绘制分隔线
        for (int i = 0; i < xAxisSeparatorCount; i++) {
            // Separators span the full plot height at the slot positions used for the data points.
            float x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top, coordinatePaint);
        }
    }

    /** 绘制X坐标轴信息 */
    private void drawXAxisMsg(Canvas canvas) {
        float x = mChartArea.left;
        // Labels sit 1.5 text sizes below the axis, in the band refreshChartArea leaves free, and
        // are centred on x because abscissaPaint uses CENTER alignment.
        float y = mChartArea.bottom + 1.5f * abscissaInfoSize;
        for (int i = 0; i < xAxisInfo.length; i++) {
            canvas.drawText(xAxisInfo[i], x + edgeWidth + i * xAxisInterval, y, abscissaPaint);
        } // end for
    }

    @Override
    public void switchDateType(int type) {
        // refreshChartArea reads dataType to pick separators and labels, then rebuilds that
        // period's points before the redraw.
        super.switchDateType(type);
        refreshChartArea();
        invalidate();
    }
}
