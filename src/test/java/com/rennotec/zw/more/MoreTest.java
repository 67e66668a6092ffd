/*
 * Tests the settings screens reached from the Device tab, mostly with an RTK band and in places
 * with a ZW band. Each test opens a screen through the row that starts it, changes controls, and
 * saves. It then checks both the command the band last received for that opcode and the value kept
 * in AppArgs. open and tap are shared, and AlarmTest reuses open; last finds a received command by
 * its first byte, and bytes builds the expected array from plain ints.
 */
package com.rennotec.zw.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.DisplayModeActivity;
import com.rennotec.zw.ui.DisturbActivity;
import com.rennotec.zw.ui.GoogleFitActivity;
import com.rennotec.zw.ui.HeartRateZoneActivity;
import com.rennotec.zw.ui.HrDetectionActivity;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.MoreActivity;
import com.rennotec.zw.ui.SedentaryAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The Device tab's rows to the sedentary, heart-rate mode, Google Fit and More screens, and
 * More's own jobs, with a "WYP" (rtk) stand-in band connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    static <T extends Activity> T open(StandInBand band, int row, Class<T> screen) {
        // Starts the main screen with this band linked, then opens the screen behind the row.
        return open(TestBand.start(band), row, screen);
    }

    /** Taps the row and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        Intent next = tap(from, row);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the started screen from the very intent the row produced, so its extras arrive as
        // the app set them; the one-second pass lets its first band requests settle.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        TestBand.pass(1000);
        return opened;
    }

    /** Taps the row; returns what it started, past the permission requests before it. */
    private static Intent tap(Activity from, int row) {
        // Empties the queue of started activities, such as permission screens, so the read below
        // returns only what this click started, or null if it started nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        from.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.ivRight).performClick();
        TestBand.pass(500);
    }

    /** The last command of the band's received list that starts with op. */
    private static byte[] last(StandInBand band, int op) {
        for (int i = band.received.size() - 1; i >= 0; i--) {
            // Java bytes are signed, so the first byte is masked with 0xFF before comparing;
            // without the mask, opcodes from 0x80 up, such as 0xB6, would never match. Returns
            // null when no command starts with op.
            if ((band.received.get(i)[0] & 0xFF) == op) {
                return band.received.get(i);
            }
        }
        return null;
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so 0xFF and 0xAC become the same bytes the band
            // records.
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static StandInBand wyp() {
        return TestBand.band(StandInBand.RTK, "WYP Band");
    }

    @Test
    public void rowsNeedAConnectedBand() {
        StandInBand band = wyp();
        MainActivity main = TestBand.start(band);
        // The link drops after the main screen is up, and the half-second pass lets the app notice
        // it before the tap.
        band.dropLink();
        TestBand.pass(500);
        // The row starts nothing and only toasts that the band is not connected.
        assertNull(tap(main, R.id.ll_more));
        assertEquals(main.getString(R.string.devicenotConn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sedentaryReminderIsSentAndSaved() {
        StandInBand band = wyp();
        SedentaryAlertActivity screen = open(band, R.id.ll_sedentary, SedentaryAlertActivity.class);
        ((SwitchButton) screen.findViewById(R.id.sb_sedentary)).setChecked(true);
        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(100);
        save(screen);
        assertArrayEquals(bytes(0x1E, 0x05, 9, 0, 18, 0), last(band, 0x1E));
        assertEquals(240, AppArgs.getSedentaryInterval());
        assertTrue(AppArgs.getSedentaryAlertToggle());
    }

    @Test
    public void heartRateModeIsSentAndSaved() {
        StandInBand band = wyp();
        HrDetectionActivity screen = open(band, R.id.ll_hr_detection, HrDetectionActivity.class);
        screen.findViewById(R.id.ll_manual).performClick();
        save(screen);
        // On an RTK band, manual mode goes out under opcode 0x35 and is stored as HR type 1.
        assertArrayEquals(bytes(0x35, 0xFF), last(band, 0x35));
        assertEquals(1, AppArgs.getHRType());

        // With a ZW band, the same screen sends its choice under opcode 0x18.
        band = TestBand.band("ZW Band");
        screen = open(band, R.id.ll_hr_detection, HrDetectionActivity.class);
        screen.findViewById(R.id.ll_auto).performClick();
        save(screen);
        assertArrayEquals(bytes(0x18, 0xAC, 0x6E, 1), last(band, 0x18));
    }

    @Test
    public void googleFitSaysPlayServicesAreMissing() {
        GoogleFitActivity screen = open(wyp(), R.id.ll_google_fit, GoogleFitActivity.class);
        assertEquals(screen.getString(R.string.no_google_play_service),
                ((TextView) screen.findViewById(R.id.google_hint_text)).getText().toString());
        // Without Play services, the sync button is hidden and the hint says why.
        assertEquals(View.GONE, screen.findViewById(R.id.sync_data_button).getVisibility());
        // Each visible button is pressed, and the test passes as long as none of them throws.
        for (Button button : TestBand.views(screen.findViewById(android.R.id.content), Button.class)) {
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
    }

    @Test
    public void doNotDisturbIsSentAndSaved() {
        StandInBand band = wyp();
        MoreActivity more = open(band, R.id.ll_more, MoreActivity.class);
        DisturbActivity screen = open(more, R.id.ll_disturb, DisturbActivity.class);
        ((SwitchButton) screen.findViewById(R.id.switchButton)).setChecked(true);
        screen.findViewById(R.id.rl_start_time).performClick();
        List<NumberPicker> wheels = TestBand.views(screen.findViewById(android.R.id.content), NumberPicker.class);
        // The wheels' listeners are called directly, start hour 22 to 23 and minute 0 to 59, and
        // the band's command then carries 23 and 59.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 22, 23);
        shadowOf(wheels.get(1)).getOnValueChangeListener().onValueChange(wheels.get(1), 0, 59);
        screen.findViewById(R.id.iv_confirm).performClick();
        save(screen);
        assertArrayEquals(bytes(0x64, 1, 23, 59, 6, 0), last(band, 0x64));
        assertTrue(AppArgs.getDisturbToggle());
    }

    @Test
    public void horizontalScreenIsSentAsTwoAndSavedAsOne() {
        StandInBand band = wyp();
        DisplayModeActivity screen = open(open(band, R.id.ll_more, MoreActivity.class), R.id.ll_display, DisplayModeActivity.class);
        screen.findViewById(R.id.ck_h).performClick();
        save(screen);
        // For the same horizontal choice, the band gets 2 while AppArgs keeps 1.
        assertArrayEquals(bytes(0x68, 2), last(band, 0x68));
        assertEquals(1, AppArgs.getDisplayMode());
    }

    @Test
    public void heartRateZonesComeFromTheBirthYear() {
        MoreActivity more = open(wyp(), R.id.ll_more, MoreActivity.class);
        // Sets a birth year forty years back before the zone screen opens, so the screen reads
        // that age.
        AppArgs.setBirthYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 40));
        HeartRateZoneActivity screen = open(more, R.id.ll_hr_zone, HeartRateZoneActivity.class);
        assertEquals("180", ((TextView) screen.findViewById(R.id.tv_high)).getText().toString());
        assertEquals("153", ((TextView) screen.findViewById(R.id.tv_mid)).getText().toString());
        assertEquals("126", ((TextView) screen.findViewById(R.id.tv_low)).getText().toString());
    }

    @Test
    public void antiLostAndFindPhoneSwitchesAreSaved() {
        StandInBand band = wyp();
        MoreActivity more = open(band, R.id.ll_more, MoreActivity.class);
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_find_phone).getVisibility());
        // One click on each row, with a pass after each, leaves both toggles false in AppArgs and
        // the band's last 0x65 command ending in 0.
        more.findViewById(R.id.ll_lost_alert).performClick();
        TestBand.pass(300);
        more.findViewById(R.id.ll_find_phone).performClick();
        TestBand.pass(300);
        assertArrayEquals(bytes(0x65, 0), last(band, 0x65));
        assertFalse(AppArgs.getAntiToggle());
        assertFalse(AppArgs.getFindPhoneToggle());
    }

    @Test
    public void brightnessAndWristSensitivityAreSentAndSaved() {
        StandInBand band = wyp();
        MoreActivity more = open(band, R.id.ll_more, MoreActivity.class);
        ((SwitchButton) more.findViewById(R.id.sb_autoScreenBright)).setChecked(false);
        // With automatic brightness off, the 0x66 command carries 0 and then level 8 for the bar
        // at 100.
        slide(more.findViewById(R.id.screenBrightseekbar), 100);
        // A sensitivity of 55 on the bar ends as 5, both in the band command's last byte and in
        // AppArgs.
        slide(more.findViewById(R.id.wristScreenSensitivitySeekbar), 55);
        assertArrayEquals(bytes(0x66, 0, 8), last(band, 0x66));
        assertArrayEquals(bytes(0x67, 0, 0xA0, 0x05, 5), last(band, 0x67));
        assertEquals(Arrays.asList(0, 8, 5), Arrays.asList(AppArgs.getScreenMode(), AppArgs.getScreenLevel(), AppArgs.getScreenSensivity()));
    }

    @Test
    public void restartResetsTheBand() {
        StandInBand band = wyp();
        MoreActivity more = open(band, R.id.ll_more, MoreActivity.class);
        more.findViewById(R.id.ll_restart).performClick();
        TestBand.pass(300);
        assertArrayEquals(bytes(0xB6, 0x5A), last(band, 0xB6));

        band = TestBand.band("ZW Band");
        // On a ZW band, restart goes out under 0x18 like the heart-rate mode, differing from it in
        // the third byte.
        open(band, R.id.ll_more, MoreActivity.class).findViewById(R.id.ll_restart).performClick();
        TestBand.pass(300);
        assertArrayEquals(bytes(0x18, 0xAC, 0x6F), last(band, 0x18));
    }

    /** The user drags the bar to progress and lets go. */
    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand, and
        // that is where the screen acts on the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TestBand.pass(300);
    }
}
