/*
 * Feeds raw packets to the rtk and hch DataProcessing singletons and reads the rows they store
 * back through SqlHelper and HardSdk queries. Packets are built as hex strings, with Bytes.le for
 * little-endian fields, then turned into bytes. The rtk test covers a day summary, a workout and a
 * sleep record dated last year. The hch test covers today's step frame and an offline sleep frame
 * split into two packets with a stray tail before it.
 */
package com.rennotec.hardsdkdemo;

import static com.rennotec.hardsdkdemo.Bytes.bytes;
import static com.rennotec.hardsdkdemo.Bytes.le;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataCallback;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SportData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** rtk and hch band packets through their DataProcessing into stored rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtkHchDataProcessingTest {
    /**
     * The flag from each callback, from either method, in arrival order.
     */
    private final List<Integer> flags = new ArrayList<>();
    private final IDataCallback callback = new IDataCallback() {
        @Override
        public void onResult(Object data, boolean ok, int flag) {
            flags.add(flag);
        }

        @Override
        public void onSynchronizingResult(String data, boolean ok, int flag) {
            flags.add(flag);
        }
    };

    @Before
    public void setUp() {
        // Binds the SDK to the Robolectric Application before each test so the database and
        // queries have a Context.
        HardSdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rtkDaySummaryWorkoutAndSleepAreStored() {
        com.rennotec.hardsdkdemo.ProductList.rtk.DataProcessing dp =
                com.rennotec.hardsdkdemo.ProductList.rtk.DataProcessing.getInstance();
        dp.setDataCallback(callback);
        int y = Calendar.getInstance().get(Calendar.YEAR) - 1; // rtk drops records of future years
        // The year as two little-endian bytes, then month 0x03 and day 0x0A, which is March 10 and
        // matches the day string below.
        String ymd = le(y, 2) + "030A";
        dp.processingData(bytes("36" + le(9000, 2) + le(720, 2) + le(300, 2) + le(20, 2) + ymd + "0000" + "A0" + "3C"));
        dp.processingData(bytes("4D" + le(4000, 2) + le(350, 2) + le(210, 2) + "03" + "01" + ymd + "1205"
                + "0000" + "01" + "1E" + "0F"));
        dp.processingData(bytes("1A" + ymd + "00000000" + le(100, 2) + le(250, 2) + le(30, 2) + le(2, 2) + "17" + "0A"));

        String day = y + "-03-10";
        SportData sport = SqlHelper.instance().getOneDateSportData(HardSdk.getInstance().getAccount(), day);
        assertEquals(9000, sport.getStep());
        // Distance 720 comes back as 7200, and calories as 300 + 20 = 320. Heart bytes 0xA0 and
        // 0x3C give the max and min of 160 and 60.
        assertEquals(7200, sport.getDistance());
        assertEquals(320, sport.getCalories());
        assertEquals(160, sport.maxHeart);
        assertEquals(60, sport.minHeart);

        // The workout is keyed by its start time: bytes 0x12 0x05 give 18:05.
        ExerciseData run = SqlHelper.instance().getExciseDataByDate(HardSdk.getInstance().getAccount(), day + " 18:05");
        assertEquals(4000, run.getStep());
        assertEquals(3500, run.getDistance());
        // Duration bytes 01 1E 0F give 1 h 30 min 15 s, which is 5415 seconds.
        assertEquals(3600 + 30 * 60 + 15, run.getDuration());
        assertEquals(1, run.getType());

        // Bytes 0x17 0x0A give 23:10, and the record ends at 05:30. Between them is 6 h 20 min,
        // which is the total of 380 minutes.
        SleepModel sleep = HardSdk.getInstance().queryOneDaySleepInfo(day);
        assertEquals(380, sleep.totalTime);
        assertEquals(100, sleep.deepTime);
        assertEquals("23:10", sleep.startSleep);
        assertEquals("05:30", sleep.endSleep);
    }

    @Test
    public void hchTodayStepsAndOfflineSleepAreStored() {
        com.rennotec.hardsdkdemo.ProductList.hch.DataProcessing dp =
                com.rennotec.hardsdkdemo.ProductList.hch.DataProcessing.getInstance();
        final int[] live = new int[1];
        dp.setDataCallback(callback);
        dp.setStepListener((step, distance, cals) -> live[0] = step);
        dp.setSleepListener(() -> { });
        dp.setHeartRateListener((a, b) -> { });
        Calendar now = Calendar.getInstance();
        // Today as day, month and year minus 2000 in hex; for example, 10 March 2026 gives 0A031A.
        String today = String.format("%02X%02X%02X", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.YEAR) - 2000);
        dp.processingData(frame("A6", today + "00" + le(5432, 4) + le(210, 4) + le(3900, 4) + repeat("00", 16)));

        StepInfos steps = HardSdk.getInstance().queryOneDayStep(TimeUtil.getCurrentDate());
        assertEquals(5432, steps.step);
        // The distance field 3900 is stored as 3.9.
        assertEquals(3.9f, steps.distance, 1e-6);
        assertEquals(5432, live[0]);
        // Flag 1 comes from the step frame; flag 16 is checked after the sleep frame.
        assertTrue(flags.contains(1));

        // 10 Mar 2026; bytes 6-11 (04:00-08:00) hold 2-bit slots 01 01 10 10: light, light, deep, deep
        String sleepBytes = repeat("00", 6) + repeat("5A", 6) + repeat("00", 24);
        byte[] f = frame("A6", "0A031A" + "00" + sleepBytes); // sent in two packets, as over BLE
        // These two bytes arrive before any frame start; the frame that follows is still expected
        // to parse.
        dp.processingData(bytes("0102")); // the tail of a frame whose start was lost
        dp.processingData(java.util.Arrays.copyOfRange(f, 0, 20));
        // The first 20 bytes do not complete the frame, so nothing is stored yet; the rest
        // finishes it.
        assertEquals(0, HardSdk.getInstance().queryOneDaySleepInfo("2026-03-10").totalTime);
        dp.processingData(java.util.Arrays.copyOfRange(f, 20, f.length));
        SleepModel sleep = HardSdk.getInstance().queryOneDaySleepInfo("2026-03-10");
        // Slots from 04:00 to 08:00 give 240 minutes, split evenly between deep and light.
        assertEquals(240, sleep.totalTime);
        assertEquals(120, sleep.deepTime);
        assertEquals(120, sleep.lightTime);
        assertEquals(4 * 60, sleep.beginSleep);
        assertEquals(8 * 60, sleep.awakeSleep);
        assertEquals(12, sleep.sleepStatusArray.length);
        assertTrue(flags.contains(16));

        // 11 Mar 2026: the first packet happens to end in 16 (slots 00 01 01 10)
        f = frame("A6", "0B031A" + "00" + repeat("00", 6) + repeat("5A", 5) + "16" + repeat("00", 24));
        // Here the first 20-byte packet ends on 0x16, the frame's end byte, yet the frame is not
        // taken as finished early.
        dp.processingData(java.util.Arrays.copyOfRange(f, 0, 20));
        dp.processingData(java.util.Arrays.copyOfRange(f, 20, f.length));
        assertEquals(240, HardSdk.getInstance().queryOneDaySleepInfo("2026-03-11").totalTime);
    }

    /** 68 | cmd | len (2, LE) | data | checksum | 16 */
    private static byte[] frame(String cmd, String data) {
        // The length field counts data bytes as two little-endian bytes. The checksum is the low
        // byte of the sum of every byte before it, including 68.
        String head = "68" + cmd + le(data.length() / 2, 2) + data;
        int sum = 0;
        for (byte b : bytes(head)) {
            sum += b & 0xFF;
        }
        return bytes(head + String.format("%02X", sum & 0xFF) + "16");
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
