/*
 * Feeds hand-built band packets straight into DataProcessing, then checks its callbacks and the
 * rows HardSdk returns afterwards. Live status packets update today's step row and the real-time
 * listener. For bulk packets, nothing is reported until an end packet carrying the byte count
 * arrives. Results and live values are captured in two lists, and setUp wires these lists up
 * together with the time gap that the packet timestamps are built with.
 */
package com.rennotec.hardsdkdemo;

import static com.rennotec.hardsdkdemo.Bytes.bytes;
import static com.rennotec.hardsdkdemo.Bytes.epoch;
import static com.rennotec.hardsdkdemo.Bytes.le;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductList.zw.DataProcessing;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataCallback;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.GPSData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** zw band packets through zw DataProcessing into the rows HardSdk's queries return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZwDataProcessingTest {
    private static final long GAP = 3600; // the band counts local seconds: epoch + zone gap
    /**
     * Each entry is {data, flag} from onResult, so index 1 holds the flag that the tests compare.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final List<Object[]> realData = new ArrayList<>();
    private final DataProcessing dp = DataProcessing.getInstance();

    @Before
    public void setUp() {
        HardSdk.getInstance().init(RuntimeEnvironment.getApplication());
        // The gap is stored before any packet is processed. Every timestamp the tests build adds
        // the same GAP, so the stored days and times match the dates written.
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setTimeUnitGap(GAP);
        dp.setDataCallback(new IDataCallback() {
            @Override
            public void onResult(Object data, boolean ok, int flag) {
                results.add(new Object[]{data, flag});
            }

            @Override
            public void onSynchronizingResult(String data, boolean ok, int flag) {
            }
        });
        dp.setmIRealDataListener((step, dist, kcal, hr, sys, dia, sleep) -> realData.add(new Object[]{step, dist, kcal}));
    }

    @Test
    public void statusPacketsGiveLiveStepsAndBattery() {
        // A distance field of 2500 is checked as 2.5 and 88 as calories, both on today's row and
        // in the live listener.
        dp.processingData(bytes("2ACF01" + le(1234, 4) + le(2500, 2) + le(88, 2)));
        dp.processingData(bytes("2ACF02" + "4B"));

        StepInfos today = HardSdk.getInstance().queryOneDayStep(TimeUtil.getCurrentDate());
        assertEquals(1234, today.step);
        assertEquals(2.5f, today.distance, 1e-6);
        assertEquals(88, today.calories);
        assertEquals(1234, realData.get(0)[0]);
        assertEquals(2.5f, (float) realData.get(0)[1], 1e-6);
        // The one-byte payload of the second packet comes back as the result object, with flag
        // 403.
        assertEquals(75, results.get(0)[0]);
        assertEquals(403, results.get(0)[1]);
    }

    @Test
    public void bulkTransferSplitOverPacketsIsStoredAndQueryable() {
        long noon = epoch(2026, 3, 10, 12, 0, 0) + GAP;
        long sleepStart = epoch(2026, 3, 9, 23, 30, 0) + GAP;
        long wake = epoch(2026, 3, 10, 7, 0, 0) + GAP;
        long runStart = epoch(2026, 3, 10, 18, 0, 5) + GAP;
        String records = "0B" + le(8123, 4) + le(6500, 2) + le(321, 2) + le(noon, 4)
                + "08" + le(sleepStart, 4) + le(wake, 4) + le(200, 2) + le(150, 2) + le(40, 2)
                + "05" + le(runStart, 4) + le(1800, 2) + le(runStart + 1800, 4) + le(410, 2) + le(346, 2)
                + le(151, 1) + le(5200, 4) + le(170, 1) + le(6000, 4)
                + gps(113.25f, 22.5f, runStart + 600) + gps(113.5f, 22.75f, runStart + 1200);
        // Each packet takes 36 hex characters and the last takes whatever is left, so records are
        // split mid-field across packets.
        for (int i = 0; i < records.length(); i += 36) { // 18 bytes per packet after the 2AEF header
            dp.processingData(bytes("2AEF" + records.substring(i, Math.min(records.length(), i + 36))));
        }
        assertEquals(0, results.size());
        // The end packet carries the byte count, which is half the hex length. Flag 199 is
        // reported after it.
        dp.processingData(bytes("2AEF0C" + le(records.length() / 2, 4)));
        assertEquals(199, results.get(0)[1]);

        HardSdk sdk = HardSdk.getInstance();
        StepInfos day = sdk.queryOneDayStep("2026-03-10");
        assertEquals(8123, day.step);
        assertEquals(6.5f, day.distance, 1e-6);
        assertEquals(321, day.calories);

        SleepModel sleep = sdk.queryOneDaySleepInfo("2026-03-10");
        // The stored total is the sum of the three sleep fields, 200 + 150 + 40 = 390, not the 450
        // minutes from 23:30 to 07:00. The night is filed under the waking day.
        assertEquals(390, sleep.totalTime);
        assertEquals(150, sleep.deepTime);
        assertEquals(23 * 60 + 30, sleep.beginSleep);
        assertEquals(7 * 60, sleep.awakeSleep);
        assertEquals("2026-03-09 23:30", sleep.startSleep);

        ZwExerciseData run = sdk.queryOneDayLatestExerciseInfo("2026-03-10", 5);
        assertEquals("2026-03-10 18:00:05", run.startTime);
        assertEquals("2026-03-10 18:30:05", run.endTime);
        assertEquals(1800, run.duration);
        // A distance of 5200 reads back as 5.2, just as the day record's 6500 reads back as 6.5.
        assertEquals(5.2f, run.distance, 1e-6);
        assertEquals(6000, run.step);
        assertEquals(346, run.speed);
        assertEquals(151, run.heart);

        // Points are selected between the run's start and end times. Both points lie inside, 600
        // and 1200 seconds after the start.
        List<GPSData> track = SqlHelper.instance().getZwGpsByTime(run.startTime, run.endTime);
        assertEquals(2, track.size());
        assertEquals("2026-03-10 18:10:05", track.get(0).time);
        assertEquals(113.25f, track.get(0).getLongitude(), 0f);
        assertEquals(22.75f, track.get(1).getLatitude(), 0f);
        assertEquals(12.5, track.get(1).fxj, 0);
    }

    @Test
    public void aTransferWhoseLastRecordIsCutShortStillEndsAndTheNextIsRead() {
        // A day record cut off after its step field. The end packet's count of 5 bytes is the tag
        // byte plus the four step bytes.
        dp.processingData(bytes("2AEF" + "0B" + le(8123, 4)));
        dp.processingData(bytes("2AEF0C" + le(5, 4)));
        assertEquals(199, results.get(0)[1]);

        String day = "0B" + le(4000, 4) + le(3000, 2) + le(150, 2) + le(epoch(2026, 3, 11, 12, 0, 0) + GAP, 4);
        // A complete record in the next transfer is stored, so the cut-off record does not carry
        // over into it.
        dp.processingData(bytes("2AEF" + day));
        dp.processingData(bytes("2AEF0C" + le(day.length() / 2, 4)));
        assertEquals(4000, HardSdk.getInstance().queryOneDayStep("2026-03-11").step);
    }

    /**
     * Builds one GPS record: longitude and latitude as raw IEEE-754 float bits, 12.5 as raw double
     * bits, then the time.
     */
    private static String gps(float lon, float lat, long time) {
        return "01" + le(4, 2) + le(Float.floatToIntBits(lon), 4) + le(Float.floatToIntBits(lat), 4)
                + le(Double.doubleToLongBits(12.5), 8) + le(time, 4);
    }
}
