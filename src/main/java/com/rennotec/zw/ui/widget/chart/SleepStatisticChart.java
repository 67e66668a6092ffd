/*
 * Draws a line chart of total and deep sleep durations for a week, month or year, chosen by the
 * inherited dataType. Size changes and type switches rebuild the chart rectangle and the x spacing
 * in refreshChartArea, which then calls refreshChartData. setData also calls refreshChartData,
 * which turns the model's list for the current type into positioned ChartWrapper points held in
 * touchData. onDraw then draws the x labels, the axis and grid lines, the top legend with the
 * summed total, and the two polylines with their markers, in that order. coordinatePaint is shared
 * and restyled between these steps, so a step inherits whatever width, style and color the
 * previous one left unless it sets them.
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
import com.rennotec.zw.model.SleepStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SleepStatisticChart extends StatisticsChart {
    private static final String TAG=SleepStatisticChart.class.getSimpleName();
    private Paint coordinatePaint;           //绘制坐标系的画笔
    private Paint innerPointPaint;           //绘制内圈点
    private Bitmap icon;        //睡眠图标
    private Bitmap wuXiaoicon;  //睡眠总时长icon
    private RectF mChartArea;   //绘图区域


    private Paint dataPaint;  //绘制数据

    private int mWidth, mHeight; //View 高度和宽度
    /**
     * Fixed at 31, so the month view always lays out 31 separator positions whatever the real
     * month length.
     */
    private int dayInMonth = 31;

    private StatisticsModel data;

    /**
     * Copy of the model list for the current dataType, sorted by index in refreshChartData;
     * drawIcon sums it for the total and drawData draws only when it is non-empty.
     */
    private List<SleepStatisticModel> realData = new ArrayList<>();  //真正的数据
    private int xAxisSeparatorCount; //X 周/月/年 份的分隔线
    private float xAxisSeparatorInterval;//X 分隔线 间隔
    private float xAxisInterval;    //X 文字间隔
    private String[] xAxisInfo;   //X 轴对应得文字信息

    private Paint abscissaPaint;  // 绘制坐标系的 文字信息的画笔
    private int abscissaInfoSize;  // 坐标系 文字信息的画笔 文字大小

    private Paint abscisDashPaint;  //绘制 虚线
    private DashPathEffect dashPathEffect;  //虚线

    private SleepStatisticModel mTopValue;  //最大睡眠时间
    /**
     * Pixels per minute of duration, set from the largest total so that total reaches two thirds
     * of the chart height; 0 when the largest total is 0.
     */
    private float pxPerMin;


    private int edgeWidth;

    private int colorInfoBg;
    private int colorDeep;

    private int infoGap;

    private int pathStrokeWidth;
    private int circleRadius;

    private List<ChartWrapper<SleepStatisticModel>> weekData;//周数据
    private List<ChartWrapper<SleepStatisticModel>> monthData;//月数据
    private List<ChartWrapper<SleepStatisticModel>> yearData;//年数据
    /**
     * Refers to whichever of weekData, monthData or yearData refreshChartData built last, so
     * drawing always uses the points of the current type.
     */
    private List<ChartWrapper<SleepStatisticModel>> touchData;


    private int touchSlop;

    /**
     * Seven hours in minutes, the same unit as totalDuration.
     */
    private float target=7*60;

    public SleepStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The one- and two-argument constructors chain to the three-argument one, so init runs exactly
     * once however the view is created.
     */
    public SleepStatisticChart(Context context) {
        this(context,null);
    }

    public SleepStatisticChart(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Builds every Paint and loads both bitmaps once; dp sizes go through MathHelper.dip2px before
     * being used as pixel values.
     */
    private void init(Context context) {


        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(getResources().getColor(R.color.colorSleepIndicator));
        coordinatePaint.setStrokeWidth(2);

        innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setStrokeWidth(3);


        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(getResources().getColor(R.color.colorSleepIndicator));


        abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscisDashPaint.setStrokeWidth(2);
        abscisDashPaint.setStyle(Paint.Style.STROKE);
        abscisDashPaint.setColor(getResources().getColor(R.color.colorSleepIndicator));
        // Dashes of 12 px drawn, 12 px skipped, with the pattern starting 3 px in.
        dashPathEffect = new DashPathEffect(new float[]{12, 12}, 3);
        abscisDashPaint.setPathEffect(dashPathEffect);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setTextSize(abscissaInfoSize);
        colorInfoBg=getResources().getColor(R.color.colorSleepIndicator);
        colorDeep=getResources().getColor(R.color.colorSleepDeep);


        icon=BitmapFactory.decodeResource(getResources(),R.mipmap.char_shuimian);
        wuXiaoicon=BitmapFactory.decodeResource(getResources(),R.mipmap.sleep_wujiaoxing);


        edgeWidth = MathHelper.dip2px(context, 16);
        infoGap=MathHelper.dip2px(getContext(),7);
        circleRadius =MathHelper.dip2px(getContext(),3);
        pathStrokeWidth =MathHelper.dip2px(getContext(),2);

    }

    @Override
    public void setData(StatisticsModel dataModel) {
        // Drops all three cached point lists and rebuilds only the current type's; if the view is
        // not yet sized, refreshChartData stops before building points and onSizeChanged repeats
        // the work.
        this.data = dataModel;
        monthData = null;
        yearData = null;
        weekData=null;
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

    private void refreshChartArea() {
        float yAxisTopGap = MathHelper.dip2px(getContext(), 32);
        // The top is pushed down 32dp to leave room for the legend, and the bottom is raised by
        // 1.5 text heights to leave room for the x labels.
        mChartArea = new RectF(getPaddingLeft(), getPaddingTop() + yAxisTopGap, mWidth + getPaddingLeft(), getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
        // edgeWidth is kept free at both ends so the first and last points are not drawn on the
        // border.
        float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
        // Example with 620 px available: week gives 620/6 ≈ 103.3 px between 7 positions, month
        // 620/30 ≈ 20.7 px between 31, year 620/11 ≈ 56.4 px between 12; any other dataType keeps
        // the previous values.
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
                // Month labels are spaced independently of the 31 day positions: with width/5 the
                // sixth label (i = 5) lands at the right end of the usable width.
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

        // Point positions depend on mChartArea and xAxisSeparatorInterval, so data must be rebuilt
        // after they change.
        refreshChartData();
    }

    //根据不同日期分类,获取需要的数据
    //将数据ChartWrapper
    private void refreshChartData() {

        // With no model set, realData and the old points are left as they were.
        if (data != null) {
            realData.clear();

            switch (dataType) {
                case 0:
                    if (data.weekData != null && data.weekData.size() > 0)
                        realData.addAll(data.weekData);
                    if (weekData != null) weekData.clear();
                     weekData = new ArrayList<>();
                     touchData=weekData;
                    break;
                case 1:
                    if (data.monthData != null && data.monthData.size() > 0)
                        realData.addAll(data.monthData);
                    if (monthData != null) monthData.clear();
                     monthData = new ArrayList<>();
                     touchData=monthData;
                    break;
                case 2:

                    if (data.yearData != null && data.yearData.size() > 0)
                        realData.addAll(data.yearData);
                    if (yearData != null) yearData.clear();
                     yearData = new ArrayList<>();
                     touchData=yearData;
                    break;
            }
            // Without data or a sized chart area the new point list stays empty, and mTopValue and
            // pxPerMin keep their previous values.
            if (realData.size() == 0 || mChartArea == null) return;

            mTopValue = Collections.max(realData, (o1, o2) -> o1.totalDuration - o2.totalDuration);
            // Example: height 300 px and a largest total of 480 min give 300 / 720 ≈ 0.417 px/min,
            // so 480 min sits 200 px above the bottom.
            pxPerMin = mTopValue.totalDuration > 0 ? mChartArea.height() / (mTopValue.totalDuration * 1.5f) : 0;



            // The placement loop below walks positions in ascending order and assumes the entries
            // come in index order.
            Collections.sort(realData, (o1, o2) -> o1.index - o2.index);

            ChartWrapper<SleepStatisticModel> wrapper;
            // Position i advances every pass and j only when an entry is placed, so gaps before an
            // entry's index become baseline points without data. Example: indexes 0 and 2 give a
            // data point at 0, an empty point at 1 and a data point at 2; nothing is added after
            // the last entry, and an entry whose index is not above the previous one takes the
            // next free position.
            for (int i = 0, j = 0; j < realData.size(); i++) {
                wrapper= new ChartWrapper<>();
                wrapper.x= mChartArea.left + edgeWidth +i * xAxisSeparatorInterval;
                if (i < realData.get(j).index) {
                    wrapper.y = mChartArea.bottom;
                    wrapper.y2 = mChartArea.bottom;
                } else {
                    wrapper.y = mChartArea.bottom - realData.get(j).totalDuration * pxPerMin;
                    wrapper.y2 = mChartArea.bottom - realData.get(j).deepDuration * pxPerMin;
                    wrapper.data=realData.get(j);
                    j++;
                }
                touchData.add(wrapper);
            }
            Log.d(TAG, "Max value: " + mTopValue.totalDuration);
        }


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawIcon(canvas);
        drawData(canvas);
        drawTouchData(canvas);
    }

    private void drawIcon(Canvas canvas) {

        // The legend is laid out right to left from the icon: "Deep" text, deep-colored dot, then
        // "Total" text and its dot, each spaced by infoGap.
        float iconX = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
        float iconY =   getPaddingTop()  + 0.5f * icon.getHeight();
        canvas.drawBitmap(icon,iconX,iconY,dataPaint);

        //绘制 图标下的 文字信息 Total/Deep
        float textWidth=abscissaPaint.measureText("Deep");
        float textX=iconX-textWidth/2f-infoGap;
        float textY=iconY+icon.getHeight()*0.65f;
        canvas.drawText("Deep",textX,textY,abscissaPaint);

        //绘制对于的指示器(原点)
        coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        coordinatePaint.setColor(colorDeep);
        // circleRadius/2 is integer division, so an odd radius loses half a pixel.
        float circle1X=textX-textWidth/2f-infoGap-circleRadius/2;
        float circle1Y=textY-circleRadius;
        canvas.drawCircle(circle1X,circle1Y,circleRadius,coordinatePaint);
        // Only the color is restored; the FILL_AND_STROKE style stays on coordinatePaint for later
        // drawing.
        coordinatePaint.setColor(getResources().getColor(R.color.colorSleepIndicator));
        float text2X=circle1X-abscissaPaint.measureText("Total")/2f-infoGap*2;
        canvas.drawText("Total",text2X,textY,abscissaPaint);
        canvas.drawCircle(text2X-abscissaPaint.measureText("Total")/2f-infoGap-circleRadius/2,circle1Y,circleRadius,coordinatePaint);





        //绘制 睡眠总时长icon
        float wuJiaoiconX=mChartArea.left-wuXiaoicon.getWidth()+edgeWidth;
        canvas.drawBitmap(wuXiaoicon,wuJiaoiconX,wuXiaoicon.getHeight()/3+iconY,dataPaint);
        float textToX=wuXiaoicon.getWidth()+wuJiaoiconX+edgeWidth+infoGap;
        // Sums all totals in minutes and prints hours and remainder; for example 450 + 500 = 950
        // gives "15h50m".
        if (realData.size()>0) {
            int time=0;
            for (SleepStatisticModel sleepStatisticModel:realData) {
                time+=sleepStatisticModel.totalDuration;
            }
            canvas.drawText(time/60+"h"+time%60+"m",textToX,textY,abscissaPaint);
        }else {
            canvas.drawText("0h0m",textToX,textY,abscissaPaint);

        }
    }

    private void drawTouchData(Canvas canvas) {

    }

    private void drawData(Canvas canvas) {
        if (realData.size()>0) {

            Point topPoint=null;
            Point bottomPoint=null;
            Path topPath =null;
            Path bottomPath=null;

            //按照 X 从左 到 右 排序
            Collections.sort(touchData, (o1, o2) -> (int) o1.x-(int)o2.x);


            for (ChartWrapper<SleepStatisticModel> wrapper:touchData) {
                // The first point starts both paths with moveTo and every later point extends them
                // with lineTo.
                if (topPoint==null) {
                    topPoint=new Point((int)wrapper.x,(int)wrapper.y);
                    bottomPoint=new Point((int)wrapper.x,(int)wrapper.y2);
                    topPath=new Path();
                    bottomPath=new Path();
                    topPath.moveTo(wrapper.x,wrapper.y);
                    bottomPath.moveTo(wrapper.x,wrapper.y2);
                }else {
                    topPath.lineTo(wrapper.x,wrapper.y);
                    bottomPath.lineTo(wrapper.x,wrapper.y2);
                    topPoint.set((int)wrapper.x,(int)wrapper.y);
                    bottomPoint.set((int)wrapper.x,(int)wrapper.y2);
                }
            }
            if (topPath!=null) {
                //绘制底
                coordinatePaint.setStyle(Paint.Style.STROKE);
                coordinatePaint.setStrokeWidth(pathStrokeWidth);
                coordinatePaint.setColor(colorDeep);
                canvas.drawPath(bottomPath,coordinatePaint);

                coordinatePaint.setColor(colorInfoBg);
                canvas.drawPath(topPath,coordinatePaint);
            }

            for (ChartWrapper<SleepStatisticModel> wrapper:touchData) {
                // Gap points are drawn as colored rings with a white center half the radius;
                // points carrying data are solid dots.
                if (wrapper.data==null) {
                    //path for bottom coordinate
                    coordinatePaint.setStyle(Paint.Style.STROKE);
                    coordinatePaint.setColor(colorDeep);
                    canvas.drawCircle(wrapper.x,wrapper.y2,circleRadius,coordinatePaint);
                    canvas.drawCircle(wrapper.x,wrapper.y2,circleRadius*0.5f,innerPointPaint);

                    //path top coordinate
                    coordinatePaint.setColor(colorInfoBg);
                    canvas.drawCircle(wrapper.x,wrapper.y,circleRadius,coordinatePaint);
                    canvas.drawCircle(wrapper.x,wrapper.y,circleRadius*0.5f,innerPointPaint);
                }else {
                    //path for bottom coordinate
                    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    coordinatePaint.setColor(colorDeep);
                    canvas.drawCircle(wrapper.x,wrapper.y2,circleRadius,coordinatePaint);

                    //path top coordinate
                    coordinatePaint.setColor(colorInfoBg);
                    canvas.drawCircle(wrapper.x,wrapper.y,circleRadius,coordinatePaint);
                }
            }





            //目标线(虚线)
            if (dataType!=2) {
                if (topPath==null) topPath=new Path();
                float targetY=target*pxPerMin;
                topPath.reset();
                canvas.drawPath(topPath,abscisDashPaint);
            }





        }
    }

    /**
     * Grid lines use the same x formula as the data points, so each point sits on a separator
     * line.
     */
    private void drawCoordinateAxes(Canvas canvas) {
        // Only the width is set here; style and color come from whatever earlier drawing left on
        // coordinatePaint.
        coordinatePaint.setStrokeWidth(3);
        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        float x;
        for (int i = 0; i < (xAxisSeparatorCount); i++) {
            x = mChartArea.left + edgeWidth +i * xAxisSeparatorInterval;
            canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top, coordinatePaint);

        }
    }


    private void drawXAxisMsg(Canvas canvas) {
        // Labels sit 1.5 text heights below the baseline, inside the space refreshChartArea
        // reserved; this requires refreshChartArea to have set xAxisInfo.
        float y = mChartArea.bottom + 1.5f * abscissaInfoSize;
        for (int i = 0; i < xAxisInfo.length; i++)
            canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth +i * xAxisInterval, y, abscissaPaint);
    }

    @Override
    public void switchDateType(int dataType) {
        super.switchDateType(dataType);
        refreshChartArea();
        invalidate();
    }
}
