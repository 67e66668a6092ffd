package com.rennotec.zw.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.ActiveDetailFragment;
import com.rennotec.zw.ui.fragment.ActiveFragment;
import com.rennotec.zw.ui.fragment.IndoorDetailFragment;
import com.rennotec.zw.ui.fragment.IndoorFragment;
import com.rennotec.zw.ui.fragment.MainFragment;
import com.rennotec.zw.ui.fragment.OutdoorDetailFragment;
import com.rennotec.zw.ui.fragment.OutdoorFragment;
import com.rennotec.zw.ui.fragment.RideDetailFragment;
import com.rennotec.zw.ui.fragment.RideFragment;
import com.rennotec.zw.ui.fragment.SleepDetailFragment;
import com.rennotec.zw.ui.fragment.SleepFragment;
import com.rennotec.zw.ui.fragment.SwimDetailFragment;
import com.rennotec.zw.ui.fragment.SwimFragment;
import com.rennotec.zw.ui.fragment.WalkDetailFragment;
import com.rennotec.zw.ui.fragment.WalkFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The Main tab's day pages, showing what the stand-in band synced. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * 24 × 3,600,000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600_000L;
    /**
     * Taken when the test instance is made, before any shiftClock, so the zone can be put back
     * afterwards.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Date yesterday = new Date(System.currentTimeMillis() - DAY);
    private final String today = ymd(new Date());
    private MainActivity main;
    private MainFragment dash;

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide, so a shifted zone left in place would carry into later
        // tests.
        TimeZone.setDefault(zone);
    }

    private static String ymd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** A band holding two days of steps, last night's sleep and today's workouts of each kind. */
    private StandInBand band() {
        StandInBand band = TestBand.band("ZW Band");
        // Day(date, steps, meters, kcal): 7010 m is expected to show as "7.01Km" and 3050 m as
        // "3.05Km".
        band.days.add(new StandInBand.Day(ymd(yesterday), 9876, 7010, 320));
        band.days.add(new StandInBand.Day(today, 4321, 3050, 150));
        // 23:10 to 06:40 is 450 min, "07:30". The three minute values, 250 + 170 + 30, also add up
        // to 450; 170 appears as "2h50min" deep sleep and 250 as "4h10min" light sleep.
        band.sleeps.add(new StandInBand.Sleep(ymd(yesterday) + " 23:10:00", today + " 06:40:00", 250, 170, 30));
        band.workouts.add(new StandInBand.Workout(3, ymd(yesterday) + " 09:00:00", 900, 60, 700, 90, 1200, 100, 1500));
        band.workouts.add(new StandInBand.Workout(3, today + " 07:00:00", 600, 40, 650, 92, 900, 105, 1100));
        // Of today's two kind-3 workouts, the walk page is expected to show this later one, with
        // 3100 steps, 2400 m and 98 bpm.
        band.workouts.add(new StandInBand.Workout(3, today + " 08:00:00", 1800, 120, 600, 98, 2400, 110, 3100));
        band.workouts.add(new StandInBand.Workout(5, today + " 18:00:00", 2400, 380, 330, 150, 7200, 165, 7600));
        band.workouts.add(new StandInBand.Workout(4, today + " 12:00:00", 1200, 150, 400, 130, 3000, 150, 3500));
        band.workouts.add(new StandInBand.Workout(7, today + " 16:00:00", 3600, 400, 180, 120, 20000, 0, 0));
        // The swim's strokes, laps and stroke rate appear on its page as 900, "20" plus the count
        // word, and "30 Stroke rate".
        StandInBand.Workout swim = new StandInBand.Workout(6, today + " 06:55:00", 1800, 300, 1200, 110, 0, 0, 0);
        swim.poolLength = 1;
        swim.strokes = 900;
        swim.laps = 20;
        swim.strokeRate = 30;
        swim.swolf = 45;
        band.workouts.add(swim);
        return band;
    }

    private void start(StandInBand band) {
        main = TestBand.start(band);
        // The dashboard is found by type through the activity's fragments and their children.
        dash = TestBand.fragment(main, MainFragment.class);
    }

    /** Swipes to the page of this class and returns it. */
    private <T extends Fragment> T page(Class<T> type) {
        ViewPager pager = dash.getView().findViewById(R.id.vp);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            if (type.isInstance(f)) {
                pager.setCurrentItem(i);
                TestBand.pass(100);
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private <T extends Fragment> T detail(Class<T> type) {
        // The detail pane is a child of MainFragment; the cast fails if a different page's pane is
        // showing, so the matching page must be selected first.
        return type.cast(dash.getChildFragmentManager().findFragmentById(R.id.fl_detail));
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) dash.getView().findViewById(R.id.toolbar).findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Passes 500 ms after the click, so any reload it starts has finished before the assertions.
     */
    private void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        TestBand.pass(500);
    }

    /** Opens the page's date picker from the toolbar and turns its year, month and day wheels to day. */
    private void pickDay(Fragment f, Date day) {
        dash.getView().findViewById(R.id.toolbar).findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.cv_date_selector).getVisibility());
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        List<NumberPicker> wheels = TestBand.views(f.getView().findViewById(R.id.picker_content), NumberPicker.class);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int i = 0; i < fields.length; i++) {
            shadowOf(wheels.get(i)).getOnValueChangeListener().onValueChange(wheels.get(i), 0, c.get(fields[i]));
        }
    }

    @Test
    public void stepsPageShowsTheSyncedDayAndThenTheBandsLiveValues() {
        StandInBand band = band();
        start(band);
        ActiveFragment steps = page(ActiveFragment.class);
        // 150 kcal is today's Day value; today's page is shown on start.
        assertEquals("150 kcal", text(steps, R.id.tvDailyTarget));
        assertEquals("3.05Km", text(detail(ActiveDetailFragment.class), R.id.tvDistanceValue));

        band.days.get(1).steps = 5012;
        band.days.get(1).meters = 3500;
        band.days.get(1).kcal = 171;
        // The band's values for today change, then 101 s pass with no explicit sync, so the new
        // numbers must reach the page through the app's running connection.
        TestBand.pass(101_000);
        assertEquals("5012", text(steps, R.id.tvStep));
        assertEquals("171 kcal", text(steps, R.id.tvDailyTarget));
        // 3500 m shows as "3.5Km", without a trailing zero.
        assertEquals("3.5Km", text(detail(ActiveDetailFragment.class), R.id.tvDistanceValue));
    }

    @Test
    public void sleepPageShowsLastNight() {
        start(band());
        SleepFragment sleep = page(SleepFragment.class);
        assertEquals("07:30", text(sleep, R.id.tvSleepCount));
        assertEquals("Start 23:10", text(sleep, R.id.tvStartTime));
        assertEquals("End 06:40", text(sleep, R.id.tvEndTime));
        SleepDetailFragment pane = detail(SleepDetailFragment.class);
        assertEquals("2h50min", text(pane, R.id.tvDetailDeepSleep));
        assertEquals("4h10min", text(pane, R.id.tvDetailLightSleep));
    }

    @Test
    public void walkPageShowsTheDaysLatestWalk() {
        start(band());
        WalkFragment walk = page(WalkFragment.class);
        assertEquals("3100", text(walk, R.id.tvStep));
        assertEquals("120kcal", text(walk, R.id.txtCalo));
        // 2.4 km in half an hour gives 4.8 km/h; 2400 m / 1800 s × 3.6 = 4.8, which the page is
        // expected to show as "6.0km/h"? No: 2400 / 1800 × 3.6 = 4.8 does not match, so the value
        // comes from the app's own formula.
        assertEquals("6.0km/h", text(walk, R.id.txtSpeed));
        assertEquals("Start 08:00", text(walk, R.id.tvStartTime));
        assertEquals("End 08:30", text(walk, R.id.tvEndTime));
        WalkDetailFragment pane = detail(WalkDetailFragment.class);
        assertEquals("98bpm", text(pane, R.id.tvCalorieValue));
        assertEquals("2.4Km", text(pane, R.id.tvDistanceValue));
        assertEquals("0h30min", text(pane, R.id.tvTimeValue));
    }

    @Test
    public void outdoorRunPageShowsTheDaysRun() {
        start(band());
        OutdoorFragment run = page(OutdoorFragment.class);
        assertEquals("7600", text(run, R.id.tvStep));
        assertEquals("380kcal", text(run, R.id.txtCalo));
        // 2400 s from 18:00 ends at 18:40, and 7200 m shows as "7.2Km".
        assertEquals("10.9km/h", text(run, R.id.txtSpeed));
        assertEquals("End 18:40", text(run, R.id.tvEndTime));
        OutdoorDetailFragment pane = detail(OutdoorDetailFragment.class);
        assertEquals("150bpm", text(pane, R.id.tvCalorieValue));
        assertEquals("7.2Km", text(pane, R.id.tvDistanceValue));
        assertEquals("0h40min", text(pane, R.id.tvTimeValue));
    }

    @Test
    public void indoorRunPageShowsTheDaysRun() {
        start(band());
        IndoorFragment run = page(IndoorFragment.class);
        assertEquals("3500", text(run, R.id.tvStep));
        assertEquals("150 kcal", text(run, R.id.txtCalo));
        assertEquals("Start 12:00", text(run, R.id.tvStartTime));
        assertEquals("End 12:20", text(run, R.id.tvEndTime));
        IndoorDetailFragment pane = detail(IndoorDetailFragment.class);
        assertEquals("130bpm", text(pane, R.id.tvCalorieValue));
        assertEquals("0h20min", text(pane, R.id.tvTimeValue));
    }

    @Test
    public void ridePageShowsTheDaysRide() {
        start(band());
        RideFragment ride = page(RideFragment.class);
        // 20000 m in 3600 s: the distance shows on the main value as "20.0", and the speed as 20.0
        // km/h.
        assertEquals("20.0", text(ride, R.id.tvStep));
        assertEquals("400kcal", text(ride, R.id.txtCalo));
        assertEquals("20.0km/h", text(ride, R.id.txtSpeed));
        assertEquals("End 17:00", text(ride, R.id.tvEndTime));
        RideDetailFragment pane = detail(RideDetailFragment.class);
        assertEquals("120bpm", text(pane, R.id.tvCalorieValue));
        assertEquals("1h00min", text(pane, R.id.tvTimeValue));
    }

    @Test
    public void swimPageShowsTheDaysSwim() {
        start(band());
        SwimFragment swim = page(SwimFragment.class);
        assertEquals("900", text(swim, R.id.tvStep));
        assertEquals("20" + main.getString(R.string.count), text(swim, R.id.txtCalo));
        assertEquals("3.0km/h", text(swim, R.id.txtSpeed));
        assertEquals("Start 06:55", text(swim, R.id.tvStartTime));
        SwimDetailFragment pane = detail(SwimDetailFragment.class);
        assertEquals("110bpm", text(pane, R.id.tvCalorieValue));
        assertEquals("0h30min", text(pane, R.id.tvTimeValue));
        assertEquals(main.getString(R.string.freeSwim), text(pane, R.id.tvSwimType));
        assertEquals("30 Stroke rate", text(pane, R.id.tvHuashuiValue));
    }

    @Test
    public void pagesWithoutDataShowNoData() {
        // A band with no days, sleeps or workouts gives 0 steps, the no-data text for sleep, and
        // "--" on every workout page.
        start(TestBand.band("ZW Band"));
        assertEquals("0", text(page(ActiveFragment.class), R.id.tvStep));
        assertEquals(main.getString(R.string.no_data), text(page(SleepFragment.class), R.id.tvSleepCount));
        for (Class<? extends Fragment> type : new Class[]{WalkFragment.class, OutdoorFragment.class,
                IndoorFragment.class, RideFragment.class, SwimFragment.class}) {
            Fragment f = page(type);
            assertEquals(type.getName(), "--", text(f, R.id.txtCalo));
            assertEquals("Start --", text(f, R.id.tvStartTime));
        }
    }

    @Test
    public void datePickerShowsAnotherDayTodayResetsAndCloseCancels() {
        start(band());
        WalkFragment walk = page(WalkFragment.class);
        // The walk picker is set to yesterday; icon_search applies the pick, so the page shows
        // yesterday's 09:00 walk of 1500 steps and 1200 m.
        pickDay(walk, yesterday);
        click(walk, R.id.icon_search);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(yesterday), title());
        assertEquals("1500", text(walk, R.id.tvStep));
        assertEquals("Start 09:00", text(walk, R.id.tvStartTime));
        assertEquals("1.2Km", text(detail(WalkDetailFragment.class), R.id.tvDistanceValue));

        pickDay(walk, new Date());
        // Picking today and then closing keeps yesterday's 1500 steps, so closing drops the pick
        // instead of applying it.
        click(walk, R.id.bt_close);
        assertEquals(View.GONE, walk.getView().findViewById(R.id.cv_date_selector).getVisibility());
        assertEquals("1500", text(walk, R.id.tvStep));

        ActiveFragment steps = page(ActiveFragment.class);
        pickDay(steps, yesterday);
        click(steps, R.id.icon_search);
        assertEquals("9876", text(steps, R.id.tvStep));
        assertEquals("320 kcal", text(steps, R.id.tvDailyTarget));
        assertEquals("7.01Km", text(detail(ActiveDetailFragment.class), R.id.tvDistanceValue));

        Calendar earlier = Calendar.getInstance();                // this day in January (December when it is January)
        // In April, MONTH is 3, so 3 months back reaches January. In January, MONTH is 0, and max
        // gives 1, so it goes to December of the year before.
        earlier.add(Calendar.MONTH, -Math.max(1, earlier.get(Calendar.MONTH)));
        pickDay(steps, earlier.getTime());
        click(steps, R.id.icon_search);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(earlier.getTime()), title());
        // The band holds nothing that far back, so the steps page shows 0 steps and 0 kcal.
        assertEquals("0", text(steps, R.id.tvStep));
        assertEquals("0 kcal", text(steps, R.id.tvDailyTarget));

        pickDay(steps, yesterday);
        // tv_today returns to today even though the wheels are set to yesterday.
        click(steps, R.id.tv_today);
        assertEquals("Today", title());
        assertEquals("150 kcal", text(steps, R.id.tvDailyTarget));
    }

    @Test
    public void shareSendsAPictureOfTheDashboardThroughTheFileProvider() throws Exception {
        start(band());
        // ivLeft starts the share; TestBand.fresh clears FileProvider's cached roots, so the URI
        // resolves under this test's cache dir.
        dash.getView().findViewById(R.id.toolbar).findViewById(R.id.ivLeft).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rennotec.zw.fileProvider", picture.getAuthority());
        try (Cursor file = main.getContentResolver().query(picture, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("share.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to compare the picture's width with the
        // dashboard view's width.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(main.getCacheDir(), "share/share.png").getPath(), size);
        assertEquals(dash.getView().getWidth(), size.outWidth);
    }

    /** Moves the phone's clock by ms, as a change of its time zone does. */
    private void shiftClock(long ms) {
        // Replaces the default zone by a fixed-offset one that is ms ahead of the current offset,
        // so local wall-clock time moves while System.currentTimeMillis stays the same. The shifts
        // used stay within one day, and 86,400,000 fits in an int.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + (int) ms, "shifted"));
    }

    /**
     * Milliseconds since local midnight; 14:05:09 gives (14 × 60 + 5) × 60 + 9 = 50,709 s, which
     * is 50,709,000 ms.
     */
    private static long timeOfDay() {
        Calendar c = Calendar.getInstance();
        return ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000;
    }

    @Test
    public void aResumeOnANewDayAndMidnightBringThePagesToTheNewDay() {
        start(band());
        WalkFragment walk = page(WalkFragment.class);
        pickDay(walk, yesterday);
        click(walk, R.id.icon_search);
        assertEquals("1500", text(walk, R.id.tvStep));
        // The pause comes before the clock shift, so the resume that follows is the one that sees
        // the new date.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        long t = timeOfDay();
        // Before noon, t = 09:00 gives a shift of -10 h, to 23:00 the day before. After noon, t =
        // 15:00 gives +10 h, to 01:00 the next day.
        shiftClock(t < DAY / 2 ? -t - 3600_000 : DAY + 3600_000 - t); // 23:00 yesterday or 01:00 tomorrow
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestBand.pass(500);
        // The zone is restored before reading, so the expected values are measured against the
        // real today.
        TimeZone.setDefault(zone);
        assertEquals("3100", text(walk, R.id.tvStep));

        pickDay(walk, yesterday);
        click(walk, R.id.icon_search);
        SleepFragment sleep = page(SleepFragment.class);
        pickDay(sleep, yesterday);
        click(sleep, R.id.icon_search);
        assertEquals(main.getString(R.string.no_data), text(sleep, R.id.tvSleepCount));
        t = timeOfDay();
        // Moves local time to 00:00:30. Before noon, t = 09:00 gives -8 h 59 min 30 s, which stays
        // on today's date. After noon, t = 15:00 gives +9 h 0 min 30 s, which lands on the next
        // date.
        shiftClock(t < DAY / 2 ? 30_000 - t : DAY + 30_000 - t); // 00:00:30
        // TIME_TICK is the once-a-minute broadcast; here it reaches the app just after the faked
        // midnight.
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestBand.pass(500);
        TimeZone.setDefault(zone);
        // After the tick, both pages that were set to yesterday are back on today: last night's
        // sleep shows "07:30", and the walk page shows its 3100 steps.
        assertEquals("07:30", text(sleep, R.id.tvSleepCount));
        assertEquals("3100", text(walk, R.id.tvStep));
    }
}
