/*
 * Loads blood-pressure readings for the current HardSdk account from SqlHelper by day, week, month
 * or year, keeps the raw lists in per-key maps, and turns them into chart series. A caller first
 * fetches a list with one of the get...ByDate methods, then hands it to the matching calc...
 * method. That method rebuilds three parallel lists (bucket index, average systolic, average
 * diastolic), which the getters expose until the next calc call. Day, month and year lookups that
 * match the current date go back to the database instead of the map. clear() empties the maps but
 * leaves the computed series.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureStatisticManage {
    /**
     * Created on the first getInstance call; later calls return the same object whatever Context
     * they pass.
     */
    private static BloodPressureStatisticManage instance;
    /**
     * Last list read by the day-mode methods; each database read in those methods overwrites it.
     */
    List<BloodPressure> BloodPressureList;
    /**
     * Raw reading lists keyed by the string the caller passed: the day date, the "yyyy-MM" month
     * prefix, the week start date, or the year.
     */
    Map<String, List> mapDayBloodPressureInfoList = new HashMap<>();
    Map<String, List> mapMonthBloodPressureInfoList = new HashMap<>();
    Map<String, List> mapWeekBloodPressureInfoList = new HashMap<>();
    Map<String, List> mapYearBloodPressureInfoList = new HashMap<>();
    /**
     * Each group is three parallel lists: entry i of the key list is the bucket whose averages sit
     * at entry i of the two value lists. Each group is null until its calc method first runs.
     */
    List<Integer> dayHourKey, dayHourSbpValue, dayHourDbpValue;
    List<Integer> weekDayKey, weekDaySbpValue, weekDayDbpValue;
    List<Integer> monthDayKey, monthDaySbpValue, monthDayDbpValue;
    List<Integer> yearDayKey, yearDaySbpValue, yearDayDbpValue;
    private Context context;

    private BloodPressureStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    public static BloodPressureStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new BloodPressureStatisticManage(context);
        }
        return instance;
    }

    /**
     * "M/dd yyyy" is the input form for ConvertNormalTimeFromDate, "yyyy-MM-dd" the output form,
     * and the detail form carries a time of day that ConvertDetailTime2NormalTime drops.
     */
    private static SimpleDateFormat mBirthdayFormat = new SimpleDateFormat("M/dd yyyy");
    private static SimpleDateFormat mNormalFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat mDetailTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns an empty string when parsing fails, after printing the stack trace, so callers must
     * handle "" instead of an exception.
     */
    public static String ConvertNormalTimeFromDate(String time) {
        String dateStr = "";
        try {
            Date date = mBirthdayFormat.parse(time);
            dateStr = mNormalFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String ConvertDetailTime2NormalTime(String time) {
        String dateStr = "";
        try {
            Date date = mDetailTimeFormat.parse(time);

            dateStr = mNormalFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Rebuilds the date by splitting text, not parsing: "3/15 2024" splits into month "3", day
     * "15" and year "2024", and gives "2024-03-15". Only the month is zero-padded. Input without a
     * space or slash throws ArrayIndexOutOfBoundsException.
     */
    public static String toConvert(String date) {
        String year = date.split(" ")[1].trim();
        String month = date.split(" ")[0].split("/")[0].trim();
        if (month.length() == 1) {
            month = "0" + month;
        }
        String day = date.split(" ")[0].split("/")[1].trim();
        String time = year + "-" + month + "-" + day;
        return time;
    }

    public void setBloodPressureList(List<BloodPressure> BloodPressureList) {
        this.BloodPressureList = BloodPressureList;
    }

    /**
     * Converts both bounds from "M/dd yyyy" to "yyyy-MM-dd" before the range query; nothing is
     * returned or stored here.
     */
    public void getDayModeBloodPressureListByDate(String startDate, String endDate) {
        String monthSatarTime = ConvertNormalTimeFromDate(startDate);
        String monthEndTime = ConvertNormalTimeFromDate(endDate);
        SqlHelper.instance().getBloodPressureListByTime(HardSdk.getInstance().getAccount(), monthSatarTime, monthEndTime);
    }


    /**
     * A stored list is reused only when the key exists and is not today's date. Otherwise the day
     * is read again and replaces the map entry, so readings added today show up on the next call.
     */
    public List<BloodPressure> getDayModeBloodPressureListByDate(String startDate) {
        List list;
        if (mapDayBloodPressureInfoList.containsKey(startDate) && !startDate.equals(TimeUtil.getCurrentDate())) {
            list = mapDayBloodPressureInfoList.get(startDate);
        } else {
            BloodPressureList = SqlHelper.instance().getOneDayBloodPressureInfo(HardSdk.getInstance().getAccount(), startDate);
            mapDayBloodPressureInfoList.put(startDate, BloodPressureList);
            list = BloodPressureList;
        }


        return list;
    }

    public List<BloodPressure> getDayModeBloodPressureListByNormalDate(String normalDate) {
        List list;
        // Today is always re-queried, and its map entry replaced, so new readings are not hidden
        // behind an older stored list.
        if (!normalDate.equals(TimeUtil.getCurrentDate())) {
            if (mapDayBloodPressureInfoList.containsKey(normalDate)) {
                list = mapDayBloodPressureInfoList.get(normalDate);
            } else {
                BloodPressureList = SqlHelper.instance().getOneDayBloodPressureInfo(HardSdk.getInstance().getAccount(), normalDate);
                mapDayBloodPressureInfoList.put(normalDate, BloodPressureList);
                list = BloodPressureList;
            }

        } else {
            BloodPressureList = SqlHelper.instance().getOneDayBloodPressureInfo(HardSdk.getInstance().getAccount(), normalDate);
            mapDayBloodPressureInfoList.put(normalDate, BloodPressureList);
            list = BloodPressureList;
        }

        return list;
    }

    /**
     * 计算最低血压值
     */
    public BloodPressure calcLowBloodPressureValue(List<BloodPressure> BloodPressureList) {
        BloodPressure lowRate = null;
        for (BloodPressure bloodPressureMode : BloodPressureList) {
            if (lowRate == null) {
                lowRate = bloodPressureMode;
            } else {
                if (bloodPressureMode.systolicPressure < lowRate.systolicPressure) {
                    lowRate = bloodPressureMode;
                }
            }
        }
        return lowRate;
    }

    /**
     * 计算中间收缩压
     */
    public int calcCenterSbpValue(List<BloodPressure> BloodPressureList) {
        int centerRate = 0;
        int sum = 0;
        int itemCount = 0;
        for (BloodPressure BloodPressureMode : BloodPressureList) {
            sum += BloodPressureMode.systolicPressure;
            itemCount++;
        }
        if (itemCount != 0) {
            centerRate = sum / itemCount;
        }
        return centerRate;
    }

    /**
     * 计算中间舒张压
     */
    public int calcCenterDbpValue(List<BloodPressure> BloodPressureList) {
        int centerRate = 0;
        int sum = 0;
        int itemCount = 0;
        for (BloodPressure BloodPressureMode : BloodPressureList) {
            sum += BloodPressureMode.diastolicPressure;
            itemCount++;
        }
        if (itemCount != 0) {
            centerRate = sum / itemCount;
        }
        return centerRate;
    }

    /**
     * 计算中间血压
     */
    public int calcCenterBloodPressureValue(List<BloodPressure> BloodPressureList) {
        int centerRate = 0;
        int sum = 0;
        int itemCount = 0;
        for (BloodPressure BloodPressureMode : BloodPressureList) {
            // Each reading's midpoint is truncated before summing: 80 and 121 add 100, not 100.5.
            sum += (BloodPressureMode.diastolicPressure + BloodPressureMode.systolicPressure) / 2;
            itemCount++;
        }
        if (itemCount != 0) {
            centerRate = sum / itemCount;
        }
        return centerRate;
    }

    /**
     * 计算最高血压
     */
    public BloodPressure calcHighBloodPressureValue(List<BloodPressure> BloodPressureList) {
        BloodPressure highRate = null;
        for (BloodPressure bloodPressureMode : BloodPressureList) {
            if (highRate == null) {
                highRate = bloodPressureMode;
            } else {
                if (bloodPressureMode.diastolicPressure > highRate.diastolicPressure) {
                    highRate = bloodPressureMode;
                }
            }
        }
        return highRate;
    }


    /**
     * Hours with no readings are left out, so the key list can be sparse. Readings only at 08 and
     * 21 give keys [8, 21] with one average pair each. A null list leaves all three lists empty.
     */
    public void calcPerHourCenterBloodPressure(List<BloodPressure> BloodPressureist) {
        dayHourKey = new ArrayList<>();
        dayHourSbpValue = new ArrayList<>();
        dayHourDbpValue = new ArrayList<>();
        if (BloodPressureist != null) {
            for (int i = 0; i < 24; i++) {
                List<BloodPressure> hourRateList = getHouBloodPressure(i, BloodPressureist);
                if (hourRateList.size() > 0) {
                    dayHourKey.add(i);
                    int sbpValue = calcCenterSbpValue(hourRateList);
                    int dbpValue = calcCenterDbpValue(hourRateList);
                    dayHourSbpValue.add(sbpValue);
                    dayHourDbpValue.add(dbpValue);
                }
            }
        }
    }

    /**
     * Readings with diastolic pressure of 0 or less are skipped. The hour is the text before ":"
     * in TimeUtil.detailTimeToHmFormat's result. The whole list is scanned once for each of the 24
     * hours.
     */
    private List getHouBloodPressure(int hour, List<BloodPressure> BloodPressureist) {
        List<BloodPressure> BloodPressureModeHourList = new ArrayList<>();
        for (BloodPressure BloodPressureMode : BloodPressureist) {
            if (BloodPressureMode.getDiastolicPressure() > 0) {
                String time = BloodPressureMode.getTestMomentTime();
                int hourValue = Integer.parseInt(TimeUtil.detailTimeToHmFormat(time).split(":")[0]);
                if (hour == hourValue) {
                    BloodPressureModeHourList.add(BloodPressureMode);
                }
            }
        }
        return BloodPressureModeHourList;
    }

    public List<Integer> getDayHourKey() {
        return dayHourKey;
    }

    public List<Integer> getDayHourSbpValue() {
        return dayHourSbpValue;
    }

    public List<Integer> getDayHourDbpValue() {
        return dayHourDbpValue;
    }

    /**
     * The end date is six days after the start, and Calendar rolls across month ends: a start on
     * the 29th of a 31-day month ends on the 4th of the next. The database is always queried. The
     * map keeps only the first list stored for a start date.
     */
    public List getWeekModeBloodPressureListByDate(String startTime, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startTime.split("-")[2]));
        calendar.add(Calendar.DATE, 6);
        String endTime = TimeUtil.formatYMD(calendar.getTime());
        List BloodPressureList = SqlHelper.instance().getBloodPressureListByTime(HardSdk.getInstance().getAccount(), startTime, endTime);
        if (!mapWeekBloodPressureInfoList.containsKey(startTime)) {
            mapWeekBloodPressureInfoList.put(startTime, BloodPressureList);
        }
        return BloodPressureList;
    }

    /**
     * Buckets 0 to 6 come from TimeUtil.getWeekIndexByDate minus 1. Unlike the hourly grouping,
     * readings with diastolic pressure of 0 or less are not filtered out, and the list must be
     * non-null.
     */
    public void calcPerDayCenterBloodPressure(List<BloodPressure> BloodPressureist) {
        weekDayKey = new ArrayList<>();
        weekDaySbpValue = new ArrayList<>();
        weekDayDbpValue = new ArrayList<>();


        for (int i = 0; i < 7; i++) {
            List<BloodPressure> hourRateList = getDayBloodPressure(i, BloodPressureist);
            if (hourRateList.size() > 0) {
                weekDayKey.add(i);
                int sbpValue = calcCenterSbpValue(hourRateList);
                int dbpValue = calcCenterDbpValue(hourRateList);
                weekDaySbpValue.add(sbpValue);
                weekDayDbpValue.add(dbpValue);
            }
        }
    }

    private List getDayBloodPressure(int week, List<BloodPressure> BloodPressureist) {
        List<BloodPressure> BloodPressureModeHourList = new ArrayList<>();
        for (BloodPressure BloodPressureMode : BloodPressureist) {
            // The test time is cut to its "yyyy-MM-dd" date before looking up the weekday index.
            String time = TimeUtil.ConvertDetailTime2NormalTime(BloodPressureMode.getTestMomentTime());
            int weekOfDay = TimeUtil.getWeekIndexByDate(time) - 1;
            if (week == weekOfDay) {
                BloodPressureModeHourList.add(BloodPressureMode);
            }
        }
        return BloodPressureModeHourList;
    }

    public List<Integer> getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekDaySbpValue() {
        return weekDaySbpValue;
    }

    public List<Integer> getWeekDayDbpValue() {
        return weekDayDbpValue;
    }

    public List getMonthModeBloodPressureListByDate(String month, int position) {
        // Cuts at the last "-", so "yyyy-MM-dd" becomes the "yyyy-MM" key used for both the map
        // and the query.
        String date = month.substring(0, month.lastIndexOf("-"));
        List BloodPressureList;
        // For the current month the database is read on each call. The map still holds the first
        // list stored for that month, because the put below only runs when the key is absent.
        if (mapMonthBloodPressureInfoList.containsKey(date) && !TimeUtil.getCurrentDate().contains(date)) {
            BloodPressureList = mapMonthBloodPressureInfoList.get(date);
        } else {
            BloodPressureList = SqlHelper.instance().getMonthBloodPressureListByTime(HardSdk.getInstance().getAccount(), date);
            if (!mapMonthBloodPressureInfoList.containsKey(date)) {
                mapMonthBloodPressureInfoList.put(date, BloodPressureList);
            }
        }
        return BloodPressureList;
    }

    /**
     * Buckets run from 0 to the month length minus 1 reported by TimeUtil.getDaysOfMonth, and each
     * bucket is a day of month minus 1, so the 1st is bucket 0.
     */
    public void calcMonthPerDayCenterBloodPressure(List<BloodPressure> BloodPressureist, String date) {
        monthDayKey = new ArrayList<>();
        monthDaySbpValue = new ArrayList<>();
        monthDayDbpValue = new ArrayList<>();
        int mondayNum = TimeUtil.getDaysOfMonth(date);


        for (int i = 0; i < mondayNum; i++) {
            List<BloodPressure> hourRateList = getMonthDayBloodPressure(i, BloodPressureist);
            if (hourRateList.size() > 0) {
                monthDayKey.add(i);
                int sbpValue = calcCenterSbpValue(hourRateList);
                int dbpValue = calcCenterDbpValue(hourRateList);
                monthDaySbpValue.add(sbpValue);
                monthDayDbpValue.add(dbpValue);
            }
        }
    }

    private List getMonthDayBloodPressure(int dayOfMonth, List<BloodPressure> BloodPressureist) {
        List<BloodPressure> BloodPressureModeHourList = new ArrayList<>();
        for (BloodPressure BloodPressureMode : BloodPressureist) {
            String time = TimeUtil.ConvertDetailTime2NormalTime(BloodPressureMode.getTestMomentTime());
            // Readings dated past the month length are never matched by the loop above and are
            // dropped.
            int monthOfDay = Integer.valueOf(time.split("-")[2]) - 1;
            if (dayOfMonth == monthOfDay) {
                BloodPressureModeHourList.add(BloodPressureMode);
            }
        }
        return BloodPressureModeHourList;
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthDaySbpValue() {
        return monthDaySbpValue;
    }

    public List<Integer> getMonthDayDbpValue() {
        return monthDayDbpValue;
    }

    /**
     * Passes the year string to the same month query, with the same rule: the database is used
     * whenever the current date contains the year, and the map keeps only the first list.
     */
    public List getYearModeBloodPressureListByDate(String year) {
        List BloodPressureList;
        if (mapYearBloodPressureInfoList.containsKey(year) && !TimeUtil.getCurrentDate().contains(year)) {
            BloodPressureList = mapYearBloodPressureInfoList.get(year);
        } else {
            BloodPressureList = SqlHelper.instance().getMonthBloodPressureListByTime(HardSdk.getInstance().getAccount(), year);
            if (!mapYearBloodPressureInfoList.containsKey(year)) {
                mapYearBloodPressureInfoList.put(year, BloodPressureList);
            }
        }
        return BloodPressureList;

    }

    /**
     * Runs twelve summary queries, one per month, instead of using a list. A month is shown only
     * if its summary has positive diastolic pressure, and its bucket is month minus 1 (January is
     * 0).
     */
    public void calcYearPerDayCenterBloodPressure(String year) {
        yearDayKey = new ArrayList<>();
        yearDaySbpValue = new ArrayList<>();
        yearDayDbpValue = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            String month = i + 1 + "";
            String yearMonth = year + "-" + TimeUtil.formatData("" + month);
            BloodPressure bloodPressure = SqlHelper.instance().getTotalBloodPressureByMonth(HardSdk.getInstance().getAccount(), yearMonth);
            if (bloodPressure.getDiastolicPressure() > 0) {
                yearDayKey.add(i);
                yearDaySbpValue.add(bloodPressure.getSystolicPressure());
                yearDayDbpValue.add(bloodPressure.getDiastolicPressure());
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public List<Integer> getYearDayKey() {
        return yearDayKey;
    }

    public List<Integer> getYearDaySbpValue() {
        return yearDaySbpValue;
    }

    public List<Integer> getYearDayDbpValue() {
        return yearDayDbpValue;
    }

    /**
     * Only the four maps are emptied; the computed series and BloodPressureList keep their values.
     */
    public void clear() {
        mapDayBloodPressureInfoList.clear();
        mapMonthBloodPressureInfoList.clear();
        mapWeekBloodPressureInfoList.clear();
        mapYearBloodPressureInfoList.clear();
    }
}
