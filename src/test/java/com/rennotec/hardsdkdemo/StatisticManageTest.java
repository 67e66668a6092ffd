/*
 * Writes step and sleep rows for one account through SqlHelper, then checks the week, month and
 * year figures the two statistic managers derive from those rows. Each manager's key and value
 * getters are read after the resolve call for that span has run. Some rows, such as 2025-12-31 and
 * 2026-03-15, sit outside the queried span to show that they are left out.
 */
package com.rennotec.hardsdkdemo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.manager.SleepStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.StepStatisticManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Week (from Sunday 2026-03-08), month and year figures of the step and sleep managers over stored rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticManageTest {
    private final String account = "local";

    @Before
    public void setUp() {
        HardSdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stepFigures() {
        step("2026-03-09", 5000);
        step("2026-03-11", 7000);
        step("2026-03-15", 2000);
        step("2026-01-20", 3000);
        step("2025-12-31", 9999);
        StepStatisticManage m = StepStatisticManage.getInstance(RuntimeEnvironment.getApplication());

        // Only two days land in the week: 2026-03-15 is the eighth day counted from 2026-03-08, so
        // it falls outside.
        m.resolveWeekModeStepInfo(m.getTheWeekModeStepList("2026-03-08"));
        assertEquals(asList(0, 2), m.getWeekDayKey()); // Monday, Wednesday
        assertEquals(asList(5000, 7000), m.getWeekDayValue());

        m.resolveMonthModeStepInfo(m.getMonthModeStepListByDate("2026-03-01", 0));
        // Month keys are the day of the month minus one, so days 9, 11 and 15 give 8, 10 and 14.
        assertEquals(asList(8, 10, 14), m.getMonthDayKey());
        assertEquals(asList(5000, 7000, 2000), m.getMonthDayValue());

        // Four rows fall in 2026: January 20 and the three March days. The 2025-12-31 row is not
        // counted.
        assertEquals(4, m.getYearModeStepListByDate("2026").size());
        m.resolveYearModeStepInfo("2026");
        // Year keys are the month minus one, so January is 0 and March is 2. The March value sums
        // 5000 + 7000 + 2000 = 14000.
        assertEquals(asList(0, 2), m.getYearDayKey());
        assertEquals(asList(3000, 14000), m.getYearDayValue());
    }

    @Test
    public void sleepFigures() {
        sleep("2026-03-09", 250, 120, 50);
        sleep("2026-03-10", 0, 0, 0);
        sleep("2026-03-14", 300, 150, 30);
        sleep("2026-02-02", 300, 80, 20);
        SleepStatisticManage m = SleepStatisticManage.getInstance(RuntimeEnvironment.getApplication());

        List<SleepModel> week = m.getTheWeekModeSleepList("2026-03-08");
        m.resolveWeekModeSleepInfo(week);
        assertEquals(asList(0, 5), m.getWeekDayKey()); // Monday, Saturday; the empty night is left out
        assertEquals(asList(420, 480), m.getWeekTotalSleepDayValue());
        assertEquals(asList(120, 150), m.getWeekDeepSleepDayValue());
        assertEquals(asList(50, 30), m.getWeeksoberSleepDayValue());
        assertEquals(900, m.getSleepTotalTime(week));
        // Each night's total is light + deep + sober, so 420 + 480 = 900. The averages divide by
        // the two nights with sleep, not by three: 900 / 2 = 450, and light is (250 + 300) / 2 =
        // 275.
        assertEquals(450, m.getPerSleepTotalTime(week));
        assertEquals(275, m.getPerSleepLightTime(week));

        m.resolveMonthModeSleepInfo(m.getMonthModeStepListByDate("2026-03-01", 0));
        assertEquals(asList(8, 13), m.getMonthDayKey());

        m.resolveYearModeSleepInfo("2026");
        // February is key 1 and March is key 2. February's total is 300 + 80 + 20 = 400, and
        // March's deep time is 120 + 150 = 270.
        assertEquals(asList(1, 2), m.getYearDayKey());
        assertEquals(asList(400, 900), m.getYearTotalSleepDayValue());
        assertEquals(asList(80, 270), m.getYearDeepSleepDayValue());
    }

    /**
     * Fetches the stored row for the day through getOneDateStep and writes it back with the new
     * step count.
     */
    private void step(String day, int steps) {
        StepInfos s = SqlHelper.instance().getOneDateStep(account, day);
        s.step = steps;
        SqlHelper.instance().insertOrUpdateTodayStep(s);
    }

    private void sleep(String day, int light, int deep, int sober) {
        SleepModel s = new SleepModel();
        s.date = day;
        s.lightTime = light;
        s.deepTime = deep;
        s.soberTime = sober;
        s.totalTime = light + deep + sober;
        SqlHelper.instance().insertOrUpdateSleepData(account, s);
    }
}
