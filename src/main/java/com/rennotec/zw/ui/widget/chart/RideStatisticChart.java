/*
 * Draws ride distance as a line chart over week, month or year slots, with a legend row on top and
 * period labels below. onSizeChanged and switchDateType call refreshChartArea, which sets the plot
 * rectangle and slot spacing for the current dataType and then calls refreshChartData.
 * refreshChartData turns the sorted models into positioned ChartWrapper slots stored in touchData.
 * onDraw then paints labels, axes, legend and line from those fields. The drawing steps share
 * coordinatePaint and change its style and stroke width, so their call order decides how each
 * element looks.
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
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.model.RideStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description  只在图表最上方显示距离，而不显示时间。
 */
public class RideStatisticChart extends StatisticsChart {
    private static final String TAG = RideStatisticChart.class.getSimpleName();
    //坐标 虚线
    private Paint abscisDashPaint;
    private int abscissaInfoSize;
    //坐标轴 文字
    private Paint abscissaPaint;
    //圆点半径
    private int circleRadius;
    //颜色值
    private int colorInfoBg;
    //坐标 画笔
    private Paint coordinatePaint;
    /**
     * Set by setData. Null until then, which makes refreshChartData return early.
     */
    private StatisticsModel<RideStatisticModel, ActiveStatisticDetail> data;
    private Paint dataPaint;
    //左右边距
    private int edgeWidth;
    //距离图标
    private Bitmap icon;
    /**
     * 文字间隙
     */
    private int infoGap;
    //数据点 内圆画笔
    private Paint innerPointPaint;
    //图表可用区域
    private RectF mChartArea;
    private int mHeight;
    //顶部
    private RideStatisticModel mTopValue;
    private int mWidth;
    /**
     * monthData, weekData and yearData each hold slot wrappers for one period type; touchData
     * points at whichever one refreshChartData rebuilt last.
     */
    private List<ChartWrapper<RideStatisticModel>> monthData;
    /**
     * 折线粗细
     */
    private int pathStrokeWidth;
    /**
     * 单位距离对应的像素
     */
    private float pxPerStep;
    //目标值
    private float target;
    /**
     * 实际表格位置
     */
    private List<ChartWrapper<RideStatisticModel>> touchData;
    //滑动事件系数
    private int touchSlop;
    private List<ChartWrapper<RideStatisticModel>> weekData;
    /**
     * Bitmap drawn at the top left, beside the total distance label.
     */
    private Bitmap wuXiaoicon;
    /**
     * One of the superclass label arrays, chosen per dataType in refreshChartArea.
     */
    private String[] xAxisInfo;
    //x 轴文字间距
    private float xAxisInterval;
    //坐标轴 分隔数
    private int xAxisSeparatorCount;
    //x 轴间距
    private float xAxisSeparatorInterval;
    private List<ChartWrapper<RideStatisticModel>> yearData;
    //月天数
    private int dayInMonth = 31;
    //用来绘制的数据
    private List<RideStatisticModel> realData = new ArrayList<>();

    public RideStatisticChart(Context context) {
        this(context, null);
    }

