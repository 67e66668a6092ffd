/*
 * A custom chart view plots blood pressure as two polylines, high values and low values, over a
 * week, month or year x axis. setData supplies the model and onSizeChanged supplies the size.
 * refreshChartArea then computes the plot rectangle and x spacing for the inherited dataType, and
 * refreshChartData turns the current type's entries into pixel points in touchData.
 * refreshChartData returns until both data and mChartArea exist, so setData and layout may happen
 * in either order. onDraw reads these shared fields in turn to draw the labels, the axis, the
 * legend, the data lines and points, and two dashed reference lines.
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
import com.rennotec.zw.model.BloodStatisticDetail;
import com.rennotec.zw.model.BloodStatisticModel;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BloodStatisticChart extends StatisticsChart {
    private static final String TAG = BloodStatisticChart.class.getSimpleName();

    /**
     * Model given to setData; its weekData, monthData or yearData list is read depending on
     * dataType.
     */
    private StatisticsModel<BloodStatisticModel, BloodStatisticDetail> data;
    private RectF mChartArea; // dynamical area for keeping draw graph.
    private Bitmap icon;
    private Paint coordinatePaint, abscissaPaint, dataPaint, abscisDashPaint, innerPointPaint;

    /**
     * Held at 31, so the month view always has 31 separators whatever the month.
     */
    private int dayInMonth = 31;
    private int abscissaInfoSize; // char size initialization
    private int edgeWidth; // edge to coordinate
    private int infoGap; // gap between chart info
    private int circleRadius; // chart point radius
    private int pathStrokeWidth, touchSlop;

    private int colorHigh, colorLow, colorInfoBg;


    private String[] xAxisInfo;
    private int xAxisSeparatorCount; // Number of x-axis segmentation
    private float xAxisSeparatorInterval; // Interval between x-axis segmentation
    private float xAxisInterval; // Interval of x-axis tag

    private int mWidth, mHeight;
    /**
     * Entry with the largest highNum in realData; it fixes the vertical scale and the dashed
     * reference values.
     */
    private BloodStatisticModel mTopValue;

    /**
     * Pixels per unit of blood pressure value, derived from mTopValue and the chart height.
     */
    private float pxPerStep;
    /**
     * Only the list for the current type is rebuilt on each refresh; touchData points at it.
     */
    private List<ChartWrapper<BloodStatisticModel>> weekData, monthData, yearData;

    /**
     * Points in pixel coordinates read by drawData; a wrapper with null data is a placeholder on
     * the x axis.
     */
    private List<ChartWrapper<BloodStatisticModel>> touchData;

    /**
     * Working copy of the current type's entries, sorted by index before points are built.
     */
    private List<BloodStatisticModel> realData = new ArrayList<>();

    public BloodStatisticChart(Context context) {
        this(context, null);
    }

    public BloodStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(getResources().getColor(R.color.colorBloodIndicator));
        coordinatePaint.setStrokeWidth(2);


        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.colorBloodIndicator));


        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.colorBloodIndicator));
        // Dashes of 12 px followed by gaps of 12 px, with the pattern starting 3 px in.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 3);
        abscisDashPaint.setPathEffect(dashPathEffect);


        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);

        colorHigh = getResources().getColor(R.color.colorHigh);
        colorLow = getResources().getColor(R.color.colorLow);

        colorInfoBg = getResources().getColor(R.color.colorBloodIndicator);

        // Besides the legend, the icon height sets the gap left above the plot area.
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.xueyashujuxueyatubiao);

        edgeWidth = MathHelper.dip2px(context, 16); // dp

        infoGap = MathHelper.dip2px(getContext(), 7);

        circleRadius = MathHelper.dip2px(getContext(), 3);

        pathStrokeWidth = MathHelper.dip2px(getContext(), 2);
    }

    @Override
    public void setData(StatisticsModel dataModel) {
        // All cached lists are dropped; only the one for the current dataType is rebuilt now, and
        // the others are rebuilt when the type switches.
        this.data = dataModel;
        weekData = monthData = yearData = null;
        refreshChartData();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChange");

        // Content size without padding, used by refreshChartArea.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();

        refreshChartArea();

    }

    private void refreshChartArea() {
        // Twice the icon height is kept above the plot for the legend, which drawIcon places half
        // an icon height below the top padding.
        float yAxisTopGap = icon.getHeight() * 2;
        // The bottom leaves 1.5 label sizes for the x labels that drawXAxisMsg draws under the
        // axis.
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap, mWidth + getPaddingLeft(),
                getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
        // edgeWidth is taken off both sides, so the first separator sits at left + edgeWidth and
        // the last at right - edgeWidth; with 600 px available and 7 week separators, they are 100
        // px apart.
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth*2;
        // Any other dataType keeps the previous spacing and labels.
        switch (dataType) {
            case 0: // week
                xAxisSeparatorCount = 7;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisWeek;
                break;
            case 1: // month
                xAxisSeparatorCount = dayInMonth;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                // Month labels use a fifth of the width, independent of the 31 separators; six
                // labels reach the right edge.
                xAxisInterval = xAxisAvailableWidth / 5;
                xAxisInfo = xAxisMonth;
                break;
            case 2: // year
                xAxisSeparatorCount = 12;
                xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
                xAxisInterval = xAxisSeparatorInterval;
                xAxisInfo = xAxisYear;
                break;
        }

        // Point x positions depend on xAxisSeparatorInterval, so the points are rebuilt after
        // every spacing change.
        refreshChartData();
    }

    private void refreshChartData() {
        // Precondition: both a model and a measured chart area, otherwise nothing is built.
        if (data == null || mChartArea == null) {
            return;
        }
        realData.clear();
        switch (dataType) {
            case 0:
                if (data.weekData != null && data.weekData.size() > 0) {
                    realData.addAll(data.weekData);
                }

                if (weekData != null) {
                    // The old list is emptied before a fresh one replaces it as touchData.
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

        // With no entries, touchData stays empty and mTopValue and pxPerStep keep their earlier
        // values; drawData then skips drawing.
        if ( realData.size() == 0) {
            return;
        }

        // The comparator subtracts highNum values, so ties keep whichever maximum Collections.max
        // meets first.
        mTopValue = Collections.max(realData, (o1, o2) -> (o1.highNum - o2.highNum)) ;
        // dividing by 1.5 puts the highest point at two thirds of the chart height
        pxPerStep = (mChartArea.height() / (mTopValue.highNum * 1.5f));

       // Sorting by index lets the merge loop below walk entries and x slots together.
       Collections.sort(realData, (o1, o2) -> o1.index - o2.index);
        // fill indices without data with placeholder points on the x axis
        for (int i = 0, j = 0; j < realData.size(); i++) {
            ChartWrapper<BloodStatisticModel> wrapper = new ChartWrapper<>();
            // Same x formula as the separators in drawCoordinateAxes, so points line up with them.
            wrapper.x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            if (i < realData.get(j).index) {
                wrapper.y = mChartArea.bottom;
            } else {
                wrapper.y = mChartArea.bottom - realData.get(j).highNum * pxPerStep;
                wrapper.y2 = mChartArea.bottom - realData.get(j).lowNum * pxPerStep;
                wrapper.data = realData.get(j);
                j++;
            }

            touchData.add(wrapper);
        }

        Log.d(TAG, "Max value: " + mTopValue.highNum);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later calls paint over earlier ones, so data points lie above the axis and separators.
        drawXAxisMsg(canvas);

        drawCoordinateAxes(canvas);

        drawIcon(canvas);

        drawData(canvas);

        drawTouchData(canvas);
    }

    private void drawIcon(Canvas canvas) {
        float iconX = mChartArea.right - icon.getWidth() / 2- edgeWidth;
        float iconY = getPaddingTop() + 0.5f*icon.getHeight();
        canvas.drawBitmap(icon, iconX, iconY, dataPaint);

        float textWidth = abscissaPaint.measureText("Blood Pressure");
        // abscissaPaint centres text, so textX is the text centre, placed left of the icon with
        // infoGap between.
        float textX = iconX - textWidth / 2- infoGap;
        float textY = iconY + icon.getHeight() * 0.65f;
        canvas.drawText("Blood Pressure", textX,
                textY, abscissaPaint);
        // This style stays on the shared coordinatePaint; drawData sets the style it needs itself,
        // and drawLine ignores it.
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Legend dot drawn left of the title text, another infoGap away.
        canvas.drawCircle(textX - textWidth / 2 - infoGap - circleRadius / 2, textY - circleRadius, circleRadius, coordinatePaint);

    }
    private void drawTouchData(Canvas canvas) {
    }

    private void drawData(Canvas canvas) {
        // Path used for attach all data sequentially
        if(realData.size() > 0) {
            Point pointHigh = null;
            Path pathHigh = null;
            Point pointLow = null;
            Path pathLow = null;
            // Points are already created in x order; the sort compares x truncated to int.
            Collections.sort(touchData,  (o1, o2) -> (int) o1.x - (int) o2.x);
            for (ChartWrapper<BloodStatisticModel> wrapper : touchData) {
                // The first wrapper starts both paths; a placeholder starts the low path at its
                // high y, which is the axis.
                if (pointHigh == null) {
                    pointHigh = new Point((int) wrapper.x, (int) wrapper.y);
                    pointLow = new Point((int) wrapper.x, (int) wrapper.y2);
                    pathHigh = new Path();
                    pathLow = new Path();
                    pathHigh.moveTo(wrapper.x, wrapper.y);
                    if (wrapper.data == null) {
                        pathLow.moveTo(wrapper.x, wrapper.y);
                    } else {
                        pathLow.moveTo(wrapper.x, wrapper.y2);
                    }
                    continue;
                }
                // A placeholder pulls both lines down to the axis; a data point sends each line to
                // its own y.
                if (wrapper.data != null) {
                    pathHigh.lineTo(wrapper.x, wrapper.y);
                    pathLow.lineTo(wrapper.x, wrapper.y2);
                } else {
                    pathHigh.lineTo(wrapper.x, wrapper.y);
                    pathLow.lineTo(wrapper.x, wrapper.y);
                }
                pointHigh.set((int) wrapper.x, (int) wrapper.y);
                pointLow.set((int) wrapper.x, (int) wrapper.y2);

            }

            if (pathHigh != null) {
                // Lines use the thicker path stroke; drawCoordinateAxes resets the width to 3 at
                // the start of the next frame.
                coordinatePaint.setStrokeWidth(pathStrokeWidth);
                coordinatePaint.setStyle(Paint.Style.STROKE);
                coordinatePaint.setColor(colorHigh);
                canvas.drawPath(pathHigh, coordinatePaint);
                coordinatePaint.setColor(colorLow);
                canvas.drawPath(pathLow, coordinatePaint);
            }

            for (ChartWrapper<BloodStatisticModel> wrapper : touchData) {
                // Placeholders are drawn as a colorHigh outline with a white centre of half the
                // radius; data points are two filled dots, high and low.
                if (wrapper.data == null) {
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    coordinatePaint.setColor(colorHigh);
                    canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
                    canvas.drawCircle(wrapper.x, wrapper.y, circleRadius * 0.5f, innerPointPaint);
                } else {
                    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    coordinatePaint.setColor(colorHigh);
                    canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
                    coordinatePaint.setColor(colorLow);
                    canvas.drawCircle(wrapper.x, wrapper.y2, circleRadius, coordinatePaint);
                }
            }


            // pathHigh is reused below to draw the dashed reference lines.
            if (pathHigh == null) {
                pathHigh = new Path();
            }
            // Reference values are 1.2 and 0.6 times the top value; with the 1.5 scale they fall
            // at 80% and 40% of the chart height. A top of 150 gives labels "180" and "90".
            float dash1 = mTopValue.highNum * 1.2f * pxPerStep;
            float dash2 = mTopValue.highNum * 1.2f / 2 * pxPerStep;
            String dashInfo1 = String.valueOf(Math.round(mTopValue.highNum * 1.2f));
            String dashInfo2 = String.valueOf(Math.round(mTopValue.highNum * 1.2f / 2));
            // The label is centred on the chart's left edge and lowered by half the text size to
            // sit level with its line.
            canvas.drawText(dashInfo1, mChartArea.left, mChartArea.bottom - dash1 + abscissaPaint.getTextSize() /2, abscissaPaint);
            pathHigh.reset();
            // The centred label ends half its width right of the left edge, so starting the dash
            // at 0.75 of the width leaves a quarter-width gap.
            pathHigh.moveTo(mChartArea.left + abscissaPaint.measureText(dashInfo1) * .75f, mChartArea.bottom - dash1);
            pathHigh.lineTo(mChartArea.right, mChartArea.bottom - dash1);
            canvas.drawPath(pathHigh, abscisDashPaint);

            canvas.drawText(dashInfo2, mChartArea.left, mChartArea.bottom - dash2 + abscissaPaint.getTextSize() /2, abscissaPaint);
            pathHigh.reset();
            pathHigh.moveTo(mChartArea.left + abscissaPaint.measureText(dashInfo2) * .75f, mChartArea.bottom - dash2);
            pathHigh.lineTo(mChartArea.right, mChartArea.bottom - dash2);
            canvas.drawPath(pathHigh, abscisDashPaint);
        }

    }


    private void drawCoordinateAxes(Canvas canvas) {
        // Draw abscissa axis and its separators.
        coordinatePaint.setStrokeWidth(3);
        // Colour restored because drawData leaves coordinatePaint set to colorLow from the
        // previous frame.
        coordinatePaint.setColor(getResources().getColor(R.color.colorBloodIndicator));
        canvas.drawLine(mChartArea.left,
                mChartArea.bottom,
                mChartArea.right,
                mChartArea.bottom,
                coordinatePaint);
        for (int i = 0; i < xAxisSeparatorCount; i++) {
            float x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
            // Separators rise from the axis by a quarter of the chart height, up to top + 0.75 ×
            // height.
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top + mChartArea.height() * 0.75f,
                    coordinatePaint);
        }
    }


    private void drawXAxisMsg(Canvas canvas) {
        // Label baseline 1.5 label sizes below the axis, at the bottom of the padded content.
        float bottom = mChartArea.bottom + 1.5f * abscissaInfoSize;
        for (int i = 0; i < xAxisInfo.length; i++) {
            // For week and year, label i sits on separator i; the month view spaces its labels by
            // xAxisInterval instead.
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth + i * xAxisInterval, bottom, abscissaPaint);
        }

    }

    @Override
    public void switchDateType(int dataType) {
        // The superclass runs first, so refreshChartArea then recomputes spacing and points for
        // the new type.
        super.switchDateType(dataType);
        refreshChartArea();
        invalidate();
    }
}
