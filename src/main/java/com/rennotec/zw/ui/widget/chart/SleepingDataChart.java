/*
 * Draws a sleep chart as a row of colored bars along an axis, one bar per sleep state, with hour
 * labels, start and end times and the total sleep time. onSizeChanged computes the padded size and
 * the chart rectangle through refreshChartArea. setData stores the model and requests a redraw.
 * Each onDraw draws the hour labels, then the axes, then the bars. The order matters: drawXAxisMsg
 * computes pxPerMin, the minutes-to-pixels scale that drawSleepData then uses for bar widths.
 */
package com.rennotec.zw.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.rennotec.zw.R;
import com.rennotec.zw.model.SleepState;
import com.rennotec.zw.model.SleepViewModel;
import com.rennotec.zw.util.MathHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sleep data chart
 */

public class SleepingDataChart extends View {

    private static final String TAG = "SleepingDataChart";
    private static final int DATA_RECT_WIDTH = 2;
    private static final String MAX_Y_MSG = "12";
    private static final int Y_AXIS_INFO_GAP = 4;

    private SleepViewModel viewModel;

    private RectF mChartArea;

    private int mWidth;
    private int mHeight;

    /**
     * Horizontal pixels per minute of sleep. It is only assigned in drawXAxisMsg, and only when
     * the state list is non-empty.
     */
    private float pxPerMin;


    private Paint coordinatePaint;
    private Paint abscissaPaint;
    private Paint dataPaint;
    private int abscissaInfoSize;

    private Bitmap icon;

    /**
     * Colors for the three bar types, chosen by SleepState.stateType in drawSleepData. The
     * deep-sleep color is also used for the axes and labels.
     */
    private int colorAwakeSleep;
    private int colorDeepSleep;
    private int colorShallowSleep;

    /**
     * Reused by every bar in drawSleepData so that drawing allocates no Rect per state.
     */
    private Rect dataRect = new Rect();

    public SleepingDataChart(Context context) {
        this(context, null);
    }

