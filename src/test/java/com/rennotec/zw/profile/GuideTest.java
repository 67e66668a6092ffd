/*
 * Walks the first-run guide from a fresh install. setUp launches the manifest's launcher activity
 * and builds the GuideActivity it starts. Each step's page is found by fragment tag and set
 * through its wheel, the unit dialog or drags on its target bars, and Next moves on, with the main
 * looper drained after each action. The walk test checks the converted values in shared
 * preferences and that the next launch goes straight to the main screen; the back test checks the
 * back-stack order.
 */
package com.rennotec.zw.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.GuideActivity;
import com.rennotec.zw.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide, reached from the launcher as a new user meets it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GuideActivity guide;

    @Before
    public void setUp() {
        // Clears saved state so the launcher sends this launch to the guide.
        TestBand.fresh();
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
    }

    /** Starts the manifest's launcher activity; returns the intent it starts. */
    @SuppressWarnings("unchecked")
    private Intent launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // The class is looked up by name from the launch intent, so the test follows whichever
            // activity the manifest marks as launcher; a missing class fails the test as an
            // AssertionError.
            Robolectric.buildActivity((Class<Activity>) Class.forName(main.getComponent().getClassName()), main).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Returns what the launcher activity started, which callers check against GuideActivity or
        // MainActivity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void next() {
        guide.findViewById(R.id.nav_next).performClick();
        idle();
    }

    private Fragment page(String tag) {
        return guide.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String top() {
        // Expects at least one entry, since on an empty stack n - 1 is -1 and getBackStackEntryAt
        // throws.
        int n = guide.getSupportFragmentManager().getBackStackEntryCount();
        return guide.getSupportFragmentManager().getBackStackEntryAt(n - 1).getName();
    }

    private void unit(int button) {
        DialogFragment unit = (DialogFragment) page("Unit");
        // The unit choice lives in a dialog fragment tagged Unit; picking a radio button and
        // confirming closes it and moves on to the Height page.
        unit.getDialog().findViewById(button).performClick();
        unit.getDialog().findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    private static void wheel(Fragment page, int id, int position) {
        ((WheelPicker) page.getView().findViewById(id)).setSelectedItemPosition(position);
    }

    /** A finger put on the bar and moved to fraction of its width. */
    static void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        // Down, move and up all at one point, 50 ms apart, so the bar takes it as a finger pressed
        // and lifted there.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void walkStoresTheChosenValuesConvertedAndOpensTheMainScreen() {
        guide.findViewById(R.id.ck_female).performClick();
        next();
        // Positions count from the wheel's first year, so 1990 - 1960 = 30 picks 1990.
        wheel(page("Birth"), R.id.picker, 1990 - 1960);
        next();
        unit(R.id.rb_imperial);
        wheel(page("Height"), R.id.picker_height, 70 - 24);      // 70 in
        next();
        wheel(page("Weight"), R.id.picker_weight, 154 - 66);     // 154 lb
        next();
        // Half-way on each bar gives the midpoint: (2000 + 18000) / 2 = 10000 steps and (240 +
        // 720) / 2 = 480 minutes, as checked below.
        drag(page("Target").getView().findViewById(R.id.tsb_active), 0.5f);   // 2000..18000
        drag(page("Target").getView().findViewById(R.id.tsb_sleep), 0.5f);    // 240..720 min
        next();

        SharedPreferences sp = app.getSharedPreferences("com.rennotec.zw", 0);
        // Female is stored as 1.
        assertEquals(1, sp.getInt("GENDER", -1));
        assertEquals("1990", sp.getString("BIRTH", null));
        assertEquals("Imperial", sp.getString("UNIT", null));
        assertEquals(178, sp.getInt("HEIGHT", -1));      // 70 x 2.54 = 177.8
        assertEquals(70, sp.getInt("WEIGHT", -1));       // 154 / 2.2
        assertEquals(10000, sp.getInt("SPORT_TARGET", -1));
        assertEquals(480, sp.getInt("SLEEP_TARGET", -1));
        assertTrue(sp.getBoolean("USER_STATE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // the next start goes straight to the main screen
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void backFromALaterStepReturnsToTheOneBefore() {
        // Two Nexts with the defaults pass the gender and birth pages; the second one opens the
        // unit dialog.
        next();
        next();
        unit(R.id.rb_metric);
        next();
        assertNotNull(page("Weight"));
        // From Weight, back returns to the Height page.
        guide.findViewById(R.id.nav_back).performClick();
        idle();
        assertEquals("Height", top());
        guide.findViewById(R.id.nav_back).performClick();
        idle();
        // the unit dialog took its own entry away when it closed
        assertEquals("Birth", top());
    }
}
