/*
 * With a paired band that is out of reach and the location service off, checks that the dashboard
 * shows the rlGps banner and that tapping it opens the system location settings.
 */
package com.rennotec.zw.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location banner. */
@RunWith(RobolectricTestRunner.class)
public class LocationBannerTest {
    @Test
    public void aPairedBandOutOfReachWithLocationOffShowsTheBannerThatOpensLocationSettings() {
        // The band is paired but not passed to start(), so the app launches with no band in reach.
        TestBand.fresh();
        TestBand.pair(new StandInBand(StandInBand.ZW, "ZW Band", TestBand.ADDRESS));
        TestBand.guideDone();
        // Location is turned off before start(), so the dashboard is created with the location
        // service already disabled.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        View banner = TestBand.view(TestBand.start(), MainFragment.class).findViewById(R.id.rlGps);

        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // The started Intent is matched by its action alone.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
