/*
 * Builds sleep chart series for the current HardSdk account from nights stored through SqlHelper.
 * For week and month, a get method fetches the list and passes it to the matching resolve method;
 * the year series queries each month itself. Every resolve method replaces its five lists, one
 * entry per slept night or month, with the key and values at the same positions. The sum and
 * average helpers serve the totals shown beside the charts.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Week, month and year sleep figures (minutes) for the statistic charts. Keys as in
 * StepStatisticManage; each key list has light, deep, awake and total value lists of the same
 * length. Nights with a total of 0 count as no sleep and are left out, also from the averages.
 */
public class SleepStatisticManage {
    private static SleepStatisticManage instance;
    private Context context;
    /**
     * Null until the matching resolve method runs.
     */
    List<Integer> weekDayKey, weekLight, weekDeep, weekSober, weekTotal;
    List<Integer> monthDayKey, monthLight, monthDeep, monthSober, monthTotal;
    /**
     * Year lists hold one entry per month that has slept nights, with values summed over that
     * month.
     */
    List<Integer> yearDayKey, yearLight, yearDeep, yearSober, yearTotal;

    private SleepStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    public static SleepStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new SleepStatisticManage(context);
        }
        return instance;
    }

    /** Nights filed from startTime ("yyyy-MM-dd") to six days after it. */
    public List<SleepModel> getTheWeekModeSleepList(String startTime) {
        return SqlHelper.instance().getSleepListByTime(HardSdk.getInstance().getAccount(), startTime, TimeUtil.addDays(startTime, 6));
    }

    /**
     * Nights are taken in list order, unsorted; the key is the TimeUtil weekday index minus 1.
     */
    public void resolveWeekModeSleepInfo(List<SleepModel> list) {
        weekDayKey = new ArrayList<>();
        weekLight = new ArrayList<>();
        weekDeep = new ArrayList<>();
        weekSober = new ArrayList<>();
        weekTotal = new ArrayList<>();
        for (SleepModel m : slept(list)) {
            weekDayKey.add(TimeUtil.getWeekIndexByDate(m.date) - 1);
            weekLight.add(m.lightTime);
            weekDeep.add(m.deepTime);
            weekSober.add(m.soberTime);
            weekTotal.add(m.totalTime);
        }
    }

    /** Nights filed in the month of monthStart ("yyyy-MM-dd"). */
    public List<SleepModel> getMonthModeStepListByDate(String monthStart, int position) {
        // Keeps the text before the last hyphen, which is the year and month.
        String month = monthStart.substring(0, monthStart.lastIndexOf("-"));
        return SqlHelper.instance().getSleepListByYmDate(HardSdk.getInstance().getAccount(), month);
    }

    public void resolveMonthModeSleepInfo(List<SleepModel> list) {
        monthDayKey = new ArrayList<>();
        monthLight = new ArrayList<>();
        monthDeep = new ArrayList<>();
        monthSober = new ArrayList<>();
        monthTotal = new ArrayList<>();
        for (SleepModel m : slept(list)) {
            // Day of month minus 1, so a night filed on day 1 gets key 0.
            monthDayKey.add(Integer.valueOf(m.date.split("-")[2]) - 1);
            monthLight.add(m.lightTime);
            monthDeep.add(m.deepTime);
            monthSober.add(m.soberTime);
            monthTotal.add(m.totalTime);
        }
    }

    /** Nights filed in the year ("yyyy"). */
    public List<SleepModel> getYearModeStepListByDate(String year) {
        // Not used by resolveYearModeSleepInfo, which queries month by month instead.
        return SqlHelper.instance().getSleepListByYmDate(HardSdk.getInstance().getAccount(), year);
    }

    /**
     * Per month of the year, the sum of its nights, as steps are summed per month: the chart's
     * total adds the shown values, so the year's shows the year's total.
     */
    public void resolveYearModeSleepInfo(String year) {
        yearDayKey = new ArrayList<>();
        yearLight = new ArrayList<>();
        yearDeep = new ArrayList<>();
        yearSober = new ArrayList<>();
        yearTotal = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Key i stands for month i + 1; one query runs per month, twelve per call.
            String yearMonth = year + "-" + TimeUtil.formatData("" + (i + 1));
            // Filtering before the size check drops months whose only nights have a total of 0.
            List<SleepModel> nights = slept(SqlHelper.instance().getSleepListByYmDate(HardSdk.getInstance().getAccount(), yearMonth));
            if (nights.size() > 0) {
                int sober = 0;
                for (SleepModel m : nights) {
                    sober += m.soberTime;
                }
                yearDayKey.add(i);
                yearLight.add(getSleepLightTime(nights));
                yearDeep.add(getSleepDeepTime(nights));
                // Awake minutes are summed here: nights with 20 and 35 give 55. Light, deep and
                // total minutes use the helpers.
                yearSober.add(sober);
                yearTotal.add(getSleepTotalTime(nights));
            }
        }
    }

    /**
     * Returns a new list of the nights with totalTime above 0, in input order; the input list is
     * left unchanged.
     */
    private static List<SleepModel> slept(List<SleepModel> list) {
        List<SleepModel> nights = new ArrayList<>();
        for (SleepModel m : list) {
            if (m.totalTime > 0) {
                nights.add(m);
            }
        }
        return nights;
    }

    /**
     * Sums over the list as given, without the slept filter; an empty list gives 0.
     */
    public int getSleepTotalTime(List<SleepModel> list) {
        int sum = 0;
        for (SleepModel m : list) {
            sum += m.totalTime;
        }
        return sum;
    }

    public int getSleepDeepTime(List<SleepModel> list) {
        int sum = 0;
        for (SleepModel m : list) {
            sum += m.deepTime;
        }
        return sum;
    }

    public int getSleepLightTime(List<SleepModel> list) {
        int sum = 0;
        for (SleepModel m : list) {
            sum += m.lightTime;
        }
        return sum;
    }

    public int getPerSleepTotalTime(List<SleepModel> list) {
        int n = slept(list).size();
        // Divides the sum over every night in list by the count of nights with a total above 0,
        // truncating: totals 420, 0 and 481 give 901 / 2 = 450.
        return n == 0 ? 0 : getSleepTotalTime(list) / n;
    }

    /**
     * Same sum over all nights divided by the slept count, here for deep minutes; 0 when no night
     * has a total.
     */
    public int getPerSleepDeepTime(List<SleepModel> list) {
        int n = slept(list).size();
        return n == 0 ? 0 : getSleepDeepTime(list) / n;
    }

    /**
     * Light-minute version of the same average.
     */
    public int getPerSleepLightTime(List<SleepModel> list) {
        int n = slept(list).size();
        return n == 0 ? 0 : getSleepLightTime(list) / n;
    }

    /**
     * These getters return the stored lists themselves, or null before the resolve method has run.
     */
    public List<Integer> getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekLightSleepDayValue() {
        return weekLight;
    }

    public List<Integer> getWeekDeepSleepDayValue() {
        return weekDeep;
    }

    public List<Integer> getWeeksoberSleepDayValue() {
        return weekSober;
    }

    public List<Integer> getWeekTotalSleepDayValue() {
        return weekTotal;
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthLightSleepDayValue() {
        return monthLight;
    }

    public List<Integer> getMonthDeepSleepDayValue() {
        return monthDeep;
    }

    public List<Integer> getMonthsoberSleepDayValue() {
        return monthSober;
    }

    public List<Integer> getMonthTotalSleepDayValue() {
        return monthTotal;
    }

    public List<Integer> getYearDayKey() {
        return yearDayKey;
    }

    public List<Integer> getYearLightSleepDayValue() {
        return yearLight;
    }

    public List<Integer> getYearDeepSleepDayValue() {
        return yearDeep;
    }

    public List<Integer> getYearsoberSleepDayValue() {
        return yearSober;
    }

    public List<Integer> getYearTotalSleepDayValue() {
        return yearTotal;
    }
}
