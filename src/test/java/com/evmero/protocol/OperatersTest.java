/*
 * Runs the SDK's read and write jobs end to end. Each operater writes through a BluetoothClient to
 * a StandInBand with the test's MAC, and the band's notifications return through a subscriber that
 * picks the handler by the frame's first byte. Results reach the test in three ways: status codes
 * through codes::add, decoded data through the listener lists, and stored flags through
 * VpSpGetUtil. Operater calls queue work on the main Looper, so each test idles it before
 * asserting. The upload test instead posts to a local HTTP server and waits on a blocking queue.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmero.protocol.band.StandInBand;
import com.evmero.protocol.http.HttpRequest;
import com.evmero.protocol.http.SdkInfoServer;
import com.evmero.protocol.listener.base.IUpdateSdkResponse;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CountDownOprate;
import com.evmero.protocol.operate.CustomOprate;
import com.evmero.protocol.operate.DeviceFunctionOperater;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.UpdateSDKInfoUtil;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's jobs, as a caller runs them: operaters writing through BluetoothClient to the stand-in
 * band, its notifications routed by header to the operaters' handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatersTest {
    /**
     * The address every operater call passes and the band answers to.
     */
    static final String MAC = "C0:01:02:03:04:05";

    Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so the client, band, operaters and result
     * lists start fresh every time.
     */
    BluetoothClient client = new BluetoothClient(app);
    StandInBand band = new StandInBand(MAC);
    CountDownOprate countDown = new CountDownOprate();
    CustomOprate custom = new CustomOprate();
    DeviceFunctionOperater function = new DeviceFunctionOperater();
    List<CountDownData> countDowns = new ArrayList<>();
    List<CustomSettingData> settings = new ArrayList<>();
    List<FunctionDeviceSupportData> tables = new ArrayList<>();
    /**
     * Status codes handed to the operaters' code callbacks, in the order they arrive.
     */
    List<Integer> codes = new ArrayList<>();

    /**
     * The two store singletons keep the first test's Context, whose preferences a later test (a new
     * Application) no longer sees: start each test without them, as a new process would.
     */
    static void forgetStores() throws Exception {
        // The private singleton fields are looked up by name; if a field were renamed,
        // getDeclaredField would throw NoSuchFieldException and every test would fail in setUp. A
        // null target sets the static field.
        for (Class<?> store : new Class<?>[]{VpSpGetUtil.class, VpSpSaveUtil.class}) {
            Field instance = store.getDeclaredField(store == VpSpGetUtil.class ? "mVpSpGetUtil" : "mVpSpSaveUtil");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        forgetStores();
        countDown.setContext(app);
        custom.setContext(app);
        function.setContext(app);
        // Masking with 0xFF makes headers such as 0xB2 compare as positive ints. Frames with any
        // other header fall through the switch and are ignored, and the listener is passed again
        // with every frame.
        band.subscribe(frame -> {
            switch (frame[0] & 0xFF) {
                case 0xB2: countDown.handler(frame, (ICountDownListener) countDowns::add); break;
                case 0xB8: custom.handler(frame, (ICustomSettingDataListener) settings::add); break;
                case 0xA7: function.handler(frame, (IDeviceFuctionDataListener) tables::add); break;
            }
        });
    }

    @Test
    public void countDownSetAndRead() {
        // Both calls are queued before the Looper is idled, so both answers arrive in one idle and
        // codes holds a 0 for each call.
        countDown.settingCountDownSetting(client, MAC, codes::add, new CountDownSetting(3, 90, false, false));
        countDown.readCountDownSetting(client, MAC, codes::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 0), codes);
        assertEquals(ECountDownStatus.COUNT_SETTING, countDowns.get(0).getStatus());
        CountDownData read = countDowns.get(1);
        assertEquals(ECountDownStatus.COUNT_READ, read.getStatus());
        assertTrue(read.isOprateSuccess());
        assertEquals(3, read.getCountDownID());
        assertEquals(90, read.getCountDownSecondApp());
        // The app seconds come back as they were set, while the watch seconds read as 60 from the
        // band.
        assertEquals(60, read.getCountDownSecondWatch());
        assertFalse(read.isCountDownByWatch());
    }

    @Test
    public void customSettingsReadAndChange() {
        // metric, 24 h, auto HR on, auto BP off, sport-over on, no voice, find-phone off,
        // stopwatch on, no low-SpO2, skin 1, in-call off
        byte[] held = {0, 0, 1, 1, 1, 2, 1, 0, 2, 1, 0, 1, 0, 2};
        // Preloads the band's settings, which readCustomSetting reports and changeCustomSetting
        // overwrites. Only held.length bytes are copied.
        System.arraycopy(held, 0, band.settings, 0, held.length);

        custom.readCustomSetting(client, MAC, codes::add);
        custom.changeCustomSetting(client, MAC, codes::add, new CustomSetting(false, false, true, true,
                EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.SUPPORT_OPEN, EFunctionStatus.SUPPORT_OPEN,
                EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.SUPPORT_OPEN, EFunctionStatus.SUPPORT_OPEN,
                EFunctionStatus.SUPPORT_OPEN));
        shadowOf(Looper.getMainLooper()).idle();

        CustomSettingData read = settings.get(0);
        assertEquals(CustomOprate.DCStatus.READ_SUCCESS, read.getStatus());
        assertTrue(read.isMetricSystemValue());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, read.getAutoBpDetect());
        assertEquals(EFunctionStatus.UNSUPPORT, read.getVoiceBpHeart());
        CustomSettingData set = settings.get(1);
        assertEquals(CustomOprate.DCStatus.SETTING_SUCCESS, set.getStatus());
        assertFalse(set.isMetricSystemValue());
        assertFalse(set.is24Hour());
        assertTrue(set.isOpenAutoBpDetect());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, set.getFindPhoneUi());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, set.getSecondsWatch());
        // Voice stays UNSUPPORT after the change even though the setting asked for it, because the
        // band's held byte marks it unsupported.
        assertEquals(EFunctionStatus.UNSUPPORT, set.getVoiceBpHeart());
        // Handling the change also stores support flags: find-phone reads as supported and voice
        // as not.
        VpSpGetUtil stored = VpSpGetUtil.getVpSpVariInstance(app);
        assertTrue(stored.isSupportFindPhoneUi());
        assertFalse(stored.isSupportVoiceBpHeart());
    }

    @Test
    public void functionTableStoredAndChecked() {
        // The indexes set here come back both in the listener's tables and in the stored
        // preferences.
        band.table1[1] = 1;   // blood pressure
        band.table1[9] = 10;  // message length
        band.table2[1] = 1;   // countdown
        band.table2[5] = 7;   // sport model, 7 days

        countDown.readCountDownSetting(client, MAC, codes::add); // the band sends its table as the link opens
        shadowOf(Looper.getMainLooper()).idle();

        // Two tables arrive, one per table packet; the countdown read's own answer is not checked
        // here.
        assertEquals(2, tables.size());
        VpSpGetUtil stored = VpSpGetUtil.getVpSpVariInstance(app);
        assertTrue(stored.isSupportBp());
        assertTrue(stored.isSupportSportModel());
        assertEquals(10, stored.getAllLength());
        assertEquals(7, stored.getSportModelDay());
        // FunctionCheckUtil checks against the stored flags. A missing feature returns false and
        // shows a toast, whose text is checked under the default locale.
        FunctionCheckUtil check = new FunctionCheckUtil(stored, app);
        assertTrue(check.checkCountdown());
        assertFalse(check.checkDrink());
        assertEquals("This feature is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageUploadSentOnceForTheSameInfo() throws Exception {
        // SdkInfoServer records each POST, and the BASE_URL property points HttpRequest at it. The
        // finally block clears the property and stops the server, so later tests are not affected.
        SdkInfoServer server = new SdkInfoServer();
        System.setProperty(HttpRequest.BASE_URL, server.baseUrl());
        try {
            LinkedBlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
            // Saving the returned info lets the next call see it through stored.getSdkInfo() and
            // tell whether anything has changed since the last upload.
            IUpdateSdkResponse keepInfo = (code, info) -> {
                VpSpSaveUtil.getVpSpVariInstance(app).saveSdkInfo(info);
                answers.add(code);
            };
            VpSpGetUtil stored = VpSpGetUtil.getVpSpVariInstance(app);
            UpdateSDKInfoUtil util = new UpdateSDKInfoUtil();
            PwdData pwd = new PwdData(42, "0.7");

            util.updateUseSDKinfo(pwd, stored.getSdkInfo(), MAC, Collections.singletonMap("Age", "30"), keepInfo);
            // The upload answers off the test thread, so this waits up to ten seconds. poll
            // returns null on timeout, and the int cast would then throw NullPointerException.
            assertEquals(200, (int) answers.poll(10, TimeUnit.SECONDS));
            // With the same age, this call is expected to post nothing. The next one, with age 31,
            // makes the second of the two posts checked below.
            util.updateUseSDKinfo(pwd, stored.getSdkInfo(), MAC, Collections.singletonMap("Age", "30"), keepInfo);
            util.updateUseSDKinfo(pwd, stored.getSdkInfo(), MAC, Collections.singletonMap("Age", "31"), keepInfo);
            assertEquals(200, (int) answers.poll(10, TimeUnit.SECONDS));

            assertEquals(2, server.posts.size());
            SdkInfoServer.Post first = server.posts.get(0);
            assertEquals("/system/addsdkuserinfo", first.path);
            assertEquals(MAC, first.form.get("Mac"));
            assertEquals("42", first.form.get("DeviceNumber"));
            // The protocol version is checked as 1.1.9 while pwd carries 0.7, so this field is not
            // taken from PwdData.
            assertEquals("1.1.9", first.form.get("VPProtocolVersion"));
            assertEquals("31", server.posts.get(1).form.get("Age"));
        } finally {
            System.clearProperty(HttpRequest.BASE_URL);
            server.stop();
        }
    }
}
