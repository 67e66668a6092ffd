/*
 * Draws a heart-rate statistics line chart in a custom Android view, with week, month and year
 * layouts. setData stores the model and drops cached series. onSizeChanged measures the plot
 * rectangle, refreshChartArea picks tick count and spacing from dataType, and refreshChartData
 * turns the active period's records into screen points kept in touchData. onDraw then paints
 * labels, axes, a legend, the connected line with markers and two dashed guide lines. Points can
 * only be built once the plot rectangle exists, so a model set before the first layout is mapped
 * when onSizeChanged runs; switchDateType repeats both steps.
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

import com.rennotec.zw.R;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.model.HeartStatisticDetail;
import com.rennotec.zw.model.HeartStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartStatisticChart extends StatisticsChart {
    private final static String TAG = HeartStatisticChart.class.getSimpleName();

    private StatisticsModel<HeartStatisticModel, HeartStatisticDetail> data;

    /**
     * Records of the active period, copied from the model and sorted by index before they are
     * mapped to points.
     */
    private List<HeartStatisticModel> realData = new ArrayList<>();

    /**
     * Points to whichever of the week, month or year lists was rebuilt last; drawData draws from
     * it.
     */
    private List<ChartWrapper<HeartStatisticModel>> touchData;
    private List<ChartWrapper<HeartStatisticModel>> weekData;
    private List<ChartWrapper<HeartStatisticModel>> monthData;
    private List<ChartWrapper<HeartStatisticModel>> yearData;
    private String[] xAxisInfo;

    private Paint dataPaint;
    private RectF mChartArea;
    /**
     * Spacing of the x-axis labels, which can differ from the tick spacing (month view).
     */
    private float xAxisInterval;
    private int mHeight;
    private int mWidth;

    private Paint coordinatePaint;
    private Paint abscissaPaint;
    private Paint abscisDashPaint;
    private int abscissaInfoSize;
    private int colorInfoBg;
    private Paint innerPointPaint;

    /**
     * Number of ticks and data slots on the x axis; slot i sits at left + edgeWidth + i *
     * xAxisSeparatorInterval.
     */
    private int xAxisSeparatorCount;
    private float xAxisSeparatorInterval;
    private HeartStatisticModel mTopValue;
    /**
     * Pixels per heart-rate unit, chosen so the largest value reaches two thirds of the plot
     * height.
     */
    private float pxPerStep;
    private int dayInMonth = 31;

    private int touchSlop;
    /**
     * Inset kept free on both ends of the x axis so the first and last points are not on the
     * border.
     */
    private int edgeWidth;

    private Bitmap icon;
    private int infoGap;

    private int circleRadius;


    public HeartStatisticChart(Context context) {
        this(context, null);
    }

    public HeartStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds every paint once; all lines, text and markers use the colorHeartIndicator colour
     * except the white marker centres.
     */
    private void init(Context context){
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(getResources().getColor(R.color.colorHeartIndicator));
        coordinatePaint.setStrokeWidth(2);

        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.colorHeartIndicator));

        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.colorHeartIndicator));
        final float dashLen = 12;
        // Dashes 12 px long with 12 px gaps, starting 3 px into the pattern; used for the guide
        // lines.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLen, dashLen}, 3);
        abscisDashPaint.setPathEffect(dashPathEffect);

        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);
        colorInfoBg = getResources().getColor(R.color.colorHeartIndicator);
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.xinlvshujuxintubiao);

        edgeWidth = MathHelper.dip2px(context, 16);
        infoGap = MathHelper.dip2px(getContext(), 7);
        circleRadius = MathHelper.dip2px(getContext(), 3);
        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);
    }

    /**
     * Clearing the cached lists makes refreshChartData build fresh ones; if no size is known yet,
     * mChartArea is null and mapping waits for onSizeChanged.
     */
    @Override
    public void setData(StatisticsModel dataModel){
        data = dataModel;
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
        // Content size without padding; refreshChartArea adds the left and top padding back when
        // placing the rectangle.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();

        refreshChartArea();
    }

    private void refreshChartArea(){
        // The top gap of two icon heights leaves room for the legend, which drawIcon places half
        // an icon height below the top padding.
        float yAxisTopGap = icon.getHeight() * 2f;
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap, mWidth + getPaddingLeft(),
                getPaddingTop() + mHeight - abscissaInfoSize * 1.5f);

        // Example: a 1000 px plot with a 48 px edgeWidth leaves 904 px, giving week ticks 904/6 ≈
        // 150.7 px apart, year ticks 904/11 ≈ 82.2 px apart and month ticks 904/30 ≈ 30.1 px apart
        // with labels 180.8 px apart.
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
        // A dataType outside 0 to 2 keeps the previous spacing and labels.
        switch (dataType){
            case 0:{
                xAxisSeparatorCount = 7;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisWeek;
                break;
            }
            case 1: {
                xAxisSeparatorCount = dayInMonth;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisAvailableWidth / 5f;
                xAxisInfo = xAxisMonth;
                break;
            }
            case 2:{
                xAxisSeparatorCount = 12;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisYear;
                break;
            }
        }

        refreshChartData();
    }

    /**
     * Needs both a model and a measured rectangle; otherwise realData stays empty and drawData
     * draws nothing.
     */
    private void refreshChartData() {
        realData.clear();
        if (data != null && mChartArea != null) {
            switch (dataType){
                case 0:{
                    if(data.weekData != null && data.weekData.size() > 0){
                        realData.addAll(data.weekData);
                    }
                    if(weekData != null){
                        weekData.clear();
                    }
                    // A new list replaces the cleared one, so touchData always refers to a list
                    // built for the current size.
                    weekData = new ArrayList<>();
                    touchData = weekData;
                    break;
                }
                case 1:{
                    if(data.monthData != null && data.monthData.size() > 0){
                        realData.addAll(data.monthData);
                    }
                    if(monthData != null){
                        monthData.clear();
                    }
                    monthData = new ArrayList<>();
                    touchData = monthData;
                    break;
                }
                case 2:{
                    if(data.yearData != null && data.yearData.size() > 0){
                        realData.addAll(data.yearData);
                    }
                    if(yearData != null){
                        yearData.clear();
                    }
                    yearData = new ArrayList<>();
                    touchData = yearData;
                    break;
                }
            }
            // With no records, touchData stays an empty list and mTopValue keeps its earlier
            // value.
            if(realData.size() == 0)
                return;

            mTopValue = Collections.max(realData,((o1, o2) -> o1.hr - o2.hr));
            // Example: a 600 px plot with a top value of 100 gives 600 / 150 = 4 px per unit, so a
            // reading of 75 sits 300 px above the axis.
            pxPerStep = mChartArea.height() / (mTopValue.hr * 1.5f);

            // Sorting by index lets the walk below fill gaps between records in a single pass.
            Collections.sort(realData,((o1, o2) -> o1.index - o2.index));
            int dataIndex = 0;
            int validDataIndex = 0;

            // Each pass fills one slot. A slot before the next record's index gets a placeholder
            // on the axis with null data. Indices 0, 2, 3 give slots 0, placeholder 1, 2, 3. The
            // walk stops after the last record, so no trailing placeholders are added. A repeated
            // index moves the later record into the next slot.
            while (validDataIndex < realData.size()){
                ChartWrapper<HeartStatisticModel> wrapper = new ChartWrapper<>();
                wrapper.x = mChartArea.left + edgeWidth + dataIndex * xAxisSeparatorInterval;
                if(dataIndex < realData.get(validDataIndex).index)
                    wrapper.y = mChartArea.bottom;
                else {
                    wrapper.y = mChartArea.bottom - realData.get(validDataIndex).hr * pxPerStep;
                    wrapper.data = realData.get(validDataIndex);
                    validDataIndex++;
                }

                touchData.add(wrapper);
                dataIndex++;
            }

            Log.d(TAG,"Max value: " + mTopValue.hr);

        }
    }
    /**
     * Thickness of the data line, set in init.
     */
    private int pathStrokeWidth;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);


    }

    private void drawIcon(Canvas canvas){
        // Places the icon near the right end, one edgeWidth in from the plot edge, offset by half
        // the icon width.
        float drawX = mChartArea.right - icon.getWidth() /2 - edgeWidth;
        float drawY = getPaddingTop() + 0.5f * icon.getHeight();
        canvas.drawBitmap(icon, drawX,
                drawY, dataPaint);
        String hrInfo = "Resting HR";
        float infoWidth = abscissaPaint.measureText(hrInfo);
        // abscissaPaint centres text, so infoX is the centre of the legend text, one gap left of
        // the icon.
        float infoX = drawX - infoWidth/2f - infoGap;
        float infoY = drawY + 0.65f * icon.getHeight();
        canvas.drawText(hrInfo, infoX , infoY,
                abscissaPaint);

        // coordinatePaint is shared with the axis and data drawing, so drawData sets its style
        // again before each use.
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The filled dot sits one gap left of the text and is raised one radius from the baseline.
        canvas.drawCircle(infoX - infoWidth/2f - infoGap - circleRadius/2, infoY - circleRadius, circleRadius,
                coordinatePaint);
    }

    private void drawTouchData(Canvas canvas) {



    }

    private void drawData(Canvas canvas) {
        if(realData.size() > 0){
            Point lastPoint = null;
            Path lastPath = null;
            // Orders points by truncated x so the path runs left to right.
            Collections.sort(touchData,((o1,o2) -> ((int)o1.x - (int)o2.x)));
            for (ChartWrapper<HeartStatisticModel> item : touchData){
                // lastPoint only marks whether the first point has been seen; the path starts
                // there with moveTo.
                if(lastPoint == null){
                    lastPoint = new Point((int) item.x, (int) item.y);
                    lastPath = new Path();
                    lastPath.moveTo(item.x, item.y);
                }else {
                    lastPath.lineTo(item.x, item.y);
                    lastPoint.set((int) item.x, (int)item.y);
                }

            }

            //连接线
            if(lastPath != null){
                // The stroke width set here also applies to the ring markers drawn below.
                coordinatePaint.setStyle(Paint.Style.STROKE);
                coordinatePaint.setStrokeWidth(pathStrokeWidth);
                canvas.drawPath(lastPath,coordinatePaint);
            }

            for (ChartWrapper<HeartStatisticModel> item : touchData){
                // Placeholder slots get a hollow ring with a white centre; slots with a record get
                // a filled dot.
                if(item.data == null){
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(item.x, item.y, circleRadius,
                            coordinatePaint);
                    canvas.drawCircle(item.x ,item.y, circleRadius * 0.5f, innerPointPaint);
                }else {
                    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawCircle(item.x, item.y, circleRadius,
                            coordinatePaint);
                }
            }

            //辅助线：最大值的120%及其一半
            if(lastPath == null)
                lastPath = new Path();
            // Guide lines sit at 120% of the top value and at half that. With the scale above,
            // they fall at 80% and 40% of the plot height. Example: a top value of 100 gives
            // labels "120" and "60".
            float maxIndexDisplayInY1 = (mTopValue.hr*1.2f) * pxPerStep;
            float maxIndexDisplayInY2 = (mTopValue.hr*1.2f/2f) * pxPerStep;
            String indexDisplay1 = String.valueOf(Math.round(mTopValue.hr * 1.2f));
            String indexDisplay2 = String.valueOf(Math.round(mTopValue.hr * 1.2f / 2f));
            // Labels are centred on the left edge, and their baseline is moved down half a text
            // size so the text centres on the guide line.
            canvas.drawText(indexDisplay1, mChartArea.left, mChartArea.bottom - maxIndexDisplayInY1 + abscissaPaint.getTextSize() /2f, abscissaPaint);
            canvas.drawText(indexDisplay2, mChartArea.left, mChartArea.bottom - maxIndexDisplayInY2 + abscissaPaint.getTextSize()/2f, abscissaPaint);

            lastPath.reset();
            // Each dashed line starts three quarters of its label's width from the left edge, so
            // it begins to the right of the label text.
            lastPath.moveTo(mChartArea.left + abscissaPaint.measureText(indexDisplay1) *0.75f,mChartArea.bottom - maxIndexDisplayInY1);
            lastPath.lineTo(mChartArea.right, mChartArea.bottom - maxIndexDisplayInY1);
            canvas.drawPath(lastPath,abscisDashPaint);

            lastPath.reset();
            lastPath.moveTo(mChartArea.left + abscissaPaint.measureText(indexDisplay2) *0.75f,mChartArea.bottom - maxIndexDisplayInY2);
            lastPath.lineTo(mChartArea.right, mChartArea.bottom - maxIndexDisplayInY2);
            canvas.drawPath(lastPath,abscisDashPaint);
        }

    }

    private void drawCoordinateAxes(Canvas canvas) {
        // Resets the stroke width that drawData set on the shared paint in the previous frame.
        coordinatePaint.setStrokeWidth(3);
        //横轴
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        //横轴刻度
        for (int i = 0; i < xAxisSeparatorCount; i++) {
            float startX = mChartArea.left  + edgeWidth + xAxisSeparatorInterval * i;
            float startY = mChartArea.bottom;
            float stopX = mChartArea.left  + edgeWidth + xAxisSeparatorInterval * i;
            // Ticks rise from the axis to three quarters of the way down the plot, so they cover
            // its bottom quarter; their x values match the data slots.
            float stopY = mChartArea.top + mChartArea.height() * 0.75f;
            canvas.drawLine(startX, startY,
                    stopX, stopY, coordinatePaint);
        }

    }

    private void drawXAxisMsg(Canvas canvas) {
        // The label baseline lands on the bottom edge of the content area, filling the 1.5 text
        // heights reserved in refreshChartArea.
        float y = mChartArea.bottom + abscissaInfoSize * 1.5f;
        for (int i = 0; i < xAxisInfo.length; i++) {
            // Week and year labels line up with the ticks; month labels use the wider label
            // spacing instead.
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth+ xAxisInterval * i, y, abscissaPaint);
        }
    }

    /**
     * refreshChartArea recomputes the spacing and rebuilds the point list for the new type before
     * the redraw.
     */
    @Override
    public void switchDateType(int dataType) {
        super.switchDateType(dataType);
        refreshChartArea();
        invalidate();
    }
}
