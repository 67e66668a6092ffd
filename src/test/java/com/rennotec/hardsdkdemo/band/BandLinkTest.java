/*
 * Drives HardSdk against a StandInBand under Robolectric. Each test binds or scans, sends
 * commands, idles the main looper, then reads what the band received or what HardSdk reported.
 * Every onCallbackResult is recorded as a flag plus its object in two parallel lists, and resultOf
 * picks the newest object for a flag. The recorder is set before each test and removed after it,
 * because HardSdk is shared through getInstance.
 */
package com.rennotec.hardsdkdemo.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.standin.StandInBand;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** HardSdk over BluetoothLeService's GATT link, against the stand-in band. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandLinkTest {
    private static final String ADDRESS = "C0:FF:EE:00:00:01";
    private final HardSdk sdk = HardSdk.getInstance();
    private final List<Integer> flags = new ArrayList<>();
    private final List<Object> objects = new ArrayList<>();
    private final IHardSdkCallback recorder = new IHardSdkCallback() {
        @Override
        public void onCallbackResult(int flag, boolean ok, Object obj) {
            flags.add(flag);
            objects.add(obj);
        }

        @Override
        public void onStepChanged(int step, float distance, int cals, boolean isRead) {
        }

        @Override
        public void onHeartRateChanged(int count, int bpm) {
        }

        @Override
        public void onSleepChanged(int a, int b, int c, int[] d, int[] e, int[] f) {
        }

        @Override
        public void onBloodPressureChanged(int a, int b, int c) {
        }
    };

    @Before
    public void setUp() {
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.setHardSdkCallback(recorder);
    }

    @After
    public void tearDown() {
        sdk.removeHardSdkCallback(recorder);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper. Every step that waits on the band is followed
        // by this before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StandInBand connect(String protocol, String factory) {
        StandInBand band = new StandInBand(protocol, "Band", ADDRESS).powerOn();
        // The band is powered on before the bind, and the idle afterwards lets the connection
        // finish before the test reads any flag.
        sdk.bindBracelet(factory, band.name, ADDRESS, true);
        idle();
        return band;
    }

    private Object resultOf(int flag) {
        // Fails with the full flag list if the flag never arrived. lastIndexOf picks the newest
        // object when a flag arrived more than once.
        assertTrue("flag " + flag + " in " + flags, flags.contains(flag));
        return objects.get(flags.lastIndexOf(flag));
    }

    @Test
    public void scanFindsTheBandWithItsFactoryName() {
        StandInBand band = new StandInBand(StandInBand.RTK, "Band", ADDRESS).powerOn();
        List<String> found = new ArrayList<>();
        sdk.setHardScanCallback((BluetoothDevice device, int rssi, String factory, byte[] record) ->
                found.add(factory + " " + device.getAddress()));
        sdk.startScan();
        band.advertise();
        sdk.stopScan();
        assertEquals(Collections.singletonList("WYP " + ADDRESS), found);
    }

    @Test
    public void bindConnectsAndADroppedLinkIsReportedAsDisconnect() {
        StandInBand band = connect(StandInBand.ZW, "ZW");
        // The first recorded flag after bind is 20. After the drop, the last flag is 19 and
        // isDevConnected turns false.
        assertEquals(20, (int) flags.get(0));
        assertTrue(sdk.isDevConnected());
        band.dropLink();
        idle();
        assertEquals(19, (int) flags.get(flags.size() - 1));
        assertFalse(sdk.isDevConnected());
    }

    @Test
    public void zwSyncStoresTheBandsDayData() {
        StandInBand band = new StandInBand(StandInBand.ZW, "Band", ADDRESS).powerOn();
        band.days.add(new StandInBand.Day("2026-03-01", 8421, 6120, 305));
        band.sleeps.add(new StandInBand.Sleep("2026-02-28 23:10:00", "2026-03-01 06:40:00", 250, 170, 30));
        band.workouts.add(new StandInBand.Workout(3, "2026-03-01 08:00:00", 1800, 120, 600, 98, 2400, 110, 3100));
        band.workouts.add(new StandInBand.Workout(5, "2026-03-01 18:00:00", 2400, 380, 330, 150, 7200, 165, 7600));
        band.gps.add(new StandInBand.GpsPoint("2026-03-01 18:10:00", 3, 116.39f, 39.91f, 90.0));
        sdk.bindBracelet("ZW", band.name, ADDRESS, true);
        idle();
        sdk.syncAllDataFromBracelet(true);
        // isSyncing is already true before the looper runs, and is false once flag 199 has
        // arrived.
        assertTrue(sdk.isSyncing());
        idle();

        resultOf(199);
        assertFalse(sdk.isSyncing());
        assertEquals(8421, sdk.queryOneDayStep("2026-03-01").step);
        SleepModel sleep = sdk.queryOneDaySleepInfo("2026-03-01");
        // 450 is 250 + 170 + 30 from the band's night, filed under the waking day, 2026-03-01.
        assertEquals(450, sleep.totalTime);
        assertEquals(170, sleep.deepTime);
        // The type-3 workout's step figure is its last constructor value, 3100. The type-5 run's
        // distance of 7200 reads back as 7.2.
        assertEquals(3100, sdk.queryOneDayLatestExerciseInfo("2026-03-01", 3).step);
        ZwExerciseData run = sdk.queryOneDayLatestExerciseInfo("2026-03-01", 5);
        assertEquals("2026-03-01 18:00:00", run.startTime);
        assertEquals(7.2f, run.distance, 0.001f);
    }

    @Test
    public void batteryGivesTheBandsLevel() {
        StandInBand band = connect(StandInBand.ZW, "ZW");
        band.battery = 67;
        // The level set on the band comes back as the object for flag 403.
        sdk.findBattery();
        idle();
        assertEquals(67, resultOf(403));
    }

    @Test
    public void rtkBandReceivesAlarmSedentaryAndUserDataAndAcknowledgesTheAlarm() {
        StandInBand band = connect(StandInBand.RTK, "WYP");
        Clock clock = new Clock();
        clock.time = "07:30";
        clock.repeat = 0x7F;
        clock.isEnable = true;
        sdk.setAlarmList(Collections.singletonList(clock));
        // All three settings calls are made before a single idle. The checks then look for each
        // command among everything the band received, not at fixed positions.
        sdk.setSedentaryRemindCommand(1, 60, "9:00", "18:00", false);
        sdk.setHeightAndWeight(168, 55, 30, "女", null);
        idle();

        List<String> received = new ArrayList<>();
        // Each written command is turned into a hex string so it can be compared with the expected
        // texts.
        for (byte[] command : band.received) {
            received.add(DigitalTrans.byteArrHexToString(command));
        }
        assertTrue(received.toString(), received.contains("0C071E"));
        assertTrue(received.toString(), received.contains("1E0209001200"));
        assertTrue(received.toString(), received.containsAll(Arrays.asList("04A8", "0537", "2C1E", "2D01")));
        // Flag 74 must be among the recorded results once the alarm has been sent.
        resultOf(74);
    }

    @Test
    public void zwReplyPacketIsNotADisconnect() {
        StandInBand band = connect(StandInBand.ZW, "ZW");
        // Clearing drops the connect flags, so any 19 seen below arrived after the command.
        flags.clear();
        sdk.setDistrub(true, "22:00", "6:00");
        idle();
        assertEquals("18AC640116000600", DigitalTrans.byteArrHexToString(band.received.get(band.received.size() - 1)));
        // The band's answer to this command must not produce flag 19, and the link must stay up.
        assertFalse(flags.toString(), flags.contains(19));
        assertTrue(sdk.isDevConnected());
    }
}
