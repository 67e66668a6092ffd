/*
 * Draws a bar chart of one day's activity: each entry with a positive distance becomes a vertical
 * gradient bar in one of 24 time slots. The bars sit over three dashed guide lines with
 * abbreviated y labels, an arrowed pair of axes and an hour scale from 0 to 24. onSizeChanged
 * sizes the plot rectangle and then derives the value-to-pixel scale. bindData replaces the
 * entries and repeats the scale step only once the view has been measured, because the rectangle
 * does not exist before layout. onDraw reads the shared fields pxPerValue and yMin, so both must
 * be current before a frame is drawn.
 */
package com.rennotec.zw.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.rennotec.zw.R;
import com.rennotec.zw.model.ActiveDayModel;
import com.rennotec.zw.model.StepModel;
import com.rennotec.zw.util.MathHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ActiveChart extends View {
  private static final String TAG = ActiveChart.class.getSimpleName();
  private static final int DATA_RECT_WIDTH = 8;
  private static final int Y_AXIS_INFO_GAP = 4;
  private static final String MAX_Y_MSG = "8.0k";
  /**
   * Step between the three horizontal guide lines, a multiple of 100 set by refreshYAxisValue; the
   * lines sit at yMin, 2·yMin and 3·yMin.
   */
  private int yMin;
  /**
   * Width reserved left of the plot for the y labels, taken from a sample label plus 5 px.
   */
  float yMsgLen;
  float yMsgHeight = 0.0f;
  /**
   * Entry with the largest distance; bindData clears it so an empty data set falls back to the
   * default y maximum instead of keeping an old peak.
   */
  private ActiveDayModel mTopValue;
  /**
   * Pixels per unit of distance; each bar rises distance × pxPerValue from the baseline.
   */
  private float pxPerValue;
  private float mYaxisMaxValue;

  private int mWidth;
  private int mHeight;
  private Paint coordinatePaint;
  private DashPathEffect dashPathEffect;
  private int abscissaInfoSize;
  private Paint abscisDashPaint;
  private Paint abscissaPaint;
  protected RectF mChartArea;
  private Paint dataPaint;
  private int colorDataTop;
  private int colorDataBottom;
  private Bitmap icon;
  //绑定所有活动数据
  private List<ActiveDayModel> activeData = new ArrayList<>(24);
  //绘图用矩形(包含)
  private Rect dataRectContainer = new Rect();

  public ActiveChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);

  }

  public ActiveChart(Context context) {
    this(context, null);
  }

  public ActiveChart(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Copies data.details into the chart; null data or null details leave it empty. Before the first
   * layout the plot rectangle is still null, so the scale is derived later in onSizeChanged
   * instead.
   */
  public void bindData(StepModel data) {
    activeData.clear();
    mTopValue = null;
    if (data != null && data.details != null) {
      activeData.addAll(data.details);
    }
    if (getMeasuredWidth() != 0) {
      //已完成布局
      refreshChartData();
      invalidate();
    }
  }

  private void init(Context context) {
    coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    coordinatePaint.setStyle(Paint.Style.STROKE);
    coordinatePaint.setColor(getResources().getColor(R.color.colorActive));
    coordinatePaint.setStrokeWidth(3.0f);
    abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    abscissaPaint.setTextAlign(Paint.Align.CENTER);
    abscissaInfoSize = MathHelper.dip2px(context, 12f);
    abscissaPaint.setTextSize(abscissaInfoSize);
    abscissaPaint.setColor(getResources().getColor(R.color.colorActive));
    abscisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    abscisDashPaint.setStrokeWidth(1f);
    abscisDashPaint.setStyle(Paint.Style.STROKE);
    abscisDashPaint.setColor(getResources().getColor(R.color.colorActive));
    // 12 px dashes with 12 px gaps, starting 3 px into the pattern; shared by the three guide
    // lines.
    dashPathEffect = new DashPathEffect(new float[]{12, 12}, 3);
    dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dataPaint.setStyle(Paint.Style.FILL);
    Log.d(TAG, "init???????");
    //渐变色顶部颜色
    colorDataTop = Color.parseColor("#5d3ed9");
    //渐变色底部颜色
    colorDataBottom = getResources().getColor(R.color.colorActive);
    //加载图标
    icon = BitmapFactory.decodeResource(getResources(),R.drawable.yundongxiaoren);
  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    Log.d(TAG, "onSizeChanged!!!!!");
    // Content size without padding; refreshChartArea needs both values before it builds the plot
    // rectangle.
    mHeight = h - getPaddingBottom() - getPaddingTop();
    mWidth = w - getPaddingLeft() - getPaddingRight();

    refreshChartArea();
  }

  private void refreshChartArea() {
    Rect bonds = new Rect();
    // Sizes the label column from this sample label, so labels of about this width fit left of the
    // plot.
    abscissaPaint.getTextBounds(MAX_Y_MSG, 0, MAX_Y_MSG.length(), bonds);

    //获取字符串所占像素点总长度
    yMsgLen = abscissaPaint.measureText(MAX_Y_MSG, 0, MAX_Y_MSG.length());
    //在一些测试机上字符所占总长度大于bonds.width,在此获取较短的一个
    yMsgLen = bonds.width() < yMsgLen ? bonds.width() : yMsgLen;
    //留出空隙
    yMsgLen = yMsgLen + 5;
    yMsgHeight = (float) bonds.height();
    // Left skips the label column plus a 4 dp gap, top leaves one label height, right stops two
    // text sizes short of the content edge, and bottom leaves 1.5 text sizes for the hour labels.
    mChartArea = new RectF(getPaddingLeft() + yMsgLen
        + MathHelper.dip2px(getContext(), Y_AXIS_INFO_GAP),
        getPaddingTop() + yMsgHeight,
        mWidth + getPaddingLeft() - abscissaInfoSize * 2,
        getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
    //y轴上的值刻度
    refreshChartData();
  }

  private void refreshChartData() {
    //刷新y轴最大值
    if (activeData.size() > 0) {
      // The comparator subtracts distances, so the entry with the greatest distance is returned.
      mTopValue = Collections.max(activeData, (o1, o2) -> o1.distance - o2.distance);
      Log.d(TAG, "Max value: " + mTopValue.distance);
    }
    if (mTopValue == null) {
      //没有数据时设置默认峰值5000
      mYaxisMaxValue = 5000f;
    } else {
      //有数据时设置峰值为数据最大值的1.5倍
      mYaxisMaxValue = mTopValue.distance * 1.5f;
    }
    // The usable height is the plot height minus three text sizes, and the y maximum is 1.5 × the
    // peak, so the tallest bar reaches two thirds of it. Example: a peak of 4000 gives a maximum
    // of 6000; with 600 px usable, pxPerValue is 0.1 and the peak bar is 400 px tall.
    pxPerValue = (mChartArea.height() - 3 * abscissaInfoSize) / mYaxisMaxValue;
    refreshYAxisValue();
  }

  /**
   * Splits the y maximum into three equal steps rounded down to hundreds. Example: 6000 gives
   * count 60 and yMin 2000, so lines at 2000, 4000 and 6000; the default 5000 gives yMin 1600. A
   * maximum below 300 gives yMin 0, and all three lines fall on the baseline.
   */
  private void refreshYAxisValue() {
    //计算刻度
    int count = (int) (mYaxisMaxValue / 100f);
    //yMin为100的整数倍
    yMin = (count / 3) * 100;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Guide lines and labels come first and the bars last, so the bars paint over the dashed
    // lines.
    super.onDraw(canvas);
    drawYAxisMsg(canvas);
    drawXAxisMsg(canvas);
    drawCoordinateAxes(canvas);
    drawData(canvas);
  }

  //绘制活动数据
  private void drawData(Canvas canvas) {
    if (activeData.size() > 0) {
      //单个矩形的宽度
      int rectWidth = MathHelper.dip2px(getContext(), DATA_RECT_WIDTH);
      //矩形之间的间隔
      float gap = ((mChartArea.width() - rectWidth * 24) / 25);

      int totalStep = 0;


      for (int i = 0; i < activeData.size(); i++) {
        int distance = activeData.get(i).distance;
        // Zero or negative distances draw nothing and add nothing to the total.
        if (distance <= 0) {
          continue;
        } else {
          totalStep += distance;
        }

        int time = (int) activeData.get(i).time;
        //根据峰值估算比例,求出高度
        float h = distance * pxPerValue;
        // The time value, cast to int above, is used as a whole slot number: slot n starts n ×
        // (bar width + gap) right of the plot's left edge.
        int l = (int) (mChartArea.left + (rectWidth + gap) * time);
        int t = (int) (mChartArea.bottom - h);
        int r = l + rectWidth;
        int b = (int) mChartArea.bottom;
        //将点上画布
        dataRectContainer.set(l, t, r, b);
        // A new gradient for each bar runs from the top color at the bar's top to the bottom color
        // at the baseline, so every bar shows the full color range whatever its height.
        LinearGradient linearGradient = new LinearGradient(l, t, l, b, colorDataTop,
            colorDataBottom, Shader.TileMode.CLAMP);
        dataPaint.setShader(linearGradient);
        canvas.drawRect(dataRectContainer, dataPaint);
        //绘制完成
      }
      //将上述阴影取消
      dataPaint.clearShadowLayer();
      //绘制步数,写在最靠右的位置
      //格式 00step
      String stepText = String.format(Locale.CHINA, "%d step", totalStep);
      float textWidth = abscissaPaint.measureText(stepText);
      // With centered alignment, a center half the text width left of the plot's right edge makes
      // the text end at that edge; its baseline sits 0.85 icon heights below the plot top.
      canvas.drawText(stepText,
          mChartArea.right - ( textWidth/2),
          mChartArea.top + icon.getHeight()*0.85f, abscissaPaint);
      // The icon's top is at the plot top, and it sits 20 px left of the total text.
      canvas.drawBitmap(icon,mChartArea.right - textWidth - icon.getWidth() - 20,mChartArea.top,dataPaint);
    }
  }

  //绘制y轴边距信息
  private void drawYAxisMsg(Canvas canvas) {
    //文字居中对齐
    abscissaPaint.setTextAlign(Paint.Align.CENTER);
    for (int i = 0; i < 3; i++) {
      //因为是间隔绘制,而且提供三条直线,因此组合成(i+1)
      float y = (mChartArea.bottom - yMin * (i + 1) * pxPerValue);
      //y轴信息的位置是固定的,设为画布左边偏移+ yMsgLen/2(实测的Y轴信息宽度)
      canvas.drawText(getYMsg(yMin * (i + 1)), getPaddingLeft() + yMsgLen / 2,
          y, abscissaPaint);
      Path dashPath = new Path();
      // Text is drawn on its baseline at y, so the dashed line is raised by half the label height
      // to run through the middle of its label.
      dashPath.moveTo(mChartArea.left, y - yMsgHeight / 2);
      dashPath.lineTo(mChartArea.right, y - yMsgHeight / 2);
      abscisDashPaint.setPathEffect(dashPathEffect);
      canvas.drawPath(dashPath, abscisDashPaint);
    }
  }


  //返回k或相近数
  private String getYMsg(int value) {
    String result = "";
    //如果大于1000则换算为k并保留小数点后一位
    if (value > 1000) {
      // Integer division drops everything below hundreds before the one-decimal division, e.g.
      // 1250 → 12 → 1.2k and 4800 → 48 → 4.8k; values up to 1000 print as plain integers.
      BigDecimal b = new BigDecimal(value / 100);
      BigDecimal bigDecimal = new BigDecimal(10);
      //保留小数点后一位++四舍五入
      result = String.valueOf(b.divide(bigDecimal, 1, BigDecimal.ROUND_HALF_UP)
          .doubleValue()) + "k";
    } else {
      result = String.valueOf(value);
    }
    return result;
  }

  //绘制xAxis边距信息
  private void drawXAxisMsg(Canvas canvas) {
    //x轴间隔
    float xAxisDash = mChartArea.width() / 4;
    //x轴信息为标准信息高度的1.5倍
    float bottom = mChartArea.bottom + 1.5f * abscissaInfoSize;
    //单独绘制0坐标
    canvas.drawText("0", getPaddingLeft() + yMsgLen, bottom, abscissaPaint);
    //6坐标
    canvas.drawText("6", mChartArea.left + xAxisDash, bottom, abscissaPaint);
    //12坐标
    canvas.drawText("12", mChartArea.left + xAxisDash * 2, bottom, abscissaPaint);
    //18坐标
    canvas.drawText("18", mChartArea.left + xAxisDash * 3, bottom, abscissaPaint);
    //24坐标
    canvas.drawText("24", mChartArea.left + xAxisDash * 4, bottom, abscissaPaint);
  }

  //绘制坐标轴
  private void drawCoordinateAxes(Canvas canvas) {
    //原始底线
    canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right,
        mChartArea.bottom, coordinatePaint);
    //箭头

    canvas.drawLine(mChartArea.right, mChartArea.bottom,
        mChartArea.right - abscissaInfoSize * 0.3f
        , mChartArea.bottom - abscissaInfoSize * 0.3f
        , coordinatePaint);
    // Together with the stroke above, this 0.3-text-size diagonal forms the arrowhead at the right
    // end of the baseline.
    canvas.drawLine(mChartArea.right, mChartArea.bottom
        , mChartArea.right - abscissaInfoSize * 0.3f
        , mChartArea.bottom + abscissaInfoSize * 0.3f, coordinatePaint);

    //唯一竖线
    canvas.drawLine(mChartArea.left, mChartArea.bottom,
        mChartArea.left, mChartArea.top + abscissaInfoSize * 1.2f, coordinatePaint);

    //箭头点
    canvas.drawLine(mChartArea.left, mChartArea.top + abscissaInfoSize * 1.2f,
        mChartArea.left - abscissaInfoSize * 0.3f,
        mChartArea.top + abscissaInfoSize * 1.5f, coordinatePaint);
    // Mirror of the previous stroke, closing the arrowhead on the vertical axis, which stops 1.2
    // text sizes below the plot top.
    canvas.drawLine(mChartArea.left, mChartArea.top + abscissaInfoSize * 1.2f,
        mChartArea.left + abscissaInfoSize * 0.3f,
        mChartArea.top + abscissaInfoSize * 1.5f, coordinatePaint);

  }
}
