/*
 * Builds riding statistics for one exercise type, as either a single period total or a per-index
 * distance series for a week, month or year, by querying SqlHelper. Dates come in as
 * dash-separated year-month-day strings. The week and month series walk a Calendar forward one day
 * at a time and query each day. The year series queries each of the twelve months. Each series
 * keeps only positive distances, keyed by zero-based offset in a LinkedHashMap, so iteration
 * follows chronological order and gaps are simply absent keys.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseDetail;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZwRideStatisticManage {
    private static final String TAG = ZwRideStatisticManage.class.getSimpleName();
    private static SimpleDateFormat mBirthdayFormat = new SimpleDateFormat("M/dd yyyy");
    private static SimpleDateFormat mNormalFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static ZwRideStatisticManage instance;

    private Context context;

    private ZwRideStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    /**
     * Lazily creates one shared instance, so the context given on the first call is the one kept
     * and later contexts are ignored.
     */
    public static ZwRideStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new ZwRideStatisticManage(context);
        }

        return instance;
    }

    public void clear() {
    }


    /**
     * Treats today as the first day of a seven-day window and adds 6 days for the end, letting
     * Calendar roll over months, so day 28 of a 31-day month ends on day 3 of the next month. Both
     * ends then go to one range query.
     */
    public ZwExerciseDetail getWeekDetailData(String today,int type) {
        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(today.split("-")[0]));
        // Calendar months are zero-based, so month 1 becomes 0.
        theCa.set(Calendar.MONTH, Integer.valueOf(today.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, Integer.valueOf(today.split("-")[2]));
        theCa.add(Calendar.DATE, 6);
        String lastDay = TimeUtil.formatYMD(theCa.getTime());
        ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseWeekDetailByYmDate(today, lastDay,type);

        return stepInfos;
    }

    /**
     * Runs seven queries, one per consecutive day from today, with keys 0 to 6. A day whose
     * distance is not above zero gets no entry, so the map can hold fewer than seven keys.
     */
    public Map<Integer, Float> geWeekModeIndexDetail(String today,int type) {
        Map<Integer, Float> yearData = new LinkedHashMap<>();
        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(today.split("-")[0]));
        theCa.set(Calendar.MONTH, Integer.valueOf(today.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, Integer.valueOf(today.split("-")[2]));
        for (int i = 0; i < 7; i++) {
            ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(TimeUtil.formatYMD(theCa.getTime()),type);
            Log.d(TAG, TimeUtil.formatYMD(theCa.getTime()) + " -- " + stepInfos.toString());
            if (stepInfos.getDistance() > 0) {
                yearData.put(i, stepInfos.getDistance());
            }
            theCa.add(Calendar.DATE, 1);
        }

        return yearData;
    }

    /**
     * Cuts off everything from the last dash, so a year-month-day string becomes year-month before
     * the query.
     */
    public ZwExerciseDetail getMonthDetailData(String month,int type) {
        month = month.substring(0, month.lastIndexOf("-"));
        ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(month,type);

        return stepInfos;
    }

    /**
     * Reads only the year and month parts and starts at day 1. getActualMaximum yields 28 to 31,
     * so keys run from 0 to dayMax-1, each being the day of the month minus one.
     */
    public Map<Integer, Float> getMonthModeIndexDetail(String month,int type) {

        Map<Integer, Float> yearData = new LinkedHashMap<>();
        Calendar theCa = Calendar.getInstance();
        theCa.set(Calendar.YEAR, Integer.valueOf(month.split("-")[0]));
        theCa.set(Calendar.MONTH, Integer.valueOf(month.split("-")[1]) - 1);
        theCa.set(Calendar.DAY_OF_MONTH, 1);
        int dayMax = theCa.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayMax; i++) {
            ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(TimeUtil.formatYMD(theCa.getTime()),type);
            Log.d(TAG, "Type: "+type+"  " + TimeUtil.formatYMD(theCa.getTime()) + " -- " + stepInfos.toString());
            if (stepInfos.getDistance() > 0) {
                yearData.put(i, stepInfos.getDistance());
            }
            theCa.add(Calendar.DATE, 1);
        }

        return yearData;
    }


    /**
     * Hands the bare year string to the same query method that the other methods call with full
     * dates and year-month strings.
     */
    public ZwExerciseDetail getYearData(String year,int type) {
        ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(year,type);
        return stepInfos;
    }


    /**
     * Queries year plus a two-digit month for months 1 to 12 and stores each positive distance
     * under the month index 0 to 11.
     */
    public Map<Integer, Float> getYearModeIndexDetail(String year,int type) {
        Map<Integer, Float> yearData = new LinkedHashMap<>();
        for (int i = 0; i < 12; i++) {
            ZwExerciseDetail stepInfos = SqlHelper.instance().getZwExerciseDetailByYmDate(year + "-" + TimeUtil.formatData((i + 1) + ""),type);
            if (stepInfos.getDistance() > 0) {
                yearData.put(i, stepInfos.getDistance());
            }
        }

        return yearData;
    }

    /**
     * Prefixes a zero when the length is odd, so "3" becomes "03", "12" stays as is, and "123"
     * becomes "0123".
     */
    public static String formatData(String data) {
        return data.length() % 2 == 1 ? "0" + data : data;
    }


}
