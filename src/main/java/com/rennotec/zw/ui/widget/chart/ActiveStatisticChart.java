/*
 * Draws step statistics as a line chart in one of three layouts chosen by the inherited dataType:
 * 7 slots for a week, 31 for a month and 12 for a year. onSizeChanged builds the plot rectangle
 * and slot spacing for the current type. refreshChartData then turns the matching list of the
 * model into ChartWrapper points in touchData, filling gaps between indices with zero points on
 * the baseline. onDraw reads only those precomputed points and the step target, so setData and
 * switchDateType rebuild them before invalidating. coordinatePaint is shared by the axes, legend
 * dot, polyline and markers, so several drawing steps reset its style or stroke width before use.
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

public class ActiveStatisticChart extends StatisticsChart {
  private static final String TAG = ActiveStatisticChart.class.getSimpleName();
  private StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail> data;
  /**
   * Inset from each side of the plot to the first and last slot.
   */
  private int edgeWidth;
  /**
   * Spacing of the x labels; it equals the slot spacing except in the month layout.
   */
  private float xAxisInterval;
  /**
   * Month layout always uses 31 slots, whatever the month.
   */
  private int dayInMonth = 31;
  private int mWidth;
  private int mHeight;
  private Paint coordinatePaint;

  private int abscissaInfoSize;
  private Paint abscisDashPaint;
  private Paint abscissaPaint;
  /**
   * Daily step target from AppArgs, read again on every data refresh; it is drawn as a dashed line
   * and sets the y scale when no value is positive.
   */
  private float target;

  private RectF mChartArea;

  /**
   * Slot count and the distance between neighbouring slots, both set per data type in
   * refreshChartArea.
   */
  private int xAxisSeparatorCount;
  private float xAxisSeparatorInterval;

  private String[] xAxisInfo;
  private ActiveStatisticModel mTopValue;
  /**
   * Pixels per step, chosen so the largest value reaches two thirds of the plot height.
   */
  private float pxPerStep;
  private Paint dataPaint;
  private int colorInfoBg;
  private Bitmap icon;
  private int circleRadius;
  private Bitmap wuXiaoicon;
  private int infoGap;
  /**
   * Entries of the current type, sorted by index before points are built.
   */
  private List<ActiveStatisticModel> realData = new ArrayList<>();
  private List<ChartWrapper<ActiveStatisticModel>> weekData;
  private List<ChartWrapper<ActiveStatisticModel>> monthData;
  private List<ChartWrapper<ActiveStatisticModel>> yearData;
  /**
   * Alias of whichever of weekData, monthData or yearData matches the current type; drawData walks
   * this list.
   */
  private List<ChartWrapper<ActiveStatisticModel>> touchData;
  private int pathStrokeWidth;

  private int touchSlop;
  private Paint innerPointPaint;

  public ActiveStatisticChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public ActiveStatisticChart(Context context) {
    this(context, null);
  }

  public ActiveStatisticChart(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }


  private void init(Context context) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    coordinatePaint.setStyle(Paint.Style.STROKE);
    coordinatePaint.setColor(getResources().getColor(R.color.colorActive));
    coordinatePaint.setStrokeWidth(2.0f);
    abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    abscissaPaint.setTextAlign(Paint.Align.CENTER);
    abscissaInfoSize = MathHelper.dip2px(context, 12f);
    abscissaPaint.setTextSize(abscissaInfoSize);
    abscissaPaint.setColor(getResources().getColor(R.color.colorActive));
    abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    abscisDashPaint.setStrokeWidth(2f);
    abscisDashPaint.setStyle(Paint.Style.STROKE);
    abscisDashPaint.setColor(getResources().getColor(R.color.colorActive));
    DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 3);
    abscisDashPaint.setPathEffect(dashPathEffect);
    innerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    innerPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    innerPointPaint.setColor(Color.WHITE);
    innerPointPaint.setStrokeWidth(3.0f);
    dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dataPaint.setStyle(Paint.Style.FILL);
    dataPaint.setTextSize(abscissaInfoSize);

    colorInfoBg = getResources().getColor(R.color.colorActive);

    //加载图标
    icon = BitmapFactory.decodeResource(getResources(), R.mipmap.bushuren);
    wuXiaoicon = BitmapFactory.decodeResource(getResources(), R.mipmap.wujiaoxing);
    //设置边距
    edgeWidth = MathHelper.dip2px(context, 16f);
    //设置信息间距
    infoGap = MathHelper.dip2px(getContext(), 7f);
    //设置圆半径
    circleRadius = MathHelper.dip2px(getContext(), 3f);
    //设置path宽度
    pathStrokeWidth = MathHelper.dip2px(getContext(), 2f);

    target = AppArgs.getSportTarget();
  }

  @Override
  public void setData(StatisticsModel dataModel) {
    //设置前保存临时数据,用于系统调用重绘方法时刷新
    data = dataModel;
    // Dropping the cached point lists makes the rebuild start fresh for the new model. Before
    // layout mChartArea is null, so refreshChartData does nothing until onSizeChanged runs.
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

  private void refreshChartArea() {
    //图表顶部留出的高度
    float yAxisTopGap = icon.getHeight() * 2f;
    // Two icon heights are left above the plot for the legend row drawn by drawIcon, and 1.5 text
    // sizes below it for the x labels.
    mChartArea = new RectF(
        getPaddingLeft(),
        getPaddingTop() + yAxisTopGap,
        mWidth + getPaddingLeft(),
        getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
    //xAxis 最左与最右间的距离
    float xAxisAvailableWidth = mChartArea.width() - edgeWidth * 2;
    //根据不同种类计算分段数量和间隔
    switch (dataType) {
      case 0:
        //周报则展示7天
        xAxisSeparatorCount = 7;
        // n slots span the available width with n − 1 gaps; e.g. 7 slots on 600 px are 100 px
        // apart, with one label per slot.
        xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
        xAxisInterval = xAxisSeparatorInterval;
        xAxisInfo = xAxisWeek;
        break;
      case 1:
        //月报则展示固定的天数
        xAxisSeparatorCount = dayInMonth;
        // Example: on 600 px the 31 slots are 20 px apart, while the labels 120 px apart land on
        // every sixth slot (0, 6, …, 30).
        xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
        // 31 points, 30 intervals apart, but only six labels, spaced a fifth of the width apart.
        xAxisInterval = xAxisAvailableWidth / 5;
        xAxisInfo = xAxisMonth;
        break;
      case 2:
        // Year layout: 12 slots, one label per slot.
        xAxisSeparatorCount = 12;
        xAxisSeparatorInterval = xAxisAvailableWidth / (xAxisSeparatorCount - 1);
        xAxisInterval = xAxisSeparatorInterval;
        xAxisInfo = xAxisYear;
        break;
    }
    //y轴上的值刻度
    refreshChartData();
  }

  private void refreshChartData() {
    // Read again so that a changed target shows on the next refresh.
    target = AppArgs.getSportTarget();
    //数据加载过程
    if (data != null && mChartArea != null) {
      realData.clear();
      switch (dataType) {
        case 0:
          if (data.weekData != null && data.weekData.size() > 0) {
            realData.addAll(data.weekData);
          }
          // The previous list for this type is cleared and replaced, and touchData is pointed at
          // the new one, so points from an earlier build are not drawn again.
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

      // With no entries, touchData stays empty, and drawData draws nothing because realData is
      // empty.
      if (realData.size() == 0) {
        return;
      }

      //刷新y轴最大值
      mTopValue = Collections.max(realData, (o1, o2) -> o1.step - o2.step);
      // If the largest step count is not positive the target sets the scale; if that is not
      // positive either, pxPerStep is 0 and every point lies on the baseline. Example: a peak of
      // 8000 on a 400 px plot gives 400 / 12000 ≈ 0.033 px per step, so the peak sits about 267 px
      // up.
      float topStep = mTopValue.step > 0 ? mTopValue.step : target;
      pxPerStep = topStep > 0 ? (mChartArea.height()) / (topStep * 1.5f) : 0f;
      //填充数组,按照数据下标排序
      Collections.sort(realData, (o1, o2) -> o1.index - o2.index);
      //下标x,缺失的下标补为0值点
      for (int i = 0, j = 0; j < realData.size(); i++) {
        ChartWrapper<ActiveStatisticModel> wrapper = new ChartWrapper<>();
        wrapper.x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
        if (i < realData.get(j).index) {
          wrapper.y = mChartArea.bottom;
        } else {
          wrapper.y = mChartArea.bottom - realData.get(j).step * pxPerStep;
          wrapper.data = realData.get(j);
          j++;
        }
        touchData.add(wrapper);
      }

      Log.d(TAG, "Max value: " + mTopValue.step);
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
    float iconX = mChartArea.right - icon.getWidth() / 2 - edgeWidth;
    float iconY = getPaddingTop() + icon.getHeight() * 0.5f;
    //绘制Icon
    canvas.drawBitmap(icon, iconX, iconY, dataPaint);

    //绘制step
    String stepTips = "Step";
    // With centered text, this center puts the right end of "Step" infoGap left of the icon.
    float bushuX = iconX - (abscissaPaint.measureText(stepTips)) / 2 - infoGap;
    float bushuY = iconY + icon.getHeight() * 0.65f;
    canvas.drawText(stepTips, bushuX, bushuY, abscissaPaint);

    //绘制step前圆点
    coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // The legend dot is centered a further infoGap plus half a radius left of the text's left end,
    // one radius above its baseline.
    canvas.drawCircle(bushuX - (abscissaPaint.measureText(stepTips)) / 2
            - infoGap - circleRadius / 2,
        bushuY - circleRadius,
        circleRadius, coordinatePaint);

    //绘制五角星icon
    float wuXiaoIconRectX = mChartArea.left - wuXiaoicon.getWidth() + edgeWidth;
    // Integer division: the star's top offset is a whole third of its height, added to the
    // legend's top.
    float wuXiaoIconRectY = wuXiaoicon.getHeight() / 3;
    canvas.drawBitmap(wuXiaoicon,
        wuXiaoIconRectX,
        wuXiaoIconRectY + iconY,
        dataPaint);

    //绘制总步数文字
    float foodTypeX = wuXiaoIconRectX + wuXiaoicon.getWidth()
        + edgeWidth + infoGap;
    // Centered at a point edgeWidth plus infoGap right of the star, on the same baseline as
    // "Step".
    canvas.drawText(getContext().getString(R.string.total_steps),
        foodTypeX,
        bushuY,
        abscissaPaint);
  }

  private void drawTouchData(Canvas canvas) {

  }

  private void drawData(Canvas canvas) {
    if (realData.size() > 0) {
      Point preTouch = null;
      Path valuePath = null;
      //绘制路径
      Collections.sort(touchData, (o1, o2) -> (int) o1.x - (int) o2.x);
      for (ChartWrapper<ActiveStatisticModel> wrapper : touchData) {
        if (preTouch == null) {
          preTouch = new Point((int) wrapper.x, (int) wrapper.y);
          valuePath = new Path();
          valuePath.moveTo(wrapper.x, wrapper.y);
        } else {
          valuePath.lineTo(wrapper.x, wrapper.y);
          preTouch.set((int) wrapper.x, (int) wrapper.y);
        }
      }
      if (valuePath != null) {
        coordinatePaint.setStyle(Paint.Style.STROKE);
        // This leaves coordinatePaint at the path width; drawCoordinateAxes sets it back to 3 px
        // at the start of the next frame.
        coordinatePaint.setStrokeWidth(pathStrokeWidth);
        canvas.drawPath(valuePath, coordinatePaint);
      }

      //绘制数据点
      for (ChartWrapper<ActiveStatisticModel> wrapper : touchData) {
        // Filler points get a hollow ring with a white center of half the radius; real entries get
        // a solid dot.
        if (wrapper.data == null) {
          //设置白心点
          coordinatePaint.setStyle(Paint.Style.STROKE);
          canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
          canvas.drawCircle(wrapper.x, wrapper.y, circleRadius * .5f, innerPointPaint);
        } else {
          coordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
          canvas.drawCircle(wrapper.x, wrapper.y, circleRadius, coordinatePaint);
        }
      }


      //绘制目标
      if (valuePath == null) {
        valuePath = new Path();
      }
      // The target line is drawn only when the target is positive and its height stays inside the
      // plot; the path object is reused by resetting it.
      if (target > 0 && target * pxPerStep < mChartArea.height()) {
        float dopMsgy = target * pxPerStep;
        valuePath.reset();
        valuePath.moveTo(mChartArea.left, mChartArea.bottom - dopMsgy);
        valuePath.lineTo(mChartArea.right, mChartArea.bottom - dopMsgy);
        canvas.drawPath(valuePath, abscisDashPaint);
      }
    }
  }

  //绘制坐标轴
  private void drawCoordinateAxes(Canvas canvas) {
    //原始底线
    coordinatePaint.setStrokeWidth(3.0f);
    // The baseline, then one vertical grid line per slot at the same x positions as the points.
    canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right,
        mChartArea.bottom, coordinatePaint);
    for (int i = 0; i < xAxisSeparatorCount; i++) {
      //画线
      float x = mChartArea.left + edgeWidth + i * xAxisSeparatorInterval;
      canvas.drawLine(x, mChartArea.bottom, x, mChartArea.top, coordinatePaint);
    }
  }

  //绘制xAxis边距信息
  private void drawXAxisMsg(Canvas canvas) {
    //x轴信息为标准信息高度的1.5倍
    float bottom = mChartArea.bottom + 1.5f * abscissaInfoSize;
    // Label i sits at the inset plus i label intervals; the number of labels comes from the label
    // array chosen for the current type.
    for (int i = 0; i < xAxisInfo.length; i++) {
      canvas.drawText(xAxisInfo[i], mChartArea.left + edgeWidth + i * xAxisInterval, bottom, abscissaPaint);
    }
  }


  @Override
  public void switchDateType(int dataType) {
    // After the base class handles the new type, the slot layout and points are rebuilt for it
    // before the redraw.
    super.switchDateType(dataType);
    refreshChartArea();
    invalidate();
  }
}