    public RideStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //坐标初始化
        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(0xFF83F00F);
        coordinatePaint.setStrokeWidth(2);
        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        //坐标轴提示字体大小
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.ridecolor));

        //坐标虚线初始化
        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.ridecolor));
        // Dashes of 12 px separated by 12 px gaps, with the pattern shifted by 3 px.
        DashPathEffect effect = new DashPathEffect(new float[]{12, 12}, 3);
        abscisDashPaint.setPathEffect(effect);

        //数据点 内圆画笔
        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);
        colorInfoBg = getResources().getColor(R.color.ridecolor);

        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ride_qixingren);
        wuXiaoicon = BitmapFactory.decodeResource(getResources(), R.mipmap.ride_wujiaoxing);

        //坐标系边距
        edgeWidth = MathHelper.dip2px(context, 16);

        infoGap = MathHelper.dip2px(getContext(), 7);
        circleRadius = MathHelper.dip2px(getContext(), 3);
        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);
        // Read again on every refreshChartData, so a changed target shows after the next setData
        // or type switch.
        target = AppArgs.getSportTarget();
    }

    @Override
    public void setData(StatisticsModel dataModel) {
        // The raw StatisticsModel is stored unchecked, and all cached slot lists are dropped so
        // they get rebuilt for the new data.
        this.data = dataModel;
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
        // Content size without padding; refreshChartArea uses it for the plot rectangle.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();
        refreshChartArea();
    }

    private void refreshChartArea() {
        // Two icon heights are reserved above the plot for the legend drawn by drawIcon, and 1.5
        // text sizes below it for the period labels.
        float yAxisTopGap = icon.getHeight() * 2F;
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap,
                mWidth + getPaddingLeft(), getPaddingTop() + mHeight - abscissaInfoSize * 1.5f);
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
        switch (dataType) {
            case 0:
                xAxisSeparatorCount = 7;
                // For example, 600 px of usable width gives 7 lines spaced 100 px apart, one per
                // weekday.
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisWeek;
                break;

            case 1:
                // The month always uses dayInMonth (31) slots, whatever the actual month length.
                xAxisSeparatorCount = dayInMonth;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                // Month labels are spaced at one fifth of the width, independent of the 31 day
                // lines, so the sixth label falls on the right end.
                xAxisInterval = xAxisAvailableWidth / 5;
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
        // Without data or before layout, the slot lists and touchData are left as they were.
        if (data == null || mChartArea == null) {
            return;
        }
        // realData is rebuilt from the model on each call, so leftovers from another period type
        // never mix in.
        realData.clear();
        switch (dataType) {
            case 0:
                if (data.weekData != null && data.weekData.size() > 0) {
                    realData.addAll(data.weekData);
                }
                // The old list is cleared before replacement; touchData then aliases the new list
                // that drawData reads.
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
        // With no models, touchData stays an empty list and drawData skips drawing because
        // realData is empty.
        if (realData.size() == 0) {
            return;
        }
        mTopValue = Collections.max(realData, (o1, o2) -> Float.compare(o1.distance, o2.distance));
        // 顶部增加1/2。
        pxPerStep = mTopValue.distance > 0 ? mChartArea.height() / (mTopValue.distance * 1.5f) : 0;
        // Sorted by index so j walks the models in slot order.
        Collections.sort(realData, (o1, o2) -> o1.index - o2.index);
        // i walks slot positions and j walks models. For indices [1,3]: slot 0 empty, slot 1 gets
        // model 1, slot 2 empty, slot 3 gets model 3, and then the loop ends, so slots after the
        // last index get no wrapper. Equal indices land in consecutive slots.
        for (int i = 0, j = 0; j < realData.size(); i++) {
            ChartWrapper<RideStatisticModel> wrapper = new ChartWrapper<>();
            // Same x formula as the vertical lines in drawCoordinateAxes, so points sit on their
            // grid lines.
            wrapper.x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            if (i < realData.get(j).index) {
                //数据为空
                wrapper.y = mChartArea.bottom;
            } else {

                wrapper.y = mChartArea.bottom - realData.get(j).distance * pxPerStep;
                wrapper.data = realData.get(j);
                j++;

            }
            touchData.add(wrapper);
        }
        Log.d(TAG, "Max value: " + mTopValue.distance);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Needs mChartArea and xAxisInfo from refreshChartArea. The order matters because drawIcon
        // and drawData leave coordinatePaint in a different style and stroke width for the next
        // step.
        super.onDraw(canvas);
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas); //绘制坐标轴
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);
    }

    /**
     * 绘制小图标
     *
     * @param canvas
     */
    private void drawIcon(Canvas canvas) {
        // Right-aligns the distance icon just inside the last grid line, half an icon height below
        // the top padding.
        float iconX = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
        float iconY = getPaddingTop() + 1f * icon.getHeight() / 2;
        canvas.drawBitmap(icon, iconX, iconY, dataPaint);
        float textWidth = abscissaPaint.measureText(getContext().getString(R.string.distance));
        // abscissaPaint is centre-aligned, so textX is the label's centre, which puts its right
        // end infoGap left of the icon.
        float textX = iconX - textWidth / 2 - infoGap;
        float textY = iconY + icon.getHeight() * 0.65f;
        canvas.drawText(getContext().getString(R.string.distance), textX, textY, abscissaPaint);
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Filled dot drawn infoGap left of the distance label, in the line colour, as a legend
        // marker.
        canvas.drawCircle(textX - textWidth / 2 - infoGap - circleRadius / 2, textY - circleRadius, circleRadius, coordinatePaint);

        // Places the bitmap's right edge at left + edgeWidth, on the first grid line.
        float wuJiaoiconX = mChartArea.left - wuXiaoicon.getWidth() + edgeWidth;
        canvas.drawBitmap(wuXiaoicon, wuJiaoiconX, wuXiaoicon.getHeight() / 3 + iconY, dataPaint);
        // Centre of the total distance label, edgeWidth plus infoGap right of the bitmap.
        float textToX = (wuXiaoicon.getWidth() + wuJiaoiconX + edgeWidth + infoGap);
        canvas.drawText(getContext().getString(R.string.total_distance), textToX, textY, abscissaPaint);


    }

    private void drawTouchData(Canvas canvas) {

    }

    /**
     * 绘制折线
     *
     * @param canvas
     */
    private void drawData(Canvas canvas) {

        if (realData.size() > 0) {
            Point point = null;
            Path path = null;
            // x grows with slot number by construction, so this sort keeps slot order for the
            // path.
            Collections.sort(touchData, (o1, o2) -> (int) o1.x - (int) o2.x);
            for (ChartWrapper<RideStatisticModel> wrapper : touchData) {

                // The first slot starts the path, and each later slot adds a straight segment, so
                // empty slots pull the line down to the bottom.
                if (point == null) {
                    point = new Point((int) wrapper.x, (int) wrapper.y);
                    path = new Path();
                    path.moveTo(wrapper.x, wrapper.y);
                } else {
                    path.lineTo(wrapper.x, wrapper.y);
                    point.set((int) wrapper.x, (int) wrapper.y);
                }


            }
            if (path != null) {
                coordinatePaint.setStyle(Paint.Style.STROKE);
                // This stroke width stays set for the point circles below and for the legend dot
                // in the next frame.
                coordinatePaint.setStrokeWidth(pathStrokeWidth);
                canvas.drawPath(path, coordinatePaint);
            }
            for (ChartWrapper<RideStatisticModel> wrapper : touchData) {

                // Empty slots are drawn as a ring with a white centre, and slots with data as
                // solid dots.
                if (wrapper.data == null) {
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
                    canvas.drawCircle(wrapper.x, wrapper.y, circleRadius * .5f, innerPointPaint);
                } else {
                    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
                }

            }

            // The path is still null when touchData has no wrappers.
            if (path == null) {
                path = new Path();
            }
            // The target line sits target * pxPerStep above the bottom, and targetX holds that
            // offset. With pxPerStep 20 and a 300 px plot, a target of 12 draws at 240 px, while a
            // target of 16 (320 px) is not drawn.
            if (target > 0 && target * pxPerStep < mChartArea.height()) {// 在可绘制区域内
                float targetX = target * pxPerStep;
                path.reset();
                path.moveTo(mChartArea.left, mChartArea.bottom - targetX);
                path.lineTo(mChartArea.right, mChartArea.bottom - targetX);
                canvas.drawPath(path, abscisDashPaint);
            }

        }
    }

    /**
     * 绘制坐标轴
     *
     * @param canvas 画布
     */
    private void drawCoordinateAxes(Canvas canvas) {
        // Sets the width for axes and grid lines. It persists into drawIcon's legend dot.
        coordinatePaint.setStrokeWidth(3);
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        // One vertical line per slot, at the same x positions as the data points.
        for (int i = 0; i < xAxisSeparatorCount; i++) {
            float x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top, coordinatePaint);
        }
    }

    private void drawXAxisMsg(Canvas canvas) {
        // Label baseline at the bottom of the content area, in the 1.5 text-size band reserved by
        // refreshChartArea.
        float bottom = mChartArea.bottom + abscissaInfoSize * 1.5f;
        for (int i = 0; i < xAxisInfo.length; i++) {
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth + i * xAxisInterval, bottom, abscissaPaint);
        }
    }


    @Override
    public void switchDateType(int dataType) {
        // The superclass stores the new dataType, which refreshChartArea then reads to rebuild
        // spacing, labels and slots before the redraw.
        super.switchDateType(dataType);
        refreshChartArea();
        invalidate();
    }
}
