/*
 * Runs the Device tab's bind flow: bt_unbind opens BindDeviceActivity, the band is found by a
 * scan, and picking it stores it as the paired device and syncs it. Each test calls guideDone()
 * and starts the app without a band, then drives the scan with band.advertise() and
 * TestBand.pass(). The other tests cover a scan that finds nothing and Bluetooth that is off when
 * the bind screen opens.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.BindDeviceActivity;
import com.rennotec.zw.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Binding a band from the Device tab. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * Taps bt_unbind on the main screen, asserts that it started BindDeviceActivity, and builds
     * that activity from the same Intent so it gets whatever extras the app sent.
     */
    private static BindDeviceActivity openBindScreen(MainActivity main) {
        main.findViewById(R.id.bt_unbind).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BindDeviceActivity.class, next).setup().get();
    }

    @Test
    public void pickingTheScannedBandBindsAndSyncsIt() {
        StandInBand band = TestBand.band("ZW Band");
        band.days.add(new StandInBand.Day(TODAY, 5678, 4000, 210));
        TestBand.guideDone();
        MainActivity main = TestBand.start();
        BindDeviceActivity bind = openBindScreen(main);
        // The band advertises only after the bind screen is up, so it arrives as a scan result;
        // one second is allowed for it.
        band.advertise();
        TestBand.pass(1000);

        LinearLayout list = bind.findViewById(R.id.device_list);
        assertEquals(1, list.getChildCount());
        // A row's label is the band's name followed by its address in parentheses.
        assertEquals("ZW Band (" + band.address + ")",
                ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        // The row is selected first and then confirmed with bt_ok; ten seconds are allowed for
        // connecting and the first sync.
        list.getChildAt(0).performClick();
        bind.findViewById(R.id.bt_ok).performClick();
        TestBand.pass(10000);

        assertTrue(bind.isFinishing());
        // AppArgs now holds the scanned band's address, and today's 5678 steps have reached
        // HardSdk.
        assertEquals(band.address, AppArgs.getPairedDevice().deviceAddr);
        assertEquals("ZW Band", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(5678, com.rennotec.hardsdkdemo.ProductList.HardSdk.getInstance().queryOneDayStep(TODAY).step);
    }

    @Test
    public void noBandInReachShowsTheEmptyStateAndSkip() {
        // The band is created but never advertises, so the scan has nothing to find.
        TestBand.band("ZW Band");
        TestBand.guideDone();
        BindDeviceActivity bind = openBindScreen(TestBand.start());
        // After 21 seconds rl_device is visible and bt_ok reads "skip"; tapping it finishes the
        // screen.
        TestBand.pass(21000);

        assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_device).getVisibility());
        assertEquals(bind.getString(R.string.skip), ((TextView) bind.findViewById(R.id.bt_ok)).getText().toString());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bt_ok).getVisibility());
        bind.findViewById(R.id.bt_ok).performClick();
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bluetoothOffIsTurnedOnAndTheSearchOffered() {
        StandInBand band = TestBand.band("ZW Band");
        TestBand.guideDone();
        MainActivity main = TestBand.start();
        // Bluetooth is switched off after launch and before the bind screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BindDeviceActivity bind = openBindScreen(main);
        // After 11 seconds the adapter is enabled again and a dialog is showing; its positive
        // button starts a scan that then lists the advertising band.
        TestBand.pass(11000);

        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBand.pass(100);
        band.advertise();
        TestBand.pass(1000);
        assertEquals(1, ((LinearLayout) bind.findViewById(R.id.device_list)).getChildCount());
    }
}
