/*
 * Reads exercise records of one type from SqlHelper for a week, month or year and shapes them for
 * charts. The list methods return raw records, with an empty list in place of null. The resolve...
 * methods rebuild parallel key/value lists that the getters read back. The ...IndexDetail methods
 * make one summary query per day or month and return an ordered map from bucket index to step
 * count, leaving out empty buckets. The detail methods return one summary for a whole period.
 * Nothing is cached: each call queries the database, and the resolve results live in fields shared
 * by every user of the singleton.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;
import android.util.Log;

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

public class ZwExerciseStatisticManage {
    private static final String TAG = ZwExerciseStatisticManage.class.getSimpleName();
    /**
     * Created on the first getInstance call; later calls return it whatever Context they pass.
     */
    private static ZwExerciseStatisticManage instance;
    private Context context;

    private ZwExerciseStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    public static ZwExerciseStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new ZwExerciseStatisticManage(context);
        }
        return instance;
    }

    private static SimpleDateFormat mBirthdayFormat = new SimpleDateFormat("M/dd yyyy");
    private static SimpleDateFormat mNormalFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Covers the start date plus six days, with Calendar handling month and year rollover.
     */
    public List getWeekModeExerciseListByDate(String startTime, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startTime.split("-")[2]));
        calendar.add(Calendar.DATE, 6);
        String endTime = TimeUtil.formatYMD(calendar.getTime());
        List<ZwExerciseData> stepInfosList = SqlHelper.instance().getExerciseByTime(startTime, endTime, type);

        if (stepInfosList == null) {
            stepInfosList = new ArrayList<>();
        }
        return stepInfosList;
    }

    List<Integer> weekDayKey, weekDayValue;

    /**
     * Adds one entry per record with positive steps, keyed by weekday index minus 1. Records on
     * the same day are not summed, so the key list can repeat a day.
     */
    public void resolveWeekModeStepInfo(List<ZwExerciseData> stepInfoList) {
        weekDayKey = new ArrayList<>();
        weekDayValue = new ArrayList<>();
        for (ZwExerciseData stepInfos : stepInfoList) {
            if (stepInfos.getStep() > 0) {
                String date = stepInfos.getStartTime().split(" ")[0];
                int index = TimeUtil.getWeekIndexByDate(date);
                weekDayKey.add(index - 1);
                weekDayValue.add(stepInfos.getStep());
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
     * Asks for one summary covering the seven days from the start; the log line prints the
     * computed end date.
     */
    public ZwExerciseDetail getWeekDetailData(String startTime, int type) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startTime.split("-")[2]));
        calendar.add(Calendar.DATE, 6);
        String endTime = TimeUtil.formatYMD(calendar.getTime());

        ZwExerciseDetail zwExerciseDetail = SqlHelper.instance().getZwExerciseWeekDetailByYmDate(startTime, endTime, type);
        Log.d(TAG, "getWeekDetailData Type: " + type + "  " + TimeUtil.formatYMD(calendar.getTime()) + " -- " + zwExerciseDetail.toString());

        return zwExerciseDetail;
    }

    /**
     * Keys 0 to 6 count days from the start date, not weekdays as in resolveWeekModeStepInfo. The
     * calendar moves one day after each query, and days with no steps are left out of the ordered
     * map.
     */
    public Map<Integer, Integer> geWeekModeIndexDetail(String startTime, int type) {
        Map<Integer, Integer> yearData = new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startTime.split("-")[2]));

        for (int i = 0; i < 7; i++) {
            ZwExerciseDetail zwExerciseDetail = SqlHelper.instance().getZwExerciseDetailByYmDate(TimeUtil.formatYMD(calendar.getTime()), type);
            Log.d(TAG, "Type: " + type + "  " + TimeUtil.formatYMD(calendar.getTime()) + " -- " + zwExerciseDetail.toString());
            if (zwExerciseDetail.getStep() > 0) {
                yearData.put(i, zwExerciseDetail.getStep());
            }
            calendar.add(Calendar.DATE, 1);
        }

        return yearData;
    }


    public List getMonthModeZwExerciseListByDate(String month, int type) {
        // Cuts at the last "-", so a "yyyy-MM-dd" date becomes the "yyyy-MM" prefix passed to the
        // query.
        String date = month.substring(0, month.lastIndexOf("-"));
        Log.d(TAG, "Type: " + type + "  " + "getMonthModeStepListByDate: " + "month:" + date);
        List<ZwExerciseData>  stepInfosList = SqlHelper.instance().getZwExerciseListByYmDate(date, type);
        if (stepInfosList == null) {
            stepInfosList = new ArrayList<>();
        }
        return stepInfosList;
    }

    List<Integer> monthDayKey, monthDayValue;

    /**
     * Each record with positive steps is keyed by its day of month minus 1, so the 1st is 0.
     * Records on the same day repeat the key.
     */
    public void resolveMonthModExerciseInfo(List<ZwExerciseData> stepInfoList) {

        monthDayKey = new ArrayList<>();
        monthDayValue = new ArrayList<>();

        for (ZwExerciseData stepInfos : stepInfoList) {
            if (stepInfos.getStep() > 0) {
                String date = stepInfos.startTime.split(" ")[0];
                int index = Integer.valueOf(date.split("-")[2]) - 1;
                monthDayKey.add(index);
                monthDayValue.add(stepInfos.getStep());
            }
        }
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthDayValue() {
        return monthDayValue;
    }

    /**
     * The same SqlHelper call serves day, month and year summaries; only the string passed
     * differs, here the "yyyy-MM" prefix.
     */
    public ZwExerciseDetail getMonthDetailData(String month, int type) {
        String date = month.substring(0, month.lastIndexOf("-"));
        ZwExerciseDetail zwExerciseDetail = SqlHelper.instance().getZwExerciseDetailByYmDate(date, type);
        return zwExerciseDetail;
    }

    public Map<Integer, Integer> getMonthModeIndexDetail(String month, int type) {
        Map<Integer, Integer> yearData = new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(month.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(month.split("-")[1]) - 1);
        // Moving to the 1st first ensures the loop walks the requested month from its start; a
        // leap-year February makes 29 queries.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//获得天数

        for (int i = 0; i < days; i++) {
            ZwExerciseDetail zwExerciseDetail = SqlHelper.instance().getZwExerciseDetailByYmDate(TimeUtil.formatYMD(calendar.getTime()), type);
            Log.d(TAG, "Type: " + type + "  " + TimeUtil.formatYMD(calendar.getTime()) + " -- " + zwExerciseDetail.toString());
            if (zwExerciseDetail.getStep() > 0) {
                yearData.put(i, zwExerciseDetail.getStep());
            }
            calendar.add(Calendar.DATE, 1);
        }

        return yearData;
    }

    public List getYearModeZwExerciseListByDate(String year, int type) {
        List<ZwExerciseData>  stepInfosList;
        stepInfosList = SqlHelper.instance().getZwExerciseListByYmDate(year,type);
        if (stepInfosList == null) {
            stepInfosList = new ArrayList<>();
        }
        return stepInfosList;
    }

    public ZwExerciseDetail getYearData(String year, int type) {
        ZwExerciseDetail zwExerciseDetail = SqlHelper.instance().getZwExerciseDetailByYmDate(year,type);
        return zwExerciseDetail;
    }

    /**
     * Twelve queries, one per "year-month" string; the key is month minus 1, and months without
     * steps are left out.
     */
    public Map<Integer, Integer> getYearModeIndexDetail(String year, int type) {
        Map<Integer, Integer> yearData = new LinkedHashMap<>();
        for (int i = 0; i < 12; i++) {
            String month = i + 1 + "";
            String yearMonth = year + "-" + TimeUtil.formatData("" + month);
            ZwExerciseDetail zwExerciseDetail = SqlHelper.instance().getZwExerciseDetailByYmDate(yearMonth, type);

            if (zwExerciseDetail.getStep() > 0) {
                Log.d(TAG, "getYearModeIndexDetail Type: " + type + "  " + year + "-" + TimeUtil.formatData("" + month) + " -- " + zwExerciseDetail.toString());
                yearData.put(i, zwExerciseDetail.getStep());
            }
        }
        return yearData;
    }


    /**
     * Nothing is stored between calls, so there is nothing to reset.
     */
    public void clear() {
    }

    /**
     * Pads only odd-length strings: "3" becomes "03", "12" stays "12", and "123" becomes "0123".
     */
    public static String formatData(String data) {
        if (data.length() % 2 == 1) {
            return "0" + data;
        } else {
            return data;
        }
    }
}
