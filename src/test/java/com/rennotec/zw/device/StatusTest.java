/*
 * Checks what the Device tab shows after a synced band: the name, connection status, last sync
 * date, firmware, battery and total calories, and that a dropped link changes the status. Two
 * tests count the battery commands the band received: one shows that polling stays stopped after a
 * dropped link, the other that a detached tab ignores the sync and bind broadcasts. The last test
 * checks the app version toast from About.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.DeviceFragment;
import com.rennotec.zw.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The band's status and the app version on the Device tab. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheSyncedBandsStatusAndTheDroppedLink() {
        StandInBand band = TestBand.band("ZW Band");
        // Version and battery are set before start(), and the tab shows them formatted as
        // "Firmware: 2.1.7" and "Battery: 76%".
        band.version = "2.1.7";
        band.battery = 76;
        // The expected 500kcal is the sum of the fourth arguments, 120 + 380. Both sessions fall
        // on a fixed day rather than today.
        band.workouts.add(new StandInBand.Workout(3, "2026-03-01 08:00:00", 1800, 120, 600, 98, 2400, 110, 3100));
        band.workouts.add(new StandInBand.Workout(7, "2026-03-01 18:00:00", 2400, 380, 330, 150, 9000, 0, 0));
        MainActivity main = TestBand.start(band);
        View tab = TestBand.view(main, DeviceFragment.class);

        assertEquals("ZW Band", text(tab, R.id.tv_device_name));
        assertEquals("Status: Connected", text(tab, R.id.tv_ConnectStatus));
        // Only the date prefix, formatted in the default locale, is checked; the time after it is
        // not compared.
        assertTrue(text(tab, R.id.tv_last_sync_time),
                text(tab, R.id.tv_last_sync_time).startsWith("Last sync: " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
        assertEquals("Firmware: 2.1.7", text(tab, R.id.tv_device_version));
        assertEquals("Battery: 76%", text(tab, R.id.tv_battery_info));
        assertEquals("500kcal", text(tab, R.id.tv_totalCal));

        band.dropLink();
        TestBand.pass(100);
        // The status line follows the dropped link after TestBand.pass(100).
        assertEquals("Status: Not connected", text(tab, R.id.tv_ConnectStatus));
    }

    @Test
    public void aDroppedLinkStopsTheBatteryPoll() {
        StandInBand band = TestBand.band("ZW Band");
        MainActivity main = TestBand.start(band);
        band.dropLink();
        TestBand.pass(100);
        // The link icon is tapped to reconnect after the drop. The count is taken a second later
        // and must not grow over the next three minutes.
        TestBand.view(main, MainFragment.class).findViewById(R.id.ivRight).performClick();
        TestBand.pass(1000);
        int polls = batteryQueries(band);
        TestBand.pass(3 * 60000);
        assertEquals(polls, batteryQueries(band));
    }

    @Test
    public void aTabWithoutItsViewIgnoresTheBandBroadcasts() {
        StandInBand band = TestBand.band("ZW Band");
        MainActivity main = TestBand.start(band);
        // Detaching destroys the fragment's view while the fragment stays in the manager.
        main.getSupportFragmentManager().beginTransaction().detach(TestBand.fragment(main, DeviceFragment.class)).commitNow();
        int polls = batteryQueries(band);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        // Both broadcasts go through LocalBroadcastManager; no battery query may follow them
        // within three minutes.
        broadcasts.sendBroadcast(new Intent("com.rennotec.goldeneast.ACTION_SYNC_SUCCESS"));
        broadcasts.sendBroadcast(new Intent("com.rennotec.goldeneast.BIND_DEVICE"));
        TestBand.pass(3 * 60000);
        assertEquals(polls, batteryQueries(band));
    }

    private static int batteryQueries(StandInBand band) {
        int n = 0;
        for (byte[] command : band.received) {
            // Byte 2 of each command is compared with HardSdk.CMD_BATTERY. Masking with 0xFF reads
            // it as 0–255, so a code above 127 does not turn negative and miss the match.
            n += (command[2] & 0xFF) == HardSdk.CMD_BATTERY ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aboutShowsTheAppVersion() {
        StandInBand band = TestBand.band("ZW Band");
        MainActivity main = TestBand.start(band);
        TestBand.view(main, DeviceFragment.class).findViewById(R.id.ll_about).performClick();
        // About shows the version as a toast, not in a view on the tab.
        assertEquals("App version: 1.0", ShadowToast.getTextOfLatestToast());
    }
}
