/*
 * Checks the Device tab's unbind from the button to what follows. The confirm dialog is accepted;
 * then the band is unlinked, the stored pairing is gone, a success toast shows, the device name
 * falls back to the no-data text, and the bind screen is the next activity started. The clock is
 * then run past a due sync to show that the alarm left by the earlier connect does not link the
 * band again.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.BindDeviceActivity;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.DeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unbinding the band from the Device tab. */
@RunWith(RobolectricTestRunner.class)
public class UnbindTest {
    @Test
    public void confirmedUnbindDropsTheBandAndOpensTheBindScreen() {
        StandInBand band = TestBand.band("ZW Band");
        MainActivity main = TestBand.start(band);
        TestBand.view(main, DeviceFragment.class).findViewById(R.id.bt_unbind).performClick();
        // Lets the confirm dialog come up before the fragments are searched for it.
        TestBand.pass(100);
        // The dialog is a material-library DialogFragment found among the activity's fragments;
        // clicking its positive action confirms the unbind.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rey.material.app.DialogFragment) {
                ((Dialog) ((com.rey.material.app.DialogFragment) f).getDialog())
                        .findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
            }
        }
        TestBand.pass(1000);

        assertFalse(band.isLinked());
        assertNull(AppArgs.getPairedDevice());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.unbindSuccess)));
        assertEquals(main.getString(R.string.no_data_display), ((TextView) TestBand.view(main, DeviceFragment.class)
                .findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(BindDeviceActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the sync alarm that the connect set fires and finds no band to link
        AppArgs.setLastSyncTime(System.currentTimeMillis() - 10 * 60000);
        TestBand.pass(10 * 60000);
        assertFalse(band.isLinked());
    }
}
