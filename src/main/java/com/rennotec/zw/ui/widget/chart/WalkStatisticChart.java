/*
 * Draws a line chart of step counts for a week, month or year, chosen by the inherited dataType. A
 * size change, new data or a new type recomputes the plot rectangle and tick spacing. The model's
 * entries for the current period are then turned into screen points held in touchData. onDraw
 * paints labels, grid, legend icons, the polyline with its dots and a dashed target line from
 * those cached values. Points are laid out only once the view has a size, so data set before
 * layout is picked up by the later onSizeChanged.
 */
package com.rennotec.zw.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

public class WalkStatisticChart extends StatisticsChart {
    private static final String TAG = WalkStatisticChart.class.getSimpleName();

    // 刻度
    private String[] xAxisInfo;
    // 间隔的数量
    private int xAxisSeparatorCount;
    // 间隔的宽度
    private float xAxisSeparatorInterval;
    // 刻度的数据之间的间隔
    private float xAxisInterval;
    /**
     * Plot rectangle inside the padding; stays null until the first onSizeChanged, and
     * refreshChartData does nothing while it is null.
     */
    private RectF mChartArea;
    // 画笔/画刷
    private Paint coordinatePaint, abscissaPaint, dataPaint, innerPointPaint, abscisDashPaint;
    private int colorInfoBg;
    private Bitmap icon;
    private Bitmap wuXiaoicon;
    // 数据源
    private StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail> data;
    // 宽，高，刻度两边的间隙，刻度文字大小
    private int mWidth, mHeight, edgeWidth, abscissaInfoSize;
    // 实际数据
    private List<ActiveStatisticModel> realData;
    // 按照月份数据的历史数据
    private List<ChartWrapper<ActiveStatisticModel>> monthData;
    // 按照年份数据的历史数据
    private List<ChartWrapper<ActiveStatisticModel>> yearData;
    // 按照周的历史数据
    private List<ChartWrapper<ActiveStatisticModel>> weekData;
    // 当前显示的数据点
    private List<ChartWrapper<ActiveStatisticModel>> touchData;
    // 最大值
    private ActiveStatisticModel mTopValue;
    // 触摸事件点的灵敏度
    private int touchSlop;
    // 每月有多少天
    private int dayInMonth = 31;
    /**
     * Vertical pixels per step, chosen so the largest value reaches two thirds of the plot height;
     * 0 when the largest value is 0, which puts every point on the bottom line.
     */
    private float pxPerStep;
    private int infoGap;
    private int pathStrokeWidth;
    private int circleRadius;

    /**
     * Daily step goal read from AppArgs; reread on every data refresh and drawn as a dashed line
     * only when positive.
     */
    private float target;

    public WalkStatisticChart(Context context) {
        this(context, null);
    }

