/*
 * Produces swimming statistics along two paths. The first queries SqlHelper directly for a period
 * total or a per-day or per-month swim count map, mirroring the ride statistics. The second
 * fetches raw ZwExerciseData records for a week, month or year. A resolve method then turns those
 * records into parallel key and value lists stored in instance fields and read back through
 * getters. The getters return null until the matching resolve method has run, and each run
 * replaces the lists. Because the instance is a shared singleton, those lists are shared by every
 * caller.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseDetail;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZwSwimStatisticManage {
    private static final String TAG = "ZwSwimStatisticManage";
    private static SimpleDateFormat mBirthdayFormat = new SimpleDateFormat("M/dd yyyy");
    private static SimpleDateFormat mNormalFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static ZwSwimStatisticManage instance;

    private Context context;

    private ZwSwimStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    /**
     * Lazily creates one shared instance, so the context from the first call is the one kept.
     */
    public static ZwSwimStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new ZwSwimStatisticManage(context);
        }

        return instance;
    }

    public void clear() {
    }


    /**
     * Computes a window from today to today plus 6 days and fetches its records with the literal 6
     * as the last argument. Here type appears only in the log. A null result becomes an empty list
     * so callers can iterate it directly.
     */
    public List getWeekModeExerciseListByDate(String today, int type) {
        List<ZwExerciseData> stepInfos = null;

        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(today.split("-")[0]));
        theCa.set(Calendar.MONTH, Integer.valueOf(today.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, Integer.valueOf(today.split("-")[2]));
        theCa.add(Calendar.DATE, 6);

        String lastDay = TimeUtil.formatYMD(theCa.getTime());

        stepInfos = SqlHelper.instance().getExerciseByTime(today, lastDay,6);

        if (stepInfos == null) {
            stepInfos = new ArrayList<>();
        }

        // Serialises the whole record list to JSON on every call, so the cost grows with the
        // record count.
        Log.d(TAG, "Type: " + type + "  getWeekModeExerciseListByDate  -- " + new Gson().toJson(stepInfos));

        return stepInfos;
    }

    /**
     * Uses the same seven-day window as above but returns one aggregated detail for the given
     * type.
     */
    public ZwExerciseDetail getWeekDetailData(String today, int type) {
        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(today.split("-")[0]));
        theCa.set(Calendar.MONTH, Integer.valueOf(today.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, Integer.valueOf(today.split("-")[2]));
        theCa.add(Calendar.DATE, 6);
        String lastDay = TimeUtil.formatYMD(theCa.getTime());
        ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseWeekDetailByYmDate(today, lastDay, type);

        return stepInfos;
    }

    /**
     * Runs seven daily queries keyed 0 to 6 and stores only days whose swim count is above zero.
     */
    public Map<Integer, Integer> geWeekModeIndexDetail(String today, int type) {
        Map<Integer, Integer> yearData = new LinkedHashMap<>();
        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(today.split("-")[0]));
        theCa.set(Calendar.MONTH, Integer.valueOf(today.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, Integer.valueOf(today.split("-")[2]));
        for (int i = 0; i < 7; i++) {
            ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(TimeUtil.formatYMD(theCa.getTime()), type);
            Log.d(TAG, "Type: " + type + "  " + TimeUtil.formatYMD(theCa.getTime()) + " -- " + stepInfos.toString());
            if (stepInfos.getSwimCount() > 0) {
                yearData.put(i, stepInfos.getSwimCount());
            }
            theCa.add(Calendar.DATE, 1);
        }

        return yearData;
    }

    /**
     * Parallel lists filled by resolveWeekModeStepInfo, where position j of the keys pairs with
     * position j of the values.
     */
    List<Integer> weekDayKey;
    List<Integer> weekDayValue;

    /**
     * For each record with a positive swim count, takes the date before the first space in
     * startTime and subtracts one from TimeUtil's week index. Both branches append, so a day with
     * several records shows up once per record in both lists.
     */
    public void resolveWeekModeStepInfo(List<ZwExerciseData> stepInfoList) {
        weekDayKey = new ArrayList<>();
        weekDayValue = new ArrayList<>();
        for (ZwExerciseData stepInfos : stepInfoList) {
            if (stepInfos.getSwimCount() > 0) {
                int day = TimeUtil.getWeekIndexByDate(stepInfos.getStartTime().split(" ")[0]) - 1;
                if (!weekDayKey.contains(day)) {
                    weekDayKey.add(day);
                    weekDayValue.add(stepInfos.getSwimCount());
                } else {
                    weekDayKey.add(day);
                    weekDayValue.add(stepInfos.getSwimCount());
                }
            }
        }
    }

    public List<Integer> getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekDayValue() {
        return weekDayValue;
    }


    /**
     * Drops the day part to get year-month, then fetches that month's records with the literal 6,
     * turning null into an empty list.
     */
    public List getMonthModeZwExerciseListByDate(String month, int type) {
        List<ZwExerciseData> stepInfos = null;

        month = month.substring(0, month.lastIndexOf("-"));
        Log.d(TAG, "getMonthModeStepListByDate: month:" + month);

        stepInfos = SqlHelper.instance().getZwExerciseListByYmDate(month, 6);

        if (stepInfos == null) {
            stepInfos = new ArrayList<>();
        }

        Log.d(TAG, "Type: " + type + "   getMonthModeStepListByDate  -- " + new Gson().toJson(stepInfos));

        return stepInfos;
    }

    /**
     * Truncates to year-month the same way and returns the aggregated detail for the given type.
     */
    public ZwExerciseDetail getMonthDetailData(String month, int type) {
        month = month.substring(0, month.lastIndexOf("-"));
        ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(month, type);

        return stepInfos;
    }

    /**
     * Parallel lists filled by resolveMonthModExerciseInfo; they stay null before its first call.
     */
    List<Integer> monthDayKey;
    List<Integer> monthDayValue;

    /**
     * Each key is the day of the month minus one, taken from the third dash field of startTime's
     * date, so day 17 gives key 16. Records with a zero count are skipped, and repeated days are
     * kept.
     */
    public void resolveMonthModExerciseInfo(List<ZwExerciseData> stepInfos) {
        monthDayKey = new ArrayList<>();
        monthDayValue = new ArrayList<>();
        for (ZwExerciseData stepInfo : stepInfos) {
            if (stepInfo.getSwimCount() > 0) {
                String day = stepInfo.startTime.split(" ")[0];
                monthDayKey.add(Integer.valueOf(day.split("-")[2]) - 1);
                monthDayValue.add(stepInfo.getSwimCount());

            }
        }

    }

    /**
     * Starts at day 1 of the given month and runs one query per day up to getActualMaximum. Each
     * key is the day minus one, and only positive swim counts are stored.
     */
    public Map<Integer, Integer> getMonthModeIndexDetail(String month, int type) {

        Map<Integer, Integer> yearData = new LinkedHashMap<>();
        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(month.split("-")[0]));
        theCa.set(Calendar.MONTH, Integer.valueOf(month.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, 1);
        int dayMax = theCa.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayMax; i++) {
            ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(TimeUtil.formatYMD(theCa.getTime()), type);

            Log.d(TAG, "Type: " + type + "  " + TimeUtil.formatYMD(theCa.getTime()) + " -- " + stepInfos.toString());

            if (stepInfos.getSwimCount() > 0) {
                yearData.put(i, stepInfos.getSwimCount());
            }
            theCa.add(Calendar.DATE, 1);
        }

        return yearData;
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthDayValue() {
        return monthDayValue;
    }


    /**
     * Fetches the whole year's records with the literal 6, so type is unused here. A null result
     * becomes an empty list.
     */
    public List getYearModeZwExerciseListByDate(String year, int type) {

        List<ZwExerciseData> stepInfos = null;
        stepInfos = SqlHelper.instance().getZwExerciseListByYmDate(year, 6);
        if (stepInfos == null) {
            stepInfos = new ArrayList<>();
        }

        return stepInfos;
    }

    public ZwExerciseDetail getYearData(String year, int type) {
        ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(year, type);
        return stepInfos;
    }

    /**
     * Queries months 1 to 12 under keys 0 to 11, passing the literal 6 rather than type, and
     * stores only positive swim counts.
     */
    public Map<Integer, Integer> getYearModeIndexDetail(String year, int type) {
        Map<Integer, Integer> yearData = new LinkedHashMap<>();
        for (int i = 0; i < 12; i++) {
            ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(year + "-" + TimeUtil.formatData((i + 1) + ""), 6);
            if (stepInfos.getSwimCount() > 0) {
                yearData.put(i, stepInfos.getSwimCount());
            }
        }

        return yearData;
    }

    /**
     * Pads odd-length strings with a leading zero, turning "7" into "07".
     */
    public static String formatData(String data) {
        return data.length() % 2 == 1 ? "0" + data : data;
    }


}
