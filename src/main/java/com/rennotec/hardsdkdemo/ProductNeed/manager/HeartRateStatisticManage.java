/*
 * Turns the current HardSdk account's stored heart-rate readings into chart series. For the week
 * and month series, a get method fetches the readings and the matching calc method buckets them by
 * day; the year series queries each month itself. Each calc method replaces a key list of 0-based
 * day or month indexes and a value list of mean bpm at the same positions. Empty buckets are
 * skipped, so keys can jump.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.HeartRateModel;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Week, month and year heart-rate figures (mean bpm) for the statistic charts, keyed as in
 * BloodPressureStatisticManage, and the number of readings in a heart-rate zone.
 */
public class HeartRateStatisticManage {
    private static HeartRateStatisticManage instance;
    private Context context;
    /**
     * Null until the matching calc method runs; each run replaces both lists, keeping key i paired
     * with value i.
     */
    List<Integer> weekDayKey, weekDayValue;
    List<Integer> monthDayKey, monthDayValue;
    List<Integer> yearDayKey, yearDayValue;

    private HeartRateStatisticManage(Context mcontext) {
        this.context = mcontext;
    }

    public static HeartRateStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new HeartRateStatisticManage(context);
        }
        return instance;
    }

    /** Readings from startTime ("yyyy-MM-dd") to six days after it. */
    public List<HeartRateModel> getWeekModeHeartRateListByDate(String startTime, int position) {
        return SqlHelper.instance().getHeartRateListByTime(HardSdk.getInstance().getAccount(), startTime, TimeUtil.addDays(startTime, 6));
    }

    public void calcPerDayCenterHeartRate(List<HeartRateModel> list) {
        weekDayKey = new ArrayList<>();
        weekDayValue = new ArrayList<>();
        // Scans the whole list once per bucket; readings that fall only in buckets 0 and 3 give
        // keys [0, 3].
        for (int i = 0; i < 7; i++) {
            List<HeartRateModel> day = new ArrayList<>();
            for (HeartRateModel m : list) {
                // Bucket i takes readings whose TimeUtil week index is i + 1; a reading with an
                // index outside 1 to 7 joins no bucket.
                if (TimeUtil.getWeekIndexByDate(TimeUtil.ConvertDetailTime2NormalTime(m.getTestMomentTime())) - 1 == i) {
                    day.add(m);
                }
            }
            if (day.size() > 0) {
                weekDayKey.add(i);
                weekDayValue.add(calcCenterHeartRateValue(day));
            }
        }
    }

    /** Readings in the month of month ("yyyy-MM-dd"). */
    public List<HeartRateModel> getMonthModeHeartRateListByDate(String month, int position) {
        // Cuts month at its last hyphen to keep only the year and month.
        String date = month.substring(0, month.lastIndexOf("-"));
        return SqlHelper.instance().getHeartRateListByYmDate(HardSdk.getInstance().getAccount(), date);
    }

    public void calcMonthPerDayCenterHeartRate(List<HeartRateModel> list, String date) {
        monthDayKey = new ArrayList<>();
        monthDayValue = new ArrayList<>();
        // The bucket count is TimeUtil.getDaysOfMonth(date); a reading on day 15 lands in bucket
        // 14.
        int days = TimeUtil.getDaysOfMonth(date);
        for (int i = 0; i < days; i++) {
            List<HeartRateModel> day = new ArrayList<>();
            for (HeartRateModel m : list) {
                if (Integer.valueOf(TimeUtil.ConvertDetailTime2NormalTime(m.getTestMomentTime()).split("-")[2]) - 1 == i) {
                    day.add(m);
                }
            }
            if (day.size() > 0) {
                monthDayKey.add(i);
                monthDayValue.add(calcCenterHeartRateValue(day));
            }
        }
    }

    /** Readings in the year ("yyyy"). */
    public List<HeartRateModel> getYearModeHeartRateListByDate(String year) {
        return SqlHelper.instance().getHeartRateListByYmDate(HardSdk.getInstance().getAccount(), year);
    }

    public void calcYearPerDayCenterHeartRate(String year) {
        yearDayKey = new ArrayList<>();
        yearDayValue = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Key i stands for month i + 1, and each call runs twelve month queries.
            String yearMonth = year + "-" + TimeUtil.formatData("" + (i + 1));
            List<HeartRateModel> month = SqlHelper.instance().getHeartRateListByYmDate(HardSdk.getInstance().getAccount(), yearMonth);
            if (month.size() > 0) {
                yearDayKey.add(i);
                yearDayValue.add(calcCenterHeartRateValue(month));
            }
        }
    }

    /** Mean bpm, 0 for no readings. */
    public int calcCenterHeartRateValue(List<HeartRateModel> list) {
        int sum = 0;
        for (HeartRateModel m : list) {
            sum += m.currentRate;
        }
        // Integer division truncates: readings of 70 and 71 give 141 / 2 = 70. The empty check
        // keeps the division from throwing.
        return list.isEmpty() ? 0 : sum / list.size();
    }

    /** Highest bpm, 0 for no readings. */
    public int calcHighHeartRateValue(List<HeartRateModel> list) {
        // Starts at 0, so the result is never negative.
        int high = 0;
        for (HeartRateModel m : list) {
            high = Math.max(high, m.currentRate);
        }
        return high;
    }

    /** Lowest bpm, 0 for no readings. */
    public int calcLowHeartRateValue(List<HeartRateModel> list) {
        int low = 0;
        for (HeartRateModel m : list) {
            // 0 serves as no minimum yet, so the first reading is taken as is; readings 80, 65 and
            // 72 move low through 80, 65 and 65.
            low = low == 0 ? m.currentRate : Math.min(low, m.currentRate);
        }
        return low;
    }

    /** Readings from startDay to endDay (both included) with lowBpm <= bpm < highBpm. */
    public int getStatisticHeart(String startDay, String endDay, int lowBpm, int highBpm) {
        int count = 0;
        for (HeartRateModel m : SqlHelper.instance().getHeartRateListByTime(HardSdk.getInstance().getAccount(), startDay, endDay)) {
            // Excluding highBpm lets zones share a boundary without counting a reading twice: with
            // zones 100-120 and 120-140, a reading of 120 counts only in the second.
            if (m.currentRate >= lowBpm && m.currentRate < highBpm) {
                count++;
            }
        }
        return count;
    }

    /**
     * These getters return the lists themselves, or null before the calc method has run.
     */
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
