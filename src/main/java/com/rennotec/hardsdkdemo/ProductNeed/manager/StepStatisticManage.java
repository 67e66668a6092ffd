package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Week, month and year step figures for the statistic charts. Each resolve call fills a key list
 * and a value list of the same length: week keys are TimeUtil.getWeekIndexByDate - 1 (0 Monday),
 * month keys day - 1, year keys month - 1. Days without steps get no entry.
 */
public class StepStatisticManage {
    private static StepStatisticManage instance;
    private Context context;
    List<Integer> weekDayKey, weekDayValue;
    List<Integer> monthDayKey, monthDayValue;
    List<Integer> yearDayKey, yearDayValue;

    private StepStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    public static StepStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new StepStatisticManage(context);
        }
        return instance;
    }

    /** The stored days from startTime ("yyyy-MM-dd") to six days after it. */
    public List<StepInfos> getTheWeekModeStepList(String startTime) {
        return SqlHelper.instance().getStepListByTime(HardSdk.getInstance().getAccount(), startTime, TimeUtil.addDays(startTime, 6));
    }

    public void resolveWeekModeStepInfo(List<StepInfos> stepInfoList) {
        weekDayKey = new ArrayList<>();
        weekDayValue = new ArrayList<>();
        for (StepInfos stepInfos : stepInfoList) {
            if (stepInfos.getStep() > 0) {
                weekDayKey.add(TimeUtil.getWeekIndexByDate(stepInfos.getDates()) - 1);
                weekDayValue.add(stepInfos.getStep());
            }
        }
    }

    /** The stored days of the month of monthStart ("yyyy-MM-dd"). */
    public List<StepInfos> getMonthModeStepListByDate(String monthStart, int position) {
        String month = monthStart.substring(0, monthStart.lastIndexOf("-"));
        return SqlHelper.instance().getStepListByYmDate(HardSdk.getInstance().getAccount(), month);
    }

    public void resolveMonthModeStepInfo(List<StepInfos> stepInfoList) {
        monthDayKey = new ArrayList<>();
        monthDayValue = new ArrayList<>();
        for (StepInfos stepInfos : stepInfoList) {
            if (stepInfos.getStep() > 0) {
                monthDayKey.add(Integer.valueOf(stepInfos.getDates().split("-")[2]) - 1);
                monthDayValue.add(stepInfos.getStep());
            }
        }
    }

    /** The stored days of the year ("yyyy"). */
    public List<StepInfos> getYearModeStepListByDate(String year) {
        return SqlHelper.instance().getStepListByYmDate(HardSdk.getInstance().getAccount(), year);
    }

    /** The steps of each month of the year, summed. */
    public void resolveYearModeStepInfo(String year) {
        yearDayKey = new ArrayList<>();
        yearDayValue = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String yearMonth = year + "-" + TimeUtil.formatData("" + (i + 1));
            int sum = 0;
            for (StepInfos stepInfos : SqlHelper.instance().getStepListByYmDate(HardSdk.getInstance().getAccount(), yearMonth)) {
                sum += stepInfos.getStep();
            }
            if (sum > 0) {
                yearDayKey.add(i);
                yearDayValue.add(sum);
            }
        }
    }

    public List<Integer> getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekDayValue() {
        return weekDayValue;
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthDayValue() {
        return monthDayValue;
    }

    public List<Integer> getYearDayKey() {
        return yearDayKey;
    }

    public List<Integer> getYearDayValue() {
        return yearDayValue;
    }
}
