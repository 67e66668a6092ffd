package com.rennotec.zw.ui.widget.chart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.rennotec.zw.model.StatisticsModel;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Base of the week/month/year statistic charts. dataType is the range shown (0 week, 1 month,
 * 2 year); each chart lays out its slots for it and draws the matching label row, one label per
 * xAxisInterval from the first slot:
 * <ul>
 * <li>week: 7 labels on the 7 day slots, Sunday first, as DataRepo's week index counts
 * ((weekday key + 1) % 7 puts Sunday at 0);</li>
 * <li>month: 6 labels a fifth of the width apart over the 31 day slots (index = day - 1), so each
 * names the day whose slot it sits under: 1, 7, 13, 19, 25, 31;</li>
 * <li>year: 12 labels on the 12 month slots (index = month - 1).</li>
 * </ul>
 */
public abstract class StatisticsChart extends View {
    private static final int MONTH_SLOTS = 31;
    private static final int MONTH_LABELS = 6;

    protected int dataType;
    protected String[] xAxisWeek;
    protected String[] xAxisMonth;
    protected String[] xAxisYear;

    public StatisticsChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        // getShortWeekdays() is indexed by Calendar.SUNDAY (1) .. SATURDAY (7).
        xAxisWeek = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
        xAxisYear = Arrays.copyOfRange(symbols.getShortMonths(), 0, 12);
        xAxisMonth = new String[MONTH_LABELS];
        for (int i = 0; i < MONTH_LABELS; i++) {
            xAxisMonth[i] = String.valueOf(1 + Math.round(i * (MONTH_SLOTS - 1) / (float) (MONTH_LABELS - 1)));
        }
    }

    /**
     * The figures DataRepo computed for the page; the chart keeps them and redraws.
     */
    public abstract void setData(StatisticsModel model);

    /**
     * Shows another range (0 week, 1 month, 2 year); charts rebuild their layout after calling
     * this.
     */
    public void switchDateType(int type) {
        dataType = type;
    }
}