    public WalkStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        realData = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        // 滑动灵敏度
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 坐标画笔
        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(0xFF1FE468);
        coordinatePaint.setStrokeWidth(2);
        // 刻度信息画笔
        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centred alignment makes every x passed to drawText with this paint the middle of the
        // text, which drawIcon relies on when placing the legend dot and labels.
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.walkColor));

        // 目标虚线画笔
        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.walkColor));
        // 12 px dashes with 12 px gaps, starting 3 px into the pattern.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{12, 12}, 3);
        abscisDashPaint.setPathEffect(pathEffect);
        // 画点画笔
        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // White fill for the inner dot of hollow markers drawn on slots without data.
        innerPointPaint.setColor(0xFFFFFFFF);
        innerPointPaint.setStrokeWidth(3);

        // 画笔
        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);
        // 指示信息背景
        colorInfoBg = getResources().getColor(R.color.walkColor);

        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.walk_tuburen);
        wuXiaoicon = BitmapFactory.decodeResource(getResources(), R.mipmap.walk_wujiaoxing);
        edgeWidth = MathHelper.dip2px(context, 16);
        infoGap = MathHelper.dip2px(getContext(), 7);
        circleRadius = MathHelper.dip2px(getContext(), 3);
        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);

        target = AppArgs.getSportTarget();
    }

    @Override
    public void setData(StatisticsModel model) {
        this.data = model;
        // Drops the cached point lists so the refresh below rebuilds them from the new model.
        monthData = yearData = weekData = null;
        refreshChartData();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChange");
        // Content size excluding padding; refreshChartArea builds the plot rectangle from it.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();

        refreshChartArea();
    }

    private void refreshChartArea() {
        // 刷新数据显示区域，顶部留出两个图标的高度
        float yTopGap = 2 * icon.getHeight();
        // The bottom edge leaves 1.5 text sizes below the plot for the axis labels that
        // drawXAxisMsg places there.
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yTopGap, mWidth + getPaddingLeft(),
                getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
        // Usable tick span, keeping edgeWidth free at both sides; e.g. a 632 px wide area with a
        // 16 px edge gives 600 px.
        float xWidth = mChartArea.width() - edgeWidth * 2;
        // 0：周，1：月，2：年
        switch (dataType) {
            case 0:
                xAxisSeparatorCount = 7;
                // Seven ticks and six gaps: 600 px gives 100 px per day, and the labels share the
                // same spacing.
                xAxisSeparatorInterval = xWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisWeek;
                break;
            case 1:
                xAxisSeparatorCount = dayInMonth;
                // 31 slots over 30 gaps: 600 px gives 20 px per day.
                xAxisSeparatorInterval = xWidth / (xAxisSeparatorCount - 1);
                // A month has 31 tick slots but its labels are spread at a fifth of the width,
                // giving six evenly placed labels.
                xAxisInterval = xWidth / 5;
                xAxisInfo = xAxisMonth;
                break;
            case 2:
                xAxisSeparatorCount = 12;
                // 12 months over 11 gaps: 600 px gives about 54.5 px per month.
                xAxisSeparatorInterval = xWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisYear;
                break;
        }
        // Runs after the spacing is set because point x positions depend on
        // xAxisSeparatorInterval.
        refreshChartData();
    }

    private void refreshChartData() {
        target = AppArgs.getSportTarget();
        // Before layout or before any model there is nothing to place; onSizeChanged or setData
        // calls this again later.
        if (null == data || null == mChartArea) return;
        realData.clear();
        switch (dataType) {
            case 0:
                if (null != data.weekData && data.weekData.size() > 0) {
                    realData.addAll(data.weekData);
                }
                if (null != weekData) {
                    weekData.clear();
                }
                weekData = new ArrayList();
                // touchData aliases the list for the active period, so filling touchData fills
                // that list.
                touchData = weekData;
                break;
            case 1:
                if (null != data.monthData && data.monthData.size() > 0) {
                    realData.addAll(data.monthData);
                }
                if (null != monthData) {
                    monthData.clear();
                }
                monthData = new ArrayList<>();
                touchData = monthData;
                break;
            case 2:
                if (null != data.yearData && data.yearData.size() > 0) {
                    realData.addAll(data.yearData);
                }
                if (null != yearData) {
                    yearData.clear();
                }
                yearData = new ArrayList();
                touchData = yearData;
                break;
        }

        // With no entries, mTopValue and pxPerStep keep their old values and touchData stays
        // empty; drawData then draws nothing.
        if (realData.size() == 0) return;

        // 算出最高的那个值
        mTopValue = Collections.max(realData, (o1, o2) -> o1.step - o2.step);
        // Example: a 300 px tall area and a peak of 10000 steps give 0.02 px per step, so the peak
        // sits 200 px up and a third of the height stays free above it.
        pxPerStep = mTopValue.step > 0 ? mChartArea.height() / (1.5f * mTopValue.step) : 0;
        // 将数据按照真实的index从小到大排序
        Collections.sort(realData, (o1, o2) -> o1.index - o2.index);
        int posi = 0;
        int i = 0;
        // Walks slots from 0 while entries remain: a slot before the next entry's index becomes an
        // empty point on the bottom line, otherwise the entry is placed there and consumed.
        // Indices 0 and 2 give a data point, an empty point, then a data point; no slots follow
        // the last entry, and an entry whose index is already passed takes the current slot.
        while (i < realData.size()) {
            ChartWrapper chartWrapper = new ChartWrapper();
            chartWrapper.x = mChartArea.left + edgeWidth + posi * xAxisSeparatorInterval;
            // 该位置有数据时y坐标随数据变化，否则就在原点处
            if (posi < realData.get(i).index) {
                chartWrapper.y = mChartArea.bottom;
            } else {
                chartWrapper.y = mChartArea.bottom - (realData.get(i).step * pxPerStep);
                chartWrapper.data = realData.get(i);
                i++;
            }
            touchData.add(chartWrapper);
            posi++;
        }
        Log.d(TAG, "Max value: " + mTopValue.step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels and grid go first so the line, dots and target line are painted over them.
        super.onDraw(canvas);
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);
    }

    private void drawIcon(Canvas canvas) {
        // drawBitmap takes the top-left corner, so the walker icon sits near the right edge,
        // inside edgeWidth, half an icon height below the top padding.
        float iconX = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
        float iconY = getPaddingTop() + 0.5f * icon.getHeight();
        canvas.drawBitmap(icon, iconX, iconY, dataPaint);

        float textWidth = abscissaPaint.measureText("Step");
        // Centre x of the Step label, one infoGap left of the icon.
        float xTo = iconX - textWidth / 2 - infoGap;
        float yTo = iconY + icon.getHeight() * 0.65f;
        canvas.drawText("Step", xTo, yTo, abscissaPaint);
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Filled legend dot just left of the Step text, in the line colour; this style stays on
        // the shared paint until drawData sets it again.
        canvas.drawCircle(xTo - textWidth / 2 - infoGap - circleRadius / 2, yTo - circleRadius, circleRadius, coordinatePaint);
        // 画一个小的正五角星
        float wuJiaoiconX = mChartArea.left - wuXiaoicon.getWidth() + edgeWidth;
        canvas.drawBitmap(wuXiaoicon, wuJiaoiconX, wuXiaoicon.getHeight() / 3 + iconY, dataPaint);

        // Centre x for the total-steps label, to the right of the star.
        float textToX = wuJiaoiconX + wuXiaoicon.getWidth() + edgeWidth + infoGap;
        canvas.drawText(getContext().getString(R.string.total_steps), textToX, yTo, abscissaPaint);
    }

    private void drawTouchData(Canvas canvas) {

    }

    private void drawData(Canvas canvas) {
        if (realData.size() > 0) {
            // Points are built in slot order; sorting by whole-pixel x keeps the path running left
            // to right.
            Collections.sort(touchData, (o1, o2) -> (int) o1.x - (int) o2.x);
            Point point = null;
            Path path = null;
            for (ChartWrapper chartWrapper : touchData) {
                // The first point starts the path and later points extend it, giving one polyline
                // through every slot, empty ones included.
                if (null == point) {
                    point = new Point((int) chartWrapper.x, (int) chartWrapper.y);
                    path = new Path();
                    path.moveTo(chartWrapper.x, chartWrapper.y);
                } else {
                    path.lineTo(chartWrapper.x, chartWrapper.y);
                    point.set((int) chartWrapper.x, (int) chartWrapper.y);
                }
            }
            if (null != path) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                coordinatePaint.setStrokeWidth(pathStrokeWidth);
                canvas.drawPath(path, coordinatePaint);
            }
            for (ChartWrapper chartWrapper : touchData) {
                // Slots without data get a hollow marker, a stroked ring with a white dot of half
                // its radius; slots with data get a filled dot.
                if (null == chartWrapper.data) {
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(chartWrapper.x, chartWrapper.y, circleRadius, coordinatePaint);
                    canvas.drawCircle(chartWrapper.x, chartWrapper.y, circleRadius * 0.5f, innerPointPaint);
                } else {
                    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawCircle(chartWrapper.x, chartWrapper.y, circleRadius, coordinatePaint);
                }
            }
            if (null == path) {
                path = new Path();
            }
            // The goal line is drawn only if it fits below the top, that is a target under 1.5
            // times the peak; a peak of 10000 and a target of 8000 put it 160 px up in a 300 px
            // area.
            if (target > 0 && target * pxPerStep < mChartArea.height()) {
                float y = target * pxPerStep;
                // Reuses the path object, clearing the polyline before drawing the goal line.
                path.reset();
                path.moveTo(mChartArea.left, mChartArea.bottom - y);
                path.lineTo(mChartArea.right, mChartArea.bottom - y);
                canvas.drawPath(path, abscisDashPaint);
            }
        }
    }

    /**
     * 画坐标轴
     */
    private void drawCoordinateAxes(Canvas canvas) {
        // 画X轴
        coordinatePaint.setStrokeWidth(3);
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        for (int i = 0; i < xAxisSeparatorCount; i++) {
            // Same x formula as the data points, so each vertical grid line passes through one
            // slot.
            float posiX = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            canvas.drawLine(posiX, mChartArea.bottom, posiX, mChartArea.top, coordinatePaint);
        }
    }

    /**
     * 画x轴年月日信息
     */
    private void drawXAxisMsg(Canvas canvas) {
        // Label baseline 1.5 text sizes below the plot, matching the space reserved in
        // refreshChartArea.
        float yPosi = mChartArea.bottom + 1.5f * abscissaInfoSize;
        for (int i = 0; i < xAxisInfo.length; i++) {
            // Labels use xAxisInterval rather than the slot spacing, so in month mode label i sits
            // at i fifths of the span.
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth + i * xAxisInterval, yPosi, abscissaPaint);
        }
    }

    @Override
    public void switchDateType(int type) {
        super.switchDateType(type);
        // Recomputes spacing, labels and points from dataType after the base class handles the
        // type change.
        refreshChartArea();
        invalidate();
    }
}
