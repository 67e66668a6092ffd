/*
 * Tests the firmware update path with an RTK band that reports version 2.5 and device number 77,
 * against a local FirmwareServer whose address is written into the app's preferences before each
 * test. openUpdate taps the update row, checks that OadActivity was started, and builds that
 * screen with RxJava's I/O work run inline, so the server's reply is already shown. The tests then
 * read the screen's views by position. They either trigger the update and inspect the intent sent
 * to DfuService, or feed the screen progress and error events as the DFU library broadcasts them.
 */
package com.rennotec.zw.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.zw.R;
import com.rennotec.zw.TestBand;
import com.rennotec.zw.service.DfuService;
import com.rennotec.zw.standin.FirmwareServer;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.OadActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The Device tab's update row, the update screen, and the update handed to DfuService. */
@RunWith(RobolectricTestRunner.class)
public class DfuTest {
    /**
     * The file the server offers as version 2.6; the update test checks that the file handed to
     * DfuService holds exactly these bytes.
     */
    private static final byte[] IMAGE = {0x50, 0x4B, 3, 4, 1, 2, 3};
    private final Application app = RuntimeEnvironment.getApplication();
    private FirmwareServer server;
    private MainActivity main;

    /** A "WYP" band (rtk) of device number 77 with firmware 2.5, paired, synced, its version asked for. */
    @Before
    public void setUp() throws Exception {
        StandInBand band = TestBand.band(StandInBand.RTK, "WYP band");
        band.version = "2.5";
        band.hardwareType = 77;
        main = TestBand.start(band);
        server = new FirmwareServer();
        // The app reads the release server's base URL from this key, so the update screen talks to
        // the local server.
        MySharedPf.getInstance(app).setString("firmware_server", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        server.stop();
    }

    /** Taps the update row; the screen it opens, set up with the server's answer in. */
    private OadActivity openUpdate() {
        main.findViewById(R.id.ll_update).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OadActivity.class.getName(), next.getComponent().getClassName());
        // The server and the download are real I/O: run them at once, not on the test's clock.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OadActivity oad = Robolectric.buildActivity(OadActivity.class, next).setup().get();
        // Runs the main-looper work that the I/O posted, such as showing the server's reply in the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return oad;
    }

    /** The screen's views in their order: toolbar, versions, status, progress, update button. */
    private static View view(OadActivity oad, int index) {
        // Goes by child position under the content view's first child, so reordering the layout
        // changes which index means which view.
        return ((ViewGroup) ((ViewGroup) oad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    private static String textAt(OadActivity oad, int index) {
        return ((TextView) view(oad, index)).getText().toString();
    }

    @Test
    public void updateRowOpensTheScreenWithTheBandsVersions() {
        OadActivity oad = openUpdate();
        // The band's version shows twice, followed by its device number, all from the band
        // configured in setUp.
        assertEquals("Version 2.5 (2.5)  No. 77", textAt(oad, 1));

        // With the stored version empty, tapping the row toasts that the band is still syncing.
        MySharedPf.getInstance(app).setString("deviceVersion", "");
        main.findViewById(R.id.ll_update).performClick();
        assertEquals(app.getString(R.string.bracelet_synching), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateHandsDfuServiceTheImageAndTheAddress() throws Exception {
        // Publishes 2.6 for device number 77, newer than the band's 2.5, so the screen offers the
        // update.
        server.release(77, "2.6", IMAGE);
        OadActivity oad = openUpdate();
        assertTrue(textAt(oad, 2), textAt(oad, 2).startsWith("New version 2.6"));
        view(oad, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent dfu = null;
        // Drains every started service and keeps the last one aimed at DfuService, since other
        // services can be started in between.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (DfuService.class.getName().equals(next.getComponent().getClassName())) {
                dfu = next;
            }
        }
        assertNotNull(dfu);
        assertEquals(TestBand.ADDRESS, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The path in the intent must name a file that holds the downloaded image.
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).toPath()));
    }

    @Test
    public void screenShowsTheLibrarysProgressAndError() {
        OadActivity oad = openUpdate();
        // Progress comes as a percentage in EXTRA_DATA and appears on the progress bar at index 3.
        fromDfuLibrary(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, 42));
        assertEquals(42, ((ProgressBar) view(oad, 3)).getProgress());
        // A device-disconnected error of the other type must turn the status text into a failure
        // message.
        fromDfuLibrary(new Intent(DfuBaseService.BROADCAST_ERROR)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED)
                .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER));
        assertTrue(textAt(oad, 2), textAt(oad, 2).startsWith("Update failed"));
    }

    /** An event as DfuService sends it, on the DFU library's (androidx) local broadcast manager. */
    private void fromDfuLibrary(Intent event) {
        // sendBroadcastSync delivers the event at once on this thread, carrying the band's address
        // as library events do; the idle then runs any UI work the receiver posted.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(event.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, TestBand.ADDRESS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
