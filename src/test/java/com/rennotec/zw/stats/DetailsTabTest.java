/*
 * Checks each page of the Details tab against totals the test works out itself from the records it
 * gave a StandInBand. open fills the band with 63 days ending today, starts the app on it, opens
 * the Details tab, moves the ViewPager to a page and creates a DataRepo. Each page test then reads
 * a StatisticsModel from the repo and compares its week, month and year points (read by
 * reflection) with the per-index sums from sums. It also compares the summary texts collected by
 * summary after tapping each range. The fields band, repo and details are set by open, and
 * protocol must be chosen before open runs.
 */
package com.rennotec.zw.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.data.DataRepo;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.DetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/**
 * The Details tab: each page's chart data from DataRepo and its summary for week, month
 * and year, against what the stand-in band sent over nine weeks up to today.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTabTest {
    /**
     * The format matches the date prefix of the band's records, so sums can compare days as
     * strings; Locale.US keeps the digits ASCII.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private StandInBand band;
    private DataRepo repo;
    private DetailsFragment details;
    /**
     * Read by open when it creates the band, which is why stepsPageOfAnRtkBand changes it before
     * calling stepsPage.
     */
    private String protocol = StandInBand.ZW;

    @Test
    public void stepsPage() {
        open(0);
        StatisticsModel<?, ?> m = repo.getActiveStatisticData().blockingFirst();
        for (int r = 0; r < 3; r++) {
            // Day records are keyed on their date and summed twice, once for steps and once for
            // calories.
            Sums steps = sums(r, band.days, d -> d.date, d -> d.steps), kcal = sums(r, band.days, d -> d.date, d -> d.kcal);
            // Points must match exactly after rounding to three decimals, and only indexes with a
            // positive value appear.
            assertEquals(steps.perIndex, points(m, r, "step"));
            Map<String, String> v = summary(0, r);
            assertEquals((long) steps.total + " steps", v.get("totalLhTime"));
            // Averages divide the long total by the number of records in range, using integer
            // division. For example, days of 1000, 1007 and 1014 steps give 3021 / 3 = 1007.
            assertEquals((long) steps.total / steps.count + " steps", v.get("avgLhTimes"));
            assertEquals((long) kcal.total + " kcal", v.get("calories"));
            assertEquals((long) kcal.total / kcal.count + " kcal", v.get("average_calories"));
            assertEquals(new String[]{"This Week", "This Month", "This Year"}[r],
                    ((TextView) details.getView().findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    /** An rtk band files its days apart from zw's; the page reads them all the same. */
    @Test
    public void stepsPageOfAnRtkBand() {
        protocol = StandInBand.RTK;
        stepsPage();
    }

    @Test
    public void sleepPage() {
        open(1);
        StatisticsModel<?, ?> m = repo.getSleepStatisticData().blockingFirst();
        for (int r = 0; r < 3; r++) {
            // Each night is dated by the day of its wake time; its total is light plus deep plus
            // awake minutes.
            Sums total = sums(r, band.sleeps, s -> s.wake, s -> s.light + s.deep + s.awake);
            Sums deep = sums(r, band.sleeps, s -> s.wake, s -> s.deep), light = sums(r, band.sleeps, s -> s.wake, s -> s.light);
            assertEquals(total.perIndex, points(m, r, "totalDuration"));
            assertEquals(deep.perIndex, points(m, r, "deepDuration"));
            Map<String, String> v = summary(1, r);
            // The six texts are joined in this id order and compared with total, average total,
            // deep total, deep average, light total and light average, all formatted by hm.
            assertEquals(hm(total.total) + "/" + hm(total.total / total.count) + "/" + hm(deep.total) + "/"
                            + hm(deep.total / deep.count) + "/" + hm(light.total) + "/" + hm(light.total / light.count),
                    v.get("average_sleep") + "/" + v.get("average_start_time") + "/" + v.get("average_deep") + "/"
                            + v.get("average_end_time") + "/" + v.get("average_light_sleep") + "/" + v.get("average_awake_time"));
        }
    }

    @Test
    public void walkPage() {
        // Each sport page is tied to the workout type it lists: page 2 to type 3, page 3 to type
        // 5, page 4 to type 4 and page 5 to type 7.
        sportPage(2, 3);
    }

    @Test
    public void outdoorRunPage() {
        sportPage(3, 5);
    }

    @Test
    public void indoorRunPage() {
        sportPage(4, 4);
    }

    @Test
    public void cyclingPage() {
        sportPage(5, 7);
    }

    @Test
    public void swimPage() {
        open(6);
        StatisticsModel<?, ?> m = repo.getSwimStatisticData().blockingFirst();
        // The swim page reads type 6 workouts; strokes and laps come from fields open sets on
        // every workout.
        List<StandInBand.Workout> swims = of(6);
        for (int r = 0; r < 3; r++) {
            Sums strokes = sums(r, swims, w -> w.start, w -> w.strokes), laps = sums(r, swims, w -> w.start, w -> w.laps);
            Sums time = sums(r, swims, w -> w.start, w -> w.seconds);
            assertEquals(strokes.perIndex, points(m, r, "swimCount"));
            Map<String, String> v = summary(6, r);
            assertEquals((long) strokes.total + " times", v.get("totalHuaTime"));
            assertEquals((long) strokes.total / strokes.count + " times", v.get("avgHuaTime"));
            assertEquals((long) laps.total + " times", v.get("totalLhTime"));
            assertEquals((long) laps.total / laps.count + " times", v.get("avgLhTimes"));
            // Durations are in seconds and formatted by hmin, so 3900 seconds is "1h5min".
            assertEquals(hmin(time.total) + "/" + hmin(time.total / time.count), v.get("totalTimes") + "/" + v.get("avgTime"));
        }
    }

    @Test
    public void syncRefreshesTheOpenPage() {
        open(2);
        String before = summary(2, 0).get("totalLhTime");
        // The workout is dated today, so it always falls in the current week's range.
        band.workouts.add(new StandInBand.Workout(3, DAY.format(new java.util.Date()) + " 00:00:01", 60, 5, 300, 90, 100, 90, 777));
        TestBand.sync();
        // After TestBand.sync, the page still open must show exactly 777 more steps in its week
        // total, without being reopened.
        assertEquals(Integer.parseInt(before.split(" ")[0]) + 777 + " steps", summary(2, 0).get("totalLhTime"));
    }

    /** Walk, runs and rides: distance, steps, calories and time per workout of the type. */
    private void sportPage(int page, int type) {
        open(page);
        // Type 7 reads the ride statistics; the other types use getExerciseStatisticData with
        // their type.
        StatisticsModel<?, ?> m = type == 7 ? repo.getRideStatisticData().blockingFirst() : repo.getExerciseStatisticData(type).blockingFirst();
        List<StandInBand.Workout> list = of(type);
        for (int r = 0; r < 3; r++) {
            // Distance is counted in km (meters / 1000). Type 7 counts no steps, so its step sums
            // stay zero and its summary reads "0 steps/0 steps".
            Sums km = sums(r, list, w -> w.start, w -> w.meters / 1000.0), steps = sums(r, list, w -> w.start, w -> type == 7 ? 0 : w.steps);
            Sums kcal = sums(r, list, w -> w.start, w -> w.kcal), time = sums(r, list, w -> w.start, w -> w.seconds);
            // Rides are plotted by distance and the other sports by steps.
            assertEquals(type == 7 ? km.perIndex : steps.perIndex, points(m, r, type == 7 ? "distance" : "step"));
            Map<String, String> v = summary(page, r);
            // The km figures are parsed from the first word of the text and allowed to differ by
            // up to 0.005.
            assertEquals(km.total, Double.parseDouble(v.get("totalHuaTime").split(" ")[0]), 0.005);
            assertEquals(km.total / km.count, Double.parseDouble(v.get("avgHuaTime").split(" ")[0]), 0.005);
            assertEquals((long) steps.total + " steps/" + (long) steps.total / steps.count + " steps", v.get("totalLhTime") + "/" + v.get("avgLhTimes"));
            assertEquals((long) kcal.total + " kcal/" + (long) kcal.total / kcal.count + " kcal", v.get("calories") + "/" + v.get("average_calories"));
            assertEquals(hmin(time.total) + "/" + hmin(time.total / time.count), v.get("totalTimes") + "/" + v.get("avgTime"));
        }
    }

    /**
     * A band holding nine weeks up to today (steps daily, a night every third day, each sport
     * every fourth, all of them today), synced by the app, whose Details tab is open on page.
     */
    private void open(int page) {
        band = TestBand.band(protocol, "Band");
        Calendar c = Calendar.getInstance();
        // Starting 62 days back and stepping to today gives 63 days, where index i = 62 is today.
        c.add(Calendar.DATE, -62);
        for (int i = 0; i <= 62; i++, c.add(Calendar.DATE, 1)) {
            String d = DAY.format(c.getTime());
            // Values grow with i so that each day differs; for example, today has 1000 + 7 × 62 =
            // 1434 steps.
            band.days.add(new StandInBand.Day(d, 1000 + 7 * i, 800 + i, 50 + i));
            // (62 - i) % 3 == 0 gives a night today and every third day before it; the sport loop
            // below uses % 4, so every range holds today's records.
            if ((62 - i) % 3 == 0) {
                band.sleeps.add(new StandInBand.Sleep(d + " 00:30:00", d + " 07:00:00", 200 + i, 100 + i % 7, 9));
            }
            for (int type = 3; (62 - i) % 4 == 0 && type <= 7; type++) {
                // Types 3 to 7 are single digits, so "0" + type forms a valid hour from "03" to
                // "07", and each sport on a day gets its own start time.
                StandInBand.Workout w = new StandInBand.Workout(type, d + " 0" + type + ":00:00", 600 + 13 * i, 40 + type + i % 5,
                        300, 100, 1000 + 10 * i, 100, 1200 + i);
                w.poolLength = 25;
                w.strokes = 300 + i;
                w.laps = 10 + i % 3;
                band.workouts.add(w);
            }
        }
        MainActivity main = TestBand.start(band);
        main.findViewById(R.id.details).performClick();
        // TestBand.pass runs after the tab switch and again after the page switch, so the sync and
        // the page load settle before anything is read.
        TestBand.pass(500);
        details = TestBand.fragment(main, DetailsFragment.class);
        ((ViewPager) details.getView().findViewById(R.id.vp)).setCurrentItem(page);
        TestBand.pass(500);
        // A separate DataRepo over the same app reads the models that the fragment shows.
        repo = new DataRepo(main);
    }

    /** Checks week (0), month (1) or year (2) on the page's TimeRangeView; the summary's texts by id. */
    private Map<String, String> summary(int page, int range) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // finds the chart fragment for the given page.
        Fragment chart = details.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + page);
        chart.getView().findViewById(new int[]{R.id.ck_week, R.id.ck_month, R.id.ck_year}[range]).performClick();
        TestBand.pass(100);
        // A breadth-first walk from fl_detail collects the text of every TextView that has an id,
        // keyed by its resource entry name; if an id repeats, the later view's text wins.
        Map<String, String> texts = new HashMap<>();
        List<View> views = new ArrayList<>();
        views.add(details.getView().findViewById(R.id.fl_detail));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView && v.getId() != View.NO_ID) {
                texts.put(v.getResources().getResourceEntryName(v.getId()), ((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return texts;
    }

    /**
     * Picks the band's workouts of one type, in the order they were added.
     */
    private List<StandInBand.Workout> of(int type) {
        List<StandInBand.Workout> list = new ArrayList<>();
        for (StandInBand.Workout w : band.workouts) {
            if (w.type == type) {
                list.add(w);
            }
        }
        return list;
    }

    private static class Sums {
        /**
         * total adds every record in range, including zero values; count is the number of records,
         * not of calendar days.
         */
        double total;
        int count;
        /** Chart index (week: day from Sunday, month: day - 1, year: month - 1) to the summed value, if above 0. */
        Map<Integer, Double> perIndex = new HashMap<>();
    }

    /** What the records dated ("yyyy-MM-dd...") in this week, month or year add up to. */
    private static <T> Sums sums(int range, List<T> records, Function<T, String> date, ToDoubleFunction<T> value) {
        Calendar weekStart = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday, so moving back DAY_OF_WEEK - 1 days always lands on this
        // week's Sunday; a Wednesday (4) moves back 3 days. This does not depend on the locale's
        // first weekday.
        weekStart.add(Calendar.DATE, 1 - weekStart.get(Calendar.DAY_OF_WEEK));
        String today = DAY.format(new java.util.Date());
        Sums sums = new Sums();
        for (T record : records) {
            // Only the first ten characters, the day, count, so date-time strings work as well as
            // plain dates.
            String day = date.apply(record).substring(0, 10);
            int index = -1;
            if (range == 0) {
                Calendar c = (Calendar) weekStart.clone();
                // The week index is the offset from Sunday of whichever of the seven days matches;
                // a day outside the week keeps -1.
                for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
                    index = DAY.format(c.getTime()).equals(day) ? i : index;
                }
            } else if (day.startsWith(today.substring(0, range == 1 ? 7 : 4))) {
                index = Integer.parseInt(day.substring(range == 1 ? 8 : 5, range == 1 ? 10 : 7)) - 1;
            }
            if (index >= 0) {
                sums.total += value.applyAsDouble(record);
                sums.count++;
                // Zero values are left out of perIndex to match charts that drop empty points;
                // merge adds records sharing an index and rounds again.
                if (value.applyAsDouble(record) > 0) {
                    sums.perIndex.merge(index, round(value.applyAsDouble(record)), (a, b) -> round(a + b));
                }
            }
        }
        // Today always has records of every kind, so this holds for each range. It also keeps the
        // averages from dividing by zero.
        assertTrue("no records in range " + range, sums.count > 0);
        return sums;
    }

    /** The model's week, month or year points: index to the value field. */
    private static Map<Integer, Double> points(StatisticsModel<?, ?> model, int range, String field) {
        Map<Integer, Double> points = new HashMap<>();
        try {
            for (Object p : range == 0 ? model.weekData : range == 1 ? model.monthData : model.yearData) {
                // index and the named field are read as public fields; getDouble widens int or
                // float fields.
                points.put(p.getClass().getField("index").getInt(p), round(p.getClass().getField(field).getDouble(p)));
            }
        } catch (ReflectiveOperationException e) {
            // A missing field turns into a test failure instead of an unchecked exception.
            throw new AssertionError(e);
        }
        return points;
    }

    private static double round(double v) {
        // Rounds to three decimals, so 1.23456 becomes 1.235, letting computed doubles be compared
        // exactly.
        return Math.round(v * 1000) / 1000.0;
    }

    private static String hm(double minutes) {
        // Minutes with zero-padded minutes: 425 gives "7h05min".
        return String.format(Locale.US, "%dh%02dmin", (int) minutes / 60, (int) minutes % 60);
    }

    private static String hmin(double seconds) {
        // Seconds without padding: 3900 gives "1h5min".
        return (int) seconds / 3600 + "h" + (int) seconds / 60 % 60 + "min";
    }
}
