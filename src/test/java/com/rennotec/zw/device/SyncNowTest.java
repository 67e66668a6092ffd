/*
 * Checks the Main tab's refresh in two cases. With a linked band, the refresh syncs, shows a
 * success toast and fills the steps page from the band. With no link, it only toasts that the band
 * is not connected. Both tests call the fragment's onRefresh directly in place of the pull gesture
 * and read the result from the latest toast.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.ActiveFragment;
import com.rennotec.zw.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Pull to refresh on the Main tab. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest {
    @Test
    public void pullingDownSyncsAndTheStepsPageShowsTheBandsDay() {
        StandInBand band = TestBand.band("ZW Band");
        MainActivity main = TestBand.start(band);
        // The day is keyed by today's date as yyyy-MM-dd, and Locale.US keeps its digits ASCII
        // whatever the machine's locale. Its last value, 320, is the one the steps page shows as
        // calories.
        band.days.add(new StandInBand.Day(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), 9876, 7000, 320));
        TestBand.fragment(main, MainFragment.class).onRefresh();
        // Moves the test clock five seconds so the whole sync, including the final live step
        // request, finishes before the checks.
        TestBand.pass(5000);

        assertEquals(main.getString(R.string.syncSuccess), ShadowToast.getTextOfLatestToast());
        // Today's step count is the band's live one, asked for at the sync's end; the synced day gives the page its calories.
        View steps = TestBand.view(main, ActiveFragment.class);
        assertEquals("9876", ((TextView) steps.findViewById(R.id.tvStep)).getText().toString());
        assertEquals("320 kcal", ((TextView) steps.findViewById(R.id.tvDailyTarget)).getText().toString());
    }

    @Test
    public void withoutALinkThePullSaysTheBandIsNotConnected() {
        // start() is not given this band here, so the app comes up with no link to it.
        TestBand.band("ZW Band");
        TestBand.guideDone();
        MainActivity main = TestBand.start();
        TestBand.fragment(main, MainFragment.class).onRefresh();
        assertEquals(main.getString(R.string.devicenotConn), ShadowToast.getTextOfLatestToast());
    }
}
