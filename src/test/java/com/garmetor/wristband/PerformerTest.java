/*
 * Drives WristbandApplication's connector and performer against a StandInBand as an app would:
 * binding by MAC, sending commands, syncing held records, running a firmware update and mapping
 * proxy arguments. A java.lang.reflect.Proxy records every listener call into one synchronized
 * events list, and calls(name) returns the arguments of the recorded calls with that method name.
 * setUp starts the band before init and tearDown stops it. Most answers are delivered on the main
 * Looper, so tests call idle() before reading events.
 */
package com.garmetor.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.garmetor.wristband.ble.command.StandInBand;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.dfu.DfuCallback;
import com.garmetor.wristband.dfu.DfuManager;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.PerformerListener;
import com.garmetor.wristband.performer.PerformerProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's jobs as a caller runs them: WristbandApplication's connector and performer against the
 * stand-in band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformerTest {
    static final String MAC = "C0:11:22:33:44:55";

    Application app = RuntimeEnvironment.getApplication();
    /**
     * connectByBind checks that this exact config instance is what onConnect receives.
     */
    StandInBand band = new StandInBand(MAC, new WristbandConfig(new WristbandVersion("H1", "F2.0")));
    IDevicePerformer performer;
    IDeviceConnector connector;
    /** Every listener call, as {name, arg...}. */
    final List<List<Object>> events = Collections.synchronizedList(new ArrayList<List<Object>>());

    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        // Every method of the interface is recorded and returns null. That suits void callbacks,
        // but a method with a primitive return type would throw NullPointerException on return.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(m.getName());
            // A method with no parameters gets a null args array, not an empty one.
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            events.add(call);
            return null;
        });
    }

    List<List<Object>> calls(String name) {
        List<List<Object>> found = new ArrayList<>();
        // Iterating a synchronizedList needs its lock held, because callbacks may add events from
        // another thread during the loop.
        synchronized (events) {
            for (List<Object> call : events) {
                if (call.get(0).equals(name)) {
                    // The sublist drops the method name and keeps only the arguments.
                    found.add(call.subList(1, call.size()));
                }
            }
        }
        return found;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // These are set before start so the band reports them in its battery answer.
        band.battery = 80;
        band.charging = 1;
        band.start();
        WristbandApplication.init(app);
        performer = WristbandApplication.getDevicePerformer();
        connector = WristbandApplication.getDeviceConnector();
        // Listeners are added after init, so only calls made from here on are recorded.
        performer.addPerformerListener(recorder(PerformerListener.class));
        connector.addConnectorListener(recorder(ConnectorListener.class));
    }

    @After
    public void tearDown() {
        band.stop();
    }

    void bind() {
        // The supplier provides the user ID that the band keeps as boundUserId.
        connector.connectWithBind(MAC, () -> "user-1");
        idle();
    }

    @Test
    public void connectByBind() {
        bind();
        assertTrue(connector.isConnect());
        assertEquals("user-1", band.boundUserId);
        assertSame(band.config, calls("onConnect").get(0).get(0));
    }

    @Test
    public void battery() {
        bind();
        assertTrue(performer.cmd_requestBattery());
        idle();
        // The command first yields onCommandSend with success and its type, then the band's answer
        // with the battery level and charging state set in setUp.
        assertEquals(Arrays.asList(Arrays.asList(true, PerformerListener.TYPE_REQUEST_BATTERY)), calls("onCommandSend"));
        assertEquals(Arrays.asList(Arrays.asList(80, 1)), calls("onResponseBattery"));
    }

    @Test
    public void alarmsSetAndReadBack() {
        bind();
        List<WristbandAlarm> alarms = Arrays.asList(new WristbandAlarm(7, 30, 0x1F, true), new WristbandAlarm(9, 0, 0, false));
        assertTrue(performer.cmd_setAlarmList(alarms));
        assertTrue(performer.cmd_requestAlarmList());
        idle();
        // The list read back equals the one written, with both alarms in order, including the
        // disabled one.
        assertEquals(alarms, calls("onResponseAlarmList").get(0).get(0));
    }

    @Test
    public void syncDeliversHeldRecords() throws InterruptedException {
        SyncRawData step = new SyncRawData();
        step.setType(SyncRawData.TYPE_STEPS);
        step.setValue(1200);
        SyncRawData sleep = new SyncRawData();
        sleep.setType(SyncRawData.TYPE_SLEEP);
        sleep.setValue(SyncRawData.SLEEP_STATUS_DEEP);
        band.records.addAll(Arrays.asList(step, sleep));
        band.todayTotal = new TodayTotalData(3000, 2100, 120);
        bind();

        assertTrue(performer.syncData());
        // Sync answers from another thread, so this loop sleeps 10 ms and idles up to 500 times,
        // about five seconds, stopping once onSyncDataEnd arrives.
        for (int i = 0; i < 500 && calls("onSyncDataEnd").isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Arrays.asList(Arrays.asList(true)), calls("onSyncDataStart"));
        // Results come in two calls: first the band's held records list, then null.
        assertEquals(Arrays.asList(Arrays.asList(band.records), Arrays.asList((Object) null)), calls("onSyncDataResult"));
        assertSame(band.todayTotal, calls("onSyncDataTodayTotalData").get(0).get(0));
        assertEquals(Arrays.asList(Arrays.asList(true)), calls("onSyncDataEnd"));
    }

    final List<Integer> progress = new ArrayList<>();
    final List<Integer> errors = new ArrayList<>();

    /** Binds, starts an update of a 500-byte image and leaves it searching for the band in OTA mode,
     * or, with cancel, cancels it before the band answers the request to enter OTA mode. */
    DfuManager startDfu(boolean cancel) throws Exception {
        // The update refuses to start without an enabled adapter, so the shadow adapter is
        // switched on first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        File image = new File(app.getCacheDir(), "fw.bin");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[500]);
        }
        bind();
        DfuManager dfu = new DfuManager(app);
        dfu.setDfuCallback(new DfuCallback() {
            @Override
            public void onProgressChanged(int p) {
                progress.add(p);
            }

            @Override
            public void onError(int error) {
                errors.add(error);
            }
        });
        // init runs before startDfu, and idle lets the work it posts finish.
        dfu.init();
        idle();

        assertTrue(dfu.startDfu(image.getPath()));
        // Cancelling right after startDfu, before the next idle, happens before the band can
        // answer the request to enter OTA mode.
        if (cancel) {
            assertTrue(dfu.cancelDfu());
        }
        idle();
        if (cancel) {
            return dfu;
        }
        assertEquals(Arrays.asList(DfuCallback.PROGRESS_REQUEST_ENTER_OTA, DfuCallback.PROGRESS_SEARCH_OTA_DEVICE), progress);
        return dfu;
    }

    /** The band, now in OTA mode, advertises under the OTA name. */
    void otaBandAdvertises() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice ota = adapter.getRemoteDevice(MAC);
        // The OTA device shares the band's MAC but advertises a different name. Every registered
        // scan callback receives it as a scan would report it.
        shadowOf(ota).setName("BEETGT");
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(ota, null, -50, 0));
        }
        idle();
    }

    @Test
    public void dfuUpdateToSuccess() throws Exception {
        DfuManager dfu = startDfu(false);
        // Asking the band to enter OTA mode ends the normal connection.
        assertFalse(connector.isConnect());
        otaBandAdvertises();

        assertEquals(Collections.emptyList(), errors);
        // Once the OTA device is found, the third progress step is sending packets.
        assertEquals(DfuCallback.PROGRESS_SEND_OTA_PACKET, (int) progress.get(2));
        // A finished update ends at 100 percent followed by PROGRESS_SUCCESS.
        assertEquals(Arrays.asList(100, DfuCallback.PROGRESS_SUCCESS), progress.subList(progress.size() - 2, progress.size()));
        dfu.destroy();
    }

    @Test
    public void dfuCancelledDuringSearchStartsNoUpdate() throws Exception {
        DfuManager dfu = startDfu(false);
        // Cancelling during the search means a later advertisement must not start sending, so
        // progress stays at the search step.
        assertTrue(dfu.cancelDfu());
        idle();
        otaBandAdvertises();

        assertEquals(Arrays.asList(DfuCallback.PROGRESS_REQUEST_ENTER_OTA, DfuCallback.PROGRESS_SEARCH_OTA_DEVICE), progress);
        dfu.destroy();
    }

    @Test
    public void dfuCancelledWhileTheBandIsAskedStartsNoSearch() throws Exception {
        DfuManager dfu = startDfu(true);
        otaBandAdvertises();

        // Cancelled before the band answered, the update never reaches the search step.
        assertEquals(Arrays.asList(DfuCallback.PROGRESS_REQUEST_ENTER_OTA), progress);
        dfu.destroy();
    }

    @Test
    public void proxyMapsWeatherOrderAndHealthyTypes() {
        band.systolic = 121;
        band.diastolic = 79;
        bind();
        // The proxy sends the temperature before the climate, maps the rain constant to 3, and
        // sends bj for the null argument.
        assertTrue(performer.cmd_setWeather(PerformerProxy.WEATHER_CLIMATE_RAIN, -8, null));
        assertTrue(band.sent.contains("setWeather -8 3 bj"));

        // Respiratory rate is not supported: the call returns false and nothing is sent to the
        // band.
        assertFalse(performer.openHealthyRealTimeData(IDevicePerformer.HEALTHY_TYPE_RESPIRATORY_RATE));
        assertFalse(band.sent.contains("openRealTimeStep"));
        assertTrue(performer.openHealthyRealTimeData(IDevicePerformer.HEALTHY_TYPE_BLOOD_PRESSURE));
        idle();
        assertEquals(Arrays.asList(Arrays.asList(IDevicePerformer.HEALTHY_TYPE_BLOOD_PRESSURE, true)), calls("onOpenHealthyRealTimeData"));
        // The result carries the type, then diastolic 79, systolic 121, diastolic again and 1, in
        // the order the proxy passes them.
        assertEquals(Arrays.asList(Arrays.asList(IDevicePerformer.HEALTHY_TYPE_BLOOD_PRESSURE, 79, 121, 79, 1)),
                calls("onResultHealthyRealTimeData"));
    }
}