    public SleepingDataChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepingDataChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        colorShallowSleep = Color.parseColor("#04b4ff");
        colorAwakeSleep = getResources().getColor(R.color.colorActiveIndicator);
        colorDeepSleep = getResources().getColor(R.color.colorSleep);
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.shuimiantubiao);

        coordinatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinatePaint.setStyle(Paint.Style.STROKE);
        coordinatePaint.setColor(colorDeepSleep);
        coordinatePaint.setStrokeWidth(3);

        abscissaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        abscissaInfoSize = MathHelper.dip2px(context, 12);
        abscissaPaint.setTextSize(abscissaInfoSize);
        abscissaPaint.setColor(colorDeepSleep);

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The size excludes padding. refreshChartArea adds the left and top padding back to place
        // the rectangle.
        mHeight = h - getPaddingBottom() - getPaddingTop();
        mWidth = w - getPaddingLeft() - getPaddingRight();
        refreshChartArea();
    }

    /**
     * Builds mChartArea. The left edge leaves room for the width of "12" plus 5 px and a dp gap.
     * The top edge is lowered by the text height. The right edge gives up one text size for the
     * arrowhead. The bottom edge leaves 1.5 text sizes for the hour labels below the axis.
     */
    private void refreshChartArea() {
        Rect bonds = new Rect();
        abscissaPaint.getTextBounds(MAX_Y_MSG, 0, MAX_Y_MSG.length(), bonds);
        float yMsgLen = abscissaPaint.measureText(MAX_Y_MSG, 0, MAX_Y_MSG.length());
        // Keeps the narrower of the glyph-bounds width and the advance width of the sample text.
        if (bonds.width() < yMsgLen) {
            yMsgLen = bonds.width();
        }
        yMsgLen += 5;

        int yMsgHeight = bonds.height();

        mChartArea = new RectF(getPaddingLeft() + yMsgLen + MathHelper.dip2px(getContext(), Y_AXIS_INFO_GAP), getPaddingTop() + yMsgHeight,
                mWidth + getPaddingLeft() - abscissaInfoSize, getPaddingTop() + mHeight - 1.5f * abscissaInfoSize);
    }

    /**
     * The chart reads viewModel directly on every draw. Changing the model's lists later without
     * calling this again shows up only on the next redraw.
     */
    public void setData(SleepViewModel model) {
        viewModel = model;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawXAxisMsg(canvas);
        drawCoordinateAxes(canvas);
        drawSleepData(canvas);
    }

    /**
     * Writes three hour labels below the axis, at the left edge, the middle and the right end.
     * With no data they read 12, 0, 12. Otherwise they read the first state's start hour, a middle
     * hour and the last state's end hour. This method also sets pxPerMin: the chart width minus 12
     * dp, divided by totalTime.
     */
    private void drawXAxisMsg(Canvas canvas) {
        float xAxisDash = mChartArea.width() / 2;
        float bottom = mChartArea.bottom + 1.5f * abscissaInfoSize;
        String x1, x2, x3;
        if (viewModel == null || viewModel.sleepStateList == null || viewModel.sleepStateList.isEmpty()) {
            x1 = "12";
            x2 = "0";
            x3 = "12";
        } else {

            pxPerMin = (mChartArea.width() - MathHelper.dip2px(getContext(), 12)) / viewModel.totalTime;

            List<SleepState> stateList = viewModel.sleepStateList;

            // Requires at least one state, which the check above ensures. Dividing by 60 truncates to
            // whole hours.
            int startPoint = stateList.get(0).startTime / 60;
            int endPoint = stateList.get(stateList.size() - 1).endTime / 60;

            long x2Time;
            // When the night wraps past midnight, the middle hour is taken on a 24-hour circle.
            // For example, start 22 and end 6: 24-22=2 is not greater than 6, so (2+6)/2+22=26,
            // and 26%24 gives 2. For start 20 and end 2: 4>2, so (4+2)/2+20 gives 23 with no wrap
            // needed. Without a wrap, start 1 and end 7 give 4.
            if (isSkipNight(startPoint, endPoint, stateList)) {
                if (24 - startPoint > endPoint) {
                    x2Time = (24 - startPoint + endPoint) / 2 + startPoint;
                } else {
                    x2Time = ((24 - startPoint + endPoint) / 2 + startPoint) % 24;
                }
            } else {
                x2Time = (startPoint + endPoint) / 2;
            }

            x2 = String.valueOf(x2Time);
            x1 = String.valueOf(startPoint);
            x3 = String.valueOf(endPoint);
        }

        // drawSleepData leaves this paint right- or center-aligned, so alignment is reset before
        // the labels are drawn on every frame.
        abscissaPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(x1, getPaddingLeft() + abscissaInfoSize / 2, bottom, abscissaPaint);
        canvas.drawText(x2, getPaddingLeft() + abscissaInfoSize / 2 + xAxisDash, bottom, abscissaPaint);
        canvas.drawText(x3, getPaddingLeft() + 2f * xAxisDash, bottom, abscissaPaint);
    }

    /**
     * Reports a crossing of midnight in two cases. The first is when the end hour is earlier than
     * the start hour. The second is when any state starts no later than the state before it, which
     * shows the clock wrapped even though the end hour is not earlier. A single-state list with
     * endPoint >= startPoint returns false.
     */
    private boolean isSkipNight(int startPoint, int endPoint, List<SleepState> stateList) {
        if (endPoint >= startPoint) {
            for (int i = 0; i < stateList.size() - 1; i++) {
                if (stateList.get(i).startTime >= stateList.get(i + 1).startTime) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Draws the x axis along the chart bottom and the y axis on the left edge. Each axis gets a
     * two-stroke arrowhead whose size scales with the label text size. The y axis stops 1.4 text
     * sizes below the chart top.
     */
    private void drawCoordinateAxes(Canvas canvas) {

        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.right, mChartArea.bottom, coordinatePaint);
        canvas.drawLine(mChartArea.right, mChartArea.bottom, mChartArea.right - 0.3f * abscissaInfoSize, mChartArea.bottom - 0.3f * abscissaInfoSize, coordinatePaint);
        canvas.drawLine(mChartArea.right, mChartArea.bottom, mChartArea.right - 0.3f * abscissaInfoSize, mChartArea.bottom + 0.3f * abscissaInfoSize, coordinatePaint);

        canvas.drawLine(mChartArea.left, mChartArea.bottom, mChartArea.left, mChartArea.top + 1.4f * abscissaInfoSize, coordinatePaint);
        canvas.drawLine(mChartArea.left, mChartArea.top + 1.4f * abscissaInfoSize, mChartArea.left - 0.3f * abscissaInfoSize, mChartArea.top + 1.7f * abscissaInfoSize, coordinatePaint);
        canvas.drawLine(mChartArea.left, mChartArea.top + 1.4f * abscissaInfoSize, mChartArea.left + 0.3f * abscissaInfoSize, mChartArea.top + 1.7f * abscissaInfoSize, coordinatePaint);
    }

    /**
     * Lays the bars edge to edge from the chart's left. Each bar's width is duration times
     * pxPerMin, truncated to int, so rounding builds up along the row. Bar height encodes the
     * state: type 1 reaches 30% from the top (tallest), type 0 reaches 50%, and type 2 reaches 70%
     * (shortest). Any other stateType reuses the previous bar's height and color, or the bottom
     * edge (zero height) for the first bar.
     */
    private void drawSleepData(Canvas canvas) {


        if (viewModel != null && viewModel.sleepStateList != null) {
            int left = (int) mChartArea.left;
            int top = (int) mChartArea.bottom;
            for (SleepState state : viewModel.sleepStateList) {
                int right = (int) (left + state.duration * pxPerMin);

                switch (state.stateType) {
                    case 2:
                        top = (int) (mChartArea.top + 0.7f * mChartArea.height());
                        dataPaint.setColor(colorAwakeSleep);
                        break;

                    case 1:
                        top = (int) (mChartArea.top + 0.3f * mChartArea.height());
                        dataPaint.setColor(colorDeepSleep);
                        break;

                    case 0:
                        top = (int) (mChartArea.top + 0.5f * mChartArea.height());
                        dataPaint.setColor(colorShallowSleep);
                        break;
                }

                dataRect.set(left, top, right, (int) mChartArea.bottom);
                canvas.drawRect(dataRect, dataPaint);
                // After the loop, left holds the x where the last bar ends. The end-time text and
                // the closing vertical line below are anchored there.
                left = right;
            }
            float tempGap = 1.2f * abscissaInfoSize;

            //Start and end time
            abscissaPaint.setTextAlign(Paint.Align.LEFT);
            // The start time is left-aligned just inside the chart. The end time is right-aligned
            // so that it ends a gap short of the last bar's right edge.
            canvas.drawText(viewModel.startTime, mChartArea.left + MathHelper.dip2px(getContext(),Y_AXIS_INFO_GAP), mChartArea.top + 2f * tempGap, abscissaPaint);
            abscissaPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(viewModel.endTime, left - MathHelper.dip2px(getContext(),Y_AXIS_INFO_GAP), mChartArea.top + 2f * tempGap, abscissaPaint);

            canvas.drawLine(left, mChartArea.bottom, left, mChartArea.top + 1.5f * tempGap, coordinatePaint);

            // totalTime is split into hours and minutes, so 425 becomes "7h5min".
            String sleepText = String.format(Locale.CHINA, "%dh%dmin", (viewModel.totalTime / 60), (viewModel.totalTime % 60));
            float textWidth = abscissaPaint.measureText(sleepText);
            abscissaPaint.setTextAlign(Paint.Align.CENTER);
            // Centered at right minus half its width, so the text ends exactly at the chart's
            // right edge. The icon is placed to the left of the text with 20 px between them.
            canvas.drawText(sleepText, mChartArea.right - textWidth / 2, mChartArea.top + 0.85f * icon.getHeight(), abscissaPaint);
            canvas.drawBitmap(icon, mChartArea.right - textWidth - icon.getWidth() - 20, mChartArea.top, dataPaint);
        }

    }

    private String getTimeStr(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return sdf.format(date);
    }

    private int getHours(long time) {
        Date date = new Date(time);
        return date.getHours();
    }

}
