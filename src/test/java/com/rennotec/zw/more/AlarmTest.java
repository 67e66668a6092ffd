/*
 * Drives the band's alarm list screen through real touch events on its RecyclerView: adding,
 * swiping rows open to delete them, opening an alarm's detail, turning the time wheels, toggling
 * repeat days and the on switch, then saving. Row 0 of the list is a title, the alarms follow, and
 * the add row comes last. After a save, the tests check what the band received, what AppArgs
 * stored, that the screen finished, and the success toast. touch builds single MotionEvents, tap
 * and swipe compose them into gestures, and delete combines a swipe with a tap on the revealed
 * Delete.
 */
package com.rennotec.zw.more;

import static com.rennotec.zw.more.MoreTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.AlarmAlertActivity;
import com.rennotec.zw.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Alarms on the band: Device tab, Alarms row -> AlarmAlertActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void alarmsReadFromTheBandAreEditedAndSentBack() {
        StandInBand band = TestBand.band(StandInBand.RTK, "WYP Band");
        // An RTK band holding one alarm at hour 7, minute 30, which the screen shows as row 1.
        band.alarms.add(new int[]{7, 30});
        AlarmAlertActivity alarms = open(band, R.id.ll_alarm, AlarmAlertActivity.class);
        RecyclerView list = alarms.findViewById(R.id.recyclerView);
        assertEquals("07:30", text(list.getChildAt(1), R.id.tv_alarm_time));

        // The new alarm goes after the band's one, so the list reads title, 07:30, new alarm, add
        // row.
        list.getChildAt(2).performClick();                        // add: "GET UP", now, every day, off
        TestBand.pass(500);
        // Deleting row 1 leaves three children: title, the new alarm and the add row.
        delete(list, 1);                                          // the band's 07:30
        assertEquals(3, list.getChildCount());

        // The tap goes through the list's touch handling, in list coordinates near the top-left of
        // row 1, as a finger would.
        tap(list, 20, list.getChildAt(1).getTop() + 10);          // the new alarm's detail
        TestBand.pass(500);
        alarms.findViewById(R.id.rl_time).performClick();
        // Sets 06:45 on the two wheels, each firing its change listener as a real turn does.
        turn(alarms.findViewById(R.id.hour), 6);
        turn(alarms.findViewById(R.id.min), 45);
        alarms.findViewById(R.id.rl_repeat).performClick();
        // The new alarm repeats every day, so unticking Sun, Tue, Thu, Fri and Sat leaves Mon and
        // Wed, which are stored below as 0b101.
        for (int day : new int[]{R.id.ckSun, R.id.ckTue, R.id.ckThu, R.id.ckFri, R.id.ckSat}) {
            alarms.findViewById(day).performClick();
            TestBand.pass(100);
        }
        alarms.findViewById(R.id.ivRight).performClick();         // keep the detail
        TestBand.pass(500);
        list = alarms.findViewById(R.id.recyclerView);
        View row = list.getChildAt(1);
        assertEquals("06:45", text(row, R.id.tv_alarm_time));
        assertEquals("Mon,Wed", text(row, R.id.tv_alarm_repeat));
        View toggle = row.findViewById(R.id.switchButton);
        // The switch's centre in list coordinates is the row's top plus the switch's offset inside
        // the row; this tap turns the alarm on, giving isEnable true below.
        tap(list, toggle.getLeft() + toggle.getWidth() / 2f, row.getTop() + toggle.getTop() + toggle.getHeight() / 2f);

        alarms.findViewById(R.id.ivRight).performClick();         // save the list
        TestBand.pass(1000);
        // Only the edited alarm reaches the band, as hour 6 and minute 45.
        assertArrayEquals(new int[]{6, 45}, band.alarms.get(0));
        List<Clock> stored = AppArgs.getAlarm();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("06:45", 0b101, true), Arrays.asList(stored.get(0).time, stored.get(0).repeat, stored.get(0).isEnable));
        assertTrue(alarms.isFinishing());
        assertEquals(alarms.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZwBandTakesTheStoredAlarmsAndTheScreenSaysSaved() {
        StandInBand band = TestBand.band("ZW Band");
        // Two stored alarms for a ZW band: Medication with repeat bits 0b0011111, shown as Workday
        // and left disabled, and Run with 0b1000001, enabled.
        Clock medication = new Clock(), run = new Clock();
        medication.time = "21:15";
        medication.tip = "Medication";
        medication.repeat = 0b0011111;
        // Written without a leading zero, yet the band still gets hour 6, minute 5.
        run.time = "6:05";
        run.tip = "Run";
        run.repeat = 0b1000001;
        run.isEnable = true;
        MainActivity main = TestBand.start(band);
        // Stored before the screen opens, and the screen lists them as its rows.
        AppArgs.setAlarm(Arrays.asList(medication, run));
        AlarmAlertActivity alarms = open(main, R.id.ll_alarm, AlarmAlertActivity.class);
        RecyclerView list = alarms.findViewById(R.id.recyclerView);
        assertEquals("21:15", text(list.getChildAt(1), R.id.tv_alarm_time));
        assertEquals("Workday", text(list.getChildAt(1), R.id.tv_alarm_repeat));

        alarms.findViewById(R.id.ivRight).performClick();
        TestBand.pass(1000);
        assertEquals(2, band.alarms.size());
        // A ZW band gets each alarm as hour, minute, repeat bits, and 1 or 0 for enabled;
        // Medication was never enabled, so it ends in 0.
        assertArrayEquals(new int[]{21, 15, 0b0011111, 0}, band.alarms.get(0));
        assertArrayEquals(new int[]{6, 5, 0b1000001, 1}, band.alarms.get(1));
        assertTrue(alarms.isFinishing());
        assertEquals(alarms.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());

        // Row 2 is Run, the second alarm after the title.
        deleteAndSave(main, 2);                                   // Run leaves the band
        assertEquals(1, band.alarms.size());
        assertArrayEquals(new int[]{21, 15, 0b0011111, 0}, band.alarms.get(0));
        // Deleting the only remaining alarm saves an empty list, which must clear the band and
        // still finish with the success toast.
        alarms = deleteAndSave(main, 1);                          // the last one: an empty list
        assertEquals(0, band.alarms.size());
        assertTrue(alarms.isFinishing());
        assertEquals(alarms.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
    }

    /** Opens Alarms again, deletes the alarm in row and saves the list. */
    private static AlarmAlertActivity deleteAndSave(MainActivity main, int row) {
        // Opens a fresh AlarmAlertActivity from the main screen on each call and returns it after
        // the one-second pass, so the caller can check that it finished.
        AlarmAlertActivity alarms = open(main, R.id.ll_alarm, AlarmAlertActivity.class);
        delete(alarms.findViewById(R.id.recyclerView), row);
        alarms.findViewById(R.id.ivRight).performClick();
        TestBand.pass(1000);
        return alarms;
    }

    @Test
    public void aTouchOnTheAddRowAddsAnAlarm() {
        AlarmAlertActivity alarms = open(TestBand.band(StandInBand.RTK, "WYP Band"), R.id.ll_alarm, AlarmAlertActivity.class);
        RecyclerView list = alarms.findViewById(R.id.recyclerView);
        // With no alarms, row 1 is the add row; a touch on it must add an alarm just as a click
        // does, giving title, GET UP, add row.
        tap(list, 20, list.getChildAt(1).getTop() + 10);          // the Add row, below the title
        assertEquals(3, list.getChildCount());
        assertEquals("GET UP", text(list.getChildAt(1), R.id.tv_alarm_name));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The wheel turned by hand to value. */
    private static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand with the old and new values, as a turn of the wheel would.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Swipes the row open and taps its Delete. */
    private static void delete(RecyclerView list, int row) {
        swipe(list, list.getChildAt(row));
        View delete = list.getChildAt(row).findViewById(R.id.tvDelete);
        // The tap lands 10 px inside the Delete view's left edge and 10 px below the row's top, in
        // list coordinates.
        tap(list, delete.getLeft() + 10, list.getChildAt(row).getTop() + 10);
        TestBand.pass(500);
    }

    /** A swipe to the left across the row, far enough to open its delete option. */
    private static void swipe(RecyclerView list, View row) {
        // Starts 10 px inside the list's right edge at the row's vertical centre, then moves left
        // in two steps, 30 px and then 200 px.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 30, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 200, y);
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        TestBand.pass(500);
    }

    private static void tap(RecyclerView list, float x, float y) {
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Lets the screen react to the tap, including any work it posts, before the next gesture.
        TestBand.pass(100);
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        // Each event is stamped with the current uptime, dispatched through the list so that the
        // list and its rows both see it, then recycled to the MotionEvent pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
