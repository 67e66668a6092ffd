/*
 * Checks the link icon (ivRight): its drawable follows the band's link, a dropped link brings a
 * toast and the other drawable, and tapping the icon reconnects. Without a paired band the same
 * tap shows only a toast.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.fragment.DetailsFragment;
import com.rennotec.zw.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Connecting by hand with the link icon, which follows the link. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Returns the resource id the tab's ivRight drawable was created from, so the tests compare
     * resource ids, not images.
     */
    private static int icon(View tab) {
        return shadowOf(((ImageView) tab.findViewById(R.id.ivRight)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLinkIconReconnectsADroppedBand() {
        StandInBand band = TestBand.band("ZW Band");
        MainActivity main = TestBand.start(band);
        View tab = TestBand.view(main, MainFragment.class);
        assertEquals(R.drawable.lianjieshebei, icon(tab));

        // After the drop and TestBand.pass(100), the deviceDisconn toast appears and the icon
        // becomes duankaishebei.
        band.dropLink();
        TestBand.pass(100);
        assertEquals(main.getString(R.string.deviceDisconn), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.duankaishebei, icon(tab));

        // The tap shows the startConn toast at once; the link and the lianjieshebei icon are back
        // within a second.
        tab.findViewById(R.id.ivRight).performClick();
        assertEquals(main.getString(R.string.startConn), ShadowToast.getTextOfLatestToast());
        TestBand.pass(1000);
        assertTrue(band.isLinked());
        assertEquals(R.drawable.lianjieshebei, icon(tab));
    }

    @Test
    public void withNoPairedBandTheIconSaysSo() {
        TestBand.band("ZW Band");
        TestBand.guideDone();
        MainActivity main = TestBand.start();
        // Starting without a band leaves none paired, so tapping DetailsFragment's ivRight shows
        // the nodeviceBind toast.
        TestBand.view(main, DetailsFragment.class).findViewById(R.id.ivRight).performClick();
        assertEquals(main.getString(R.string.nodeviceBind), ShadowToast.getTextOfLatestToast());
    }
}
