/*
 * Checks that a paired band is connected and its steps synced at launch, when Bluetooth turns on
 * and when the repeating alarm fires, reading each result through HardSdk.queryOneDayStep for
 * today. The reconnect tests first drop the link and only then add a Day to the band, so a new
 * step count can come only from a fresh sync. The alarm test also moves the saved last-sync time
 * back ten minutes, because TestBand.pass moves the alarm clock but not the wall clock.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Automatic connect and sync. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
    /**
     * Formatted with Locale.US, so the key's digits do not depend on the default locale.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * Starts the app with a paired band that has no days, so the launch sync leaves today's steps
     * at 0 until a later sync adds some.
     */
    private static StandInBand launchWithPairedBand() {
        StandInBand band = TestBand.band("ZW Band");
        TestBand.start(band);
        return band;
    }

    @Test
    public void launchWithAPairedBandConnectsAndSyncs() {
        StandInBand band = TestBand.band("ZW Band");
        band.days.add(new StandInBand.Day(TODAY, 4321, 3000, 150));
        MainActivity main = TestBand.start(band);

        assertTrue(band.isLinked());
        assertEquals(4321, HardSdk.getInstance().queryOneDayStep(TODAY).step);
        assertEquals("ZW Band", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        // The content PendingIntent of notification 100 must open MainActivity when tapped.
        Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void bluetoothTurningOnReconnectsAndSyncs() {
        StandInBand band = launchWithPairedBand();
        // The Day is added only after the link drops, so 2222 can come only from the sync that
        // follows the STATE_ON broadcast.
        band.dropLink();
        band.days.add(new StandInBand.Day(TODAY, 2222, 1500, 80));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Six seconds are allowed for the reconnect and the sync after the broadcast.
        TestBand.pass(6000);

        assertTrue(band.isLinked());
        assertEquals(2222, HardSdk.getInstance().queryOneDayStep(TODAY).step);
    }

    @Test
    public void theAlarmTenMinutesAfterConnectingReconnectsAndSyncs() {
        StandInBand band = launchWithPairedBand();
        band.dropLink();
        band.days.add(new StandInBand.Day(TODAY, 3333, 2500, 120));
        // pass() moves the alarm clock, not the wall clock that the 10-minute throttle reads.
        AppArgs.setLastSyncTime(System.currentTimeMillis() - 10 * 60000);
        // Nine minutes in, the alarm has not fired yet, so the step count is still 0.
        TestBand.pass(9 * 60000);
        assertEquals(0, HardSdk.getInstance().queryOneDayStep(TODAY).step);
        // The tenth minute fires the alarm, which both reconnects and syncs.
        TestBand.pass(60000);

        assertTrue(band.isLinked());
        assertEquals(3333, HardSdk.getInstance().queryOneDayStep(TODAY).step);

        // That sync sets the next alarm, so the band keeps being synced every ten minutes.
        band.dropLink();
        // set(0, …) replaces today's Day instead of adding a second one for the same date, so 4444
        // can come only from the next alarm's sync.
        band.days.set(0, new StandInBand.Day(TODAY, 4444, 2600, 130));
        // Moved back again because the wall clock has barely moved since the last sync.
        AppArgs.setLastSyncTime(System.currentTimeMillis() - 10 * 60000);
        TestBand.pass(10 * 60000);
        assertEquals(4444, HardSdk.getInstance().queryOneDayStep(TODAY).step);
    }
}
