/*
 * Checks the calendar rules inside the step, exercise and ride statistic managers directly, apart
 * from any screen. store writes rows through SqlHelper as a sync would, and the managers' week and
 * month queries must then return the expected index-to-value maps. One test also lays out a
 * RideStatisticChart to check where the last point of a month is drawn. The last test reads all
 * seven Details models from an empty database through DataRepo. TestBand.fresh runs before each
 * test, so the rows of one test never reach another.
 */
package com.rennotec.zw.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.manager.StepStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.ZwExerciseStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.ZwRideStatisticManage;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.data.DataRepo;
import com.rennotec.zw.model.ActiveStatisticDetail;
import com.rennotec.zw.model.ChartWrapper;
import com.rennotec.zw.model.RideStatisticModel;
import com.rennotec.zw.model.ExerciseStatisticDetail;
import com.rennotec.zw.model.SleepStatisticDetail;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.model.SwimStatisticDetail;
import com.rennotec.zw.ui.widget.chart.RideStatisticChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the Details tab's managers rest on: the week runs Sunday to Saturday, a month has its
 * own length, and an empty period gives no points and zero figures.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() {
        // Resets app state before each test, so the stored rows and manager queries start empty.
        TestBand.fresh();
    }

    @Test
    public void weekRunsFromSundayToSaturdayAcrossTheYearEnd() {
        // The four days are a Saturday, the Sunday after it, the Saturday six days later and the
        // Sunday after that, across a year end. Only the middle two fall in the week that starts
        // on that first Sunday.
        for (String day : new String[]{"2026-12-26", "2026-12-27", "2027-01-02", "2027-01-03"}) {
            store(day, 1000);
        }
        StepStatisticManage steps = StepStatisticManage.getInstance(context);
        // The week list is fetched for the Sunday and then resolved, which fills the weekday keys
        // read next.
        steps.resolveWeekModeStepInfo(steps.getTheWeekModeStepList("2026-12-27"));
        // Weekday keys (0 Monday): DataRepo's (key + 1) % 7 puts Sunday at chart index 0.
        assertEquals(Arrays.asList(6, 5), steps.getWeekDayKey());
        // Workout keys are days from the week's first day, used as the chart index (key % 7).
        assertEquals(map(0, 1000, 6, 1000), ZwExerciseStatisticManage.getInstance(context).geWeekModeIndexDetail("2026-12-27", 3));
        // The walk total covers only the two in-week days, 2 × 1000 steps.
        assertEquals(2000, ZwExerciseStatisticManage.getInstance(context).getWeekDetailData("2026-12-27", 3).step);
        // Asking for the week before, only the first Saturday falls in it, at key 6, the last day
        // of that week.
        assertEquals(Collections.singleton(6), ZwRideStatisticManage.getInstance(context).geWeekModeIndexDetail("2026-12-20", 7).keySet());
    }

    @Test
    public void monthHasItsOwnLength() {
        // The days are the last day of January, the last two days of February in a common year, a
        // leap day and the first of March after each of the two Februaries.
        for (String day : new String[]{"2027-01-31", "2027-02-27", "2027-02-28", "2027-03-01", "2028-02-29", "2028-03-01"}) {
            store(day, 1000);
        }
        ZwExerciseStatisticManage walks = ZwExerciseStatisticManage.getInstance(context);
        // In January only the 31st counts, at index 30 (day minus 1).
        assertEquals(map(30, 1000), walks.getMonthModeIndexDetail("2027-01-01", 3));
        // In a common February the 27th and 28th land at 26 and 27, and the first of March stays
        // out.
        assertEquals(map(26, 1000, 27, 1000), walks.getMonthModeIndexDetail("2027-02-01", 3));
        // In a leap February the 29th lands at 28.
        assertEquals(map(28, 1000), walks.getMonthModeIndexDetail("2028-02-01", 3));
        assertEquals(Collections.singleton(28), ZwRideStatisticManage.getInstance(context).getMonthModeIndexDetail("2028-02-01", 7).keySet());

        // The 31st (index 30) sits on the month chart's last slot, inside its area.
        RideStatisticChart chart = new RideStatisticChart(context);
        // A single month point at index 30 with value 5 is the case under test, the 31st on the
        // chart's last slot.
        StatisticsModel<RideStatisticModel, Object> rides = new StatisticsModel<>();
        rides.monthData = Collections.singletonList(RideStatisticModel.getInstance(30, 5f));
        chart.setData(rides);
        // The chart is laid out at 700 × 400 before switching to month mode (type 1), so its chart
        // area has a size.
        chart.layout(0, 0, 700, 400);
        chart.switchDateType(1);
        // touchData, mChartArea and edgeWidth are private, so they are read by reflection.
        List<ChartWrapper<RideStatisticModel>> points = ReflectionHelpers.getField(chart, "touchData");
        RectF area = ReflectionHelpers.getField(chart, "mChartArea");
        int edge = ReflectionHelpers.getField(chart, "edgeWidth");
        // The point's x must sit on the area's right edge less edgeWidth, to within half a pixel.
        assertEquals(area.right - edge, points.get(30).x, 0.5f);
    }

    @Test
    public void emptyPeriodsGiveNoPointsAndZeroFigures() {
        // Nothing is stored, so every query runs on an empty database.
        DataRepo repo = new DataRepo(context);
        for (StatisticsModel<?, ?> m : Arrays.asList(repo.getActiveStatisticData().blockingFirst(),
                repo.getSleepStatisticData().blockingFirst(), repo.getExerciseStatisticData(3).blockingFirst(),
                repo.getExerciseStatisticData(5).blockingFirst(), repo.getExerciseStatisticData(4).blockingFirst(),
                repo.getRideStatisticData().blockingFirst(), repo.getSwimStatisticData().blockingFirst())) {
            assertTrue(m.weekData.isEmpty() && m.monthData.isEmpty() && m.yearData.isEmpty());
            for (Object detail : Arrays.asList(m.details.weekDetails, m.details.monthDetails, m.details.yearDetails)) {
                // The chained instanceof tests check each detail class's main figure; any other
                // class goes to the ExerciseStatisticDetail cast.
                assertTrue(detail instanceof ActiveStatisticDetail ? ((ActiveStatisticDetail) detail).steps == 0
                        : detail instanceof SleepStatisticDetail ? ((SleepStatisticDetail) detail).totalSleep == 0
                        : detail instanceof SwimStatisticDetail ? ((SwimStatisticDetail) detail).swimCount == 0
                        : ((ExerciseStatisticDetail) detail).calories == 0);
            }
        }
    }

    /** A day as a sync stores it: its steps, a walk of those steps and a ride of steps / 1000 km. */
    private static void store(String day, int steps) {
        // Rows carry the SDK's current account, the same one the managers read for.
        String account = HardSdk.getInstance().getAccount();
        StepInfos s = new StepInfos();
        s.account = account;
        s.dates = day;
        s.step = steps;
        // The day's step row is written first, through insertOrUpdateTodayStep.
        SqlHelper.instance().insertOrUpdateTodayStep(s);
        // Writes one walk (type 3) and one ride (type 7) per day; 1000 steps give a 1 km ride.
        for (int type : new int[]{3, 7}) {
            ZwExerciseData w = new ZwExerciseData();
            w.startTime = day + " 08:00:00";
            w.type = type;
            w.step = steps;
            w.distance = steps / 1000f;
            SqlHelper.instance().insertOrUpdateZwExercuse(w);
        }
    }

    /**
     * Pairs arguments in order as key and value, so map(0, 1000, 6, 1000) gives {0=1000, 6=1000}.
     * An odd count throws, and Map equality ignores the insertion order.
     */
    private static Map<Integer, Integer> map(int... keyValues) {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
