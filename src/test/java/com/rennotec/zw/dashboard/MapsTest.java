/*
 * Drives the dashboard's "more" buttons, the list of one day's sessions and the route screen under
 * Robolectric, all from the band that start() fills with today's sessions and GPS points. Each
 * test calls start() first. more() selects a pager page and taps a button in its detail pane,
 * list() opens the session list from the Intent that tap started, and row() flattens one list row
 * into a string for comparison. The route tests follow a GPS row into ExciseMapDetailActivity. One
 * runs against AMap's own clients and uses waitFor() to poll for results from their threads; the
 * other swaps in the TraceService and MapViewDestroys shadows to record the trace request and the
 * map view's teardown.
 */
package com.rennotec.zw.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.ExciseMapDetailActivity;
import com.rennotec.zw.ui.ExerciseTypeActivity;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.MainFragment;
import com.rennotec.zw.ui.fragment.OutdoorFragment;
import com.rennotec.zw.ui.fragment.RideFragment;
import com.rennotec.zw.ui.fragment.WalkFragment;
import com.rennotec.zw.util.GPSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** A day's sessions of a sport and the GPS route screen, and the AMap location at start. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * Formatted with Locale.US, so session timestamps and the expected "date" extra share the same
     * yyyy-MM-dd digits whatever the default locale.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * Set by start(); more() reads the dashboard from it and drains and reads the activities it
     * started.
     */
    private MainActivity main;

    /** Today: two outdoor runs (the later one with GPS points, one of them a zero point), a walk, a ride. */
    private void start() {
        StandInBand band = TestBand.band("ZW Band");
        // The expected rows below show the third argument as the duration (1800 s gives 0h30min)
        // and the seventh as the distance (5000 gives 5.0km); the speed column matches 3600
        // divided by the fifth argument (3600/360 = 10.0km/h).
        band.workouts.add(new StandInBand.Workout(5, today + " 07:00:00", 1800, 300, 360, 140, 5000, 160, 5200));
        // 2400 s gives 0h40min and the route's endTime of 18:40:00; its speed 3600/330 ≈ 10.9km/h
        // differs from 7.2 km over 40 min (10.8), so the column is not distance over duration.
        band.workouts.add(new StandInBand.Workout(5, today + " 18:00:00", 2400, 380, 330, 150, 7200, 165, 7600));
        // Type 3 is the walk and type 7 the ride, matching the type extras asserted for
        // WalkFragment and RideFragment; neither appears in the type-5 run list.
        band.workouts.add(new StandInBand.Workout(3, today + " 08:00:00", 1800, 120, 600, 98, 2400, 110, 3100));
        band.workouts.add(new StandInBand.Workout(7, today + " 16:00:00", 3600, 400, 180, 120, 20000, 0, 0));
        // Arguments give longitude before latitude. Only the 18:05 and 18:07 points fall inside
        // the evening run's 18:00–18:40 window with non-zero coordinates; 18:06 is the zero point
        // and 19:00 comes after the end, so two points reach the trace request.
        band.gps.add(new StandInBand.GpsPoint(today + " 18:05:00", 3, 116.39f, 39.91f, 90.0));
        band.gps.add(new StandInBand.GpsPoint(today + " 18:06:00", 3, 0f, 0f, 90.0));
        band.gps.add(new StandInBand.GpsPoint(today + " 18:07:00", 4, 116.40f, 39.92f, 91.0));
        band.gps.add(new StandInBand.GpsPoint(today + " 19:00:00", 4, 116.50f, 39.95f, 92.0));
        main = TestBand.start(band);
    }

    /** Taps the "more" button (id) of the pane of the page of this class; returns what it started. */
    private Intent more(Class<? extends Fragment> page, int id) {
        // The loop reads the first seven adapter items and selects every page whose fragment is an
        // instance of the given class, so it needs an adapter with at least seven items.
        MainFragment dash = TestBand.fragment(main, MainFragment.class);
        ViewPager pager = dash.getView().findViewById(R.id.vp);
        for (int i = 0; i < 7; i++) {
            if (page.isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i))) {
                pager.setCurrentItem(i);
            }
        }
        // Time is advanced after the page change and before the detail pane is looked up.
        TestBand.pass(100);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Activities started earlier are drained first, so the Intent returned is the one this
        // click starts; the button is found in the fl_detail child fragment of the dashboard, not
        // in the pager page.
        dash.getChildFragmentManager().findFragmentById(R.id.fl_detail).getView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds and sets up the session list for the Intent, then advances time by 100 before callers
     * read its rows.
     */
    private static ExerciseTypeActivity list(Intent intent) {
        ExerciseTypeActivity list = Robolectric.buildActivity(ExerciseTypeActivity.class, intent).setup().get();
        TestBand.pass(100);
        return list;
    }

    /**
     * Joins the date, duration, speed and distance texts of laid-out child i with single spaces
     * and adds " GPS" when its ivMore icon is visible, e.g. today + " 18:00:00 0h40min 10.9km/h
     * 7.2km GPS"; i counts laid-out children, not adapter positions.
     */
    private static String row(RecyclerView rows, int i) {
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.date)).getText() + " " + ((TextView) row.findViewById(R.id.durations)).getText()
                + " " + ((TextView) row.findViewById(R.id.avgSpeed)).getText() + " " + ((TextView) row.findViewById(R.id.txtDistance)).getText()
                + (row.findViewById(R.id.ivMore).getVisibility() == View.VISIBLE ? " GPS" : "");
    }

    @Test
    public void moreListsTheDaysSessionsAndMarksThoseWithGps() {
        start();
        // Each pane's button starts the list with its own type extra: 3 from the walk pane, 7 from
        // the ride pane. The run pane's Intent also carries today's date.
        assertEquals(3, more(WalkFragment.class, R.id.rlMore).getIntExtra("type", 0));
        assertEquals(7, more(RideFragment.class, R.id.btnMore).getIntExtra("type", 0));
        Intent runs = more(OutdoorFragment.class, R.id.rlMore);
        assertEquals(today, runs.getStringExtra("date"));
        // Two rows, both of type 5; only the evening run, which has points in its window, shows
        // the GPS mark.
        RecyclerView rows = list(runs).findViewById(R.id.recycleView);
        assertEquals(2, rows.getChildCount());
        assertEquals(today + " 07:00:00 0h30min 10.0km/h 5.0km", row(rows, 0));
        assertEquals(today + " 18:00:00 0h40min 10.9km/h 7.2km GPS", row(rows, 1));

        // A date with no sessions shows the rlNoData view.
        ExerciseTypeActivity empty = list(new Intent(main, ExerciseTypeActivity.class).putExtra("type", 5).putExtra("date", "2020-01-01"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rlNoData).getVisibility());

        // Built from the runs Intent, then handed a walk Intent through newIntent; row 0 is then
        // the 08:00 walk (3600/600 = 6.0km/h, 2400 gives 2.4km), so the list reloads for the new
        // type and date.
        ActivityController<ExerciseTypeActivity> reused = Robolectric.buildActivity(ExerciseTypeActivity.class, runs).setup();
        reused.newIntent(new Intent(main, ExerciseTypeActivity.class).putExtra("type", 3).putExtra("date", today));
        TestBand.pass(100);
        assertEquals(today + " 08:00:00 0h30min 6.0km/h 2.4km", row(reused.get().findViewById(R.id.recycleView), 0));
    }

    /** Up to 20 s of real time, for what AMap's clients do on their own threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of a 100 ms real sleep plus TestBand.pass(100), about 20 s, and
        // stops early once done holds; it returns quietly on timeout, and the caller's assertion
        // reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            TestBand.pass(100);
        }
    }

    @Test
    public void aGpsRowOpensTheAMapScreenWhoseTraceRequestFailsHere() throws InterruptedException {
        start();
        // The city and country that AMap's location client found stay empty (it reports an error
        // location here), so the AMap screen is chosen, as without Play services.
        assertEquals("", AppApplication.city);
        assertEquals("", AppApplication.county);
        ExerciseTypeActivity list = list(more(OutdoorFragment.class, R.id.rlMore));
        RecyclerView rows = list.findViewById(R.id.recycleView);
        while (shadowOf(list).getNextStartedActivity() != null) ;
        // The morning run has no GPS points, so tapping its row starts nothing.
        rows.getChildAt(0).performClick();
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        rows.getChildAt(1).performClick();
        // The evening row's Intent carries startTime 18:00:00 and endTime 18:00:00 + 2400 s =
        // 18:40:00.
        Intent route = shadowOf(list).getNextStartedActivity();
        assertEquals(ExciseMapDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(today + " 18:00:00", route.getStringExtra("startTime"));
        assertEquals(today + " 18:40:00", route.getStringExtra("endTime"));

        ExciseMapDetailActivity map = Robolectric.buildActivity(ExciseMapDetailActivity.class, route).setup().get();
        // Tapping the fab switches the AMap view to the satellite map type.
        map.findViewById(R.id.fab).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, ((MapView) map.findViewById(R.id.map)).getMap().getMapType());
        // AMap's trace service is not reachable from here: its client reports the failure from its own thread.
        waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        // Asserted again because waitFor returns without failing when its 20 s run out.
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
    }

    /** Stands in for AMap's trace client, whose service is a server of AMap's: records what it is asked. */
    @Implements(value = LBSTraceClient.class, isInAndroidSdk = false)
    public static class TraceService {
        /**
         * Holds the points from the latest queryProcessedTrace call. It is static because
         * Robolectric creates the shadow instance, and the test reads the field through the class.
         */
        static List<TraceLocation> asked;

        @Implementation
        protected void queryProcessedTrace(int lineId, List<TraceLocation> points, int type, TraceListener listener) {
            // The listener is never called, so the screen gets no trace result under this shadow.
            asked = points;
        }
    }

    /** Counts the calls of the map view's onDestroy; the rest of AMap's view runs as it is. */
    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class MapViewDestroys extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * Reset by the test just before the activity is destroyed, so only calls made while
         * closing are counted.
         */
        static int count;

        @Implementation
        protected void onDestroy() {
            // Replaces MapView.onDestroy, so AMap's own teardown code does not run under this
            // shadow.
            count++;
        }
    }

    @Test
    @Config(shadows = {TraceService.class, MapViewDestroys.class})
    public void theMapScreenConvertsTheSessionsNonZeroPointsAndFreesTheMapWhenClosed() {
        start();
        ExerciseTypeActivity list = list(more(OutdoorFragment.class, R.id.rlMore));
        while (shadowOf(list).getNextStartedActivity() != null) ;
        list.<RecyclerView>findViewById(R.id.recycleView).getChildAt(1).performClick();
        ActivityController<ExciseMapDetailActivity> map =
                Robolectric.buildActivity(ExciseMapDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Two points: those at 18:05 and 18:07, the non-zero points inside the session's window.
        assertEquals(2, TraceService.asked.size());
        TraceLocation first = TraceService.asked.get(0);
        // GPSUtil takes latitude then longitude and returns them in that order. The first point
        // must match the converted pair within 1e-6 and differ from the raw 39.91 by more than
        // 1e-4, so converted coordinates are sent, not the band's raw ones.
        double[] gcj = GPSUtil.gps84_To_Gcj02(39.91f, 116.39f);
        assertEquals(gcj[0], first.getLatitude(), 1e-6);
        assertEquals(gcj[1], first.getLongitude(), 1e-6);
        assertNotEquals(39.91f, first.getLatitude(), 1e-4);
        // The 18:07 point's last argument, 91.0, arrives as the TraceLocation bearing.
        assertEquals(91.0, TraceService.asked.get(1).getBearing(), 1e-6);

        MapViewDestroys.count = 0;
        // Pausing, stopping and destroying in that order must call the map view's onDestroy
        // exactly once.
        map.pause().stop().destroy();
        assertEquals(1, MapViewDestroys.count);
    }
}
