/*
 * Runs a firmware upgrade of the band through the Realsil DFU library and reports it through one
 * DfuCallback. init binds the library proxy and listens to the device performer. startDfu checks
 * the file path, then either asks a connected band to enter OTA mode and waits for
 * onResponseEnterOTA, or starts scanning at once. The scan looks for a device named deviceName,
 * and startOta hands its address and the file to the library; the library's callbacks are posted
 * to a main-looper handler and turned into progress or error reports. The progress field is the
 * shared state: NO_PROGRESS while idle, otherwise the last stage or percentage reported.
 */
package com.garmetor.wristband.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.imengya.bluetoothle.BluetoothLeApp;
import cn.imengya.bluetoothle.scanner.ScanDeviceWrapper;
import cn.imengya.bluetoothle.scanner.ScannerListener;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.performer.PerformerListener;
import com.garmetor.wristband.scanner.IDeviceScanner;
import com.realsil.android.blehub.dfu.RealsilDfu;
import com.realsil.android.blehub.dfu.RealsilDfuCallback;
import com.realsil.ota.GlobalGatt;

import java.io.File;
import java.util.List;

public class DfuManager {
    /**
     * Name that a scanned device must have, ignoring case, to be chosen as the upgrade target when
     * the one-argument constructor is used.
     */
    private static final String DEFAULT_DEVICE_NAME = "BEETGT";

    /**
     * Message codes that carry the library's events onto the main looper; arg1 holds the int the
     * library passed in.
     */
    private static final int MSG_PROCESS_STATE = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_SUCCESS = 3;
    private static final int MSG_ERROR = 4;

    private Context context;
    /**
     * Set by startDfu and read only later by startOta, once the target device has been found.
     */
    private String filePath;
    private String deviceName;
    /**
     * Stays null until onServiceConnectionStateChange(true) arrives, and startOta refuses to run
     * while it is null.
     */
    private RealsilDfu dfu = null;
    private DfuCallback dfuCallback;
    /**
     * True while a scan is wanted. onScan drops results when it is false, onStop restarts the scan
     * while it is true, and cancelDfu and destroy clear it.
     */
    private boolean scanning;
    /**
     * Integer.MIN_VALUE cannot collide with the stage codes -4..-1 or with percentages 0..100, so
     * it marks the idle state that startDfu requires.
     */
    private int progress = NO_PROGRESS;
    private static final int NO_PROGRESS = Integer.MIN_VALUE;

    public DfuManager(Context context) {
        this(context, DEFAULT_DEVICE_NAME);
    }

    public DfuManager(Context context, String deviceName) {
        this.context = context;
        this.deviceName = deviceName;
        // Paired with GlobalGatt.closeAll in destroy.
        GlobalGatt.getInstance().initialize();
    }

    private void startScan() {
        reportProgress(DfuCallback.PROGRESS_SEARCH_OTA_DEVICE);
        scanning = true;
        // The app's normal connection to the band is closed before the search for the upgrade
        // target begins.
        WristbandApplication.getDeviceConnector().close();
        final IDeviceScanner scanner = WristbandApplication.getDeviceScanner();
        scanner.start(new ScannerListener() {
            @Override
            public void onScan(ScanDeviceWrapper scanDeviceWrapper) {
                if (!scanning) {
                    return;
                }
                BluetoothDevice device = scanDeviceWrapper.getDevice();
                // Android returns a null name for unnamed devices, and equalsIgnoreCase(null) is
                // false, so such devices are skipped.
                if (deviceName.equalsIgnoreCase(device.getName())) {
                    // Cleared before stop so that onStop does not start a new scan.
                    scanning = false;
                    scanner.stop();
                    startOta(device.getAddress(), device.getName());
                }
            }

            @Override
            public void onStop() {
                // The scan restarts each time it stops until a match, cancelDfu or destroy; this
                // code sets no time limit.
                if (scanning) {
                    startScan();
                }
            }
        });
    }

    /**
     * Only onResponseEnterOTA and onCommandSend act on events; every other override is empty.
     */
    private PerformerListener performerListener = new PerformerListener() {
        @Override
        public void onResponseWristbandConfig(WristbandConfig wristbandConfig) {

        }

        @Override
        public void onResponseNotificationConfig(NotificationConfig notificationConfig) {

        }

        @Override
        public void onResponseWristbandVersion(WristbandVersion wristbandVersion) {

        }

        @Override
        public void onResponseBattery(int percentage, int status) {

        }

        @Override
        public void onResponseAlarmList(List<WristbandAlarm> wristbandAlarmList) {

        }

        @Override
        public void onUserUnBind(boolean success) {

        }

        @Override
        public void onOpenHealthyRealTimeData(int type, boolean realTime) {

        }

        @Override
        public void onCloseHealthyRealTimeData(int type) {

        }

        @Override
        public void onResultHealthyRealTimeData(int type, int status, int value1, int Value2, int value3) {

        }

        @Override
        public void onCameraTakePhoto() {

        }

        @Override
        public void onFindPhone() {

        }

        @Override
        public void onResponseEnterOTA(boolean canEnter, int failedReason) {
            // Responses that arrive outside the request stage are ignored, for example after
            // cancelDfu has reset progress to NO_PROGRESS.
            if (DfuManager.this.progress != DfuCallback.PROGRESS_REQUEST_ENTER_OTA) {
                return;
            }
            if (canEnter) {
                startScan();
            } else {
                // failed reason 1: battery too low
                if (failedReason == 1) {
                    reportError(DfuCallback.ERROR_ENTER_OTA_FAILED_LOW_BATTERY);
                } else {
                    reportError(DfuCallback.ERROR_ENTER_OTA_FAILED_UNKNOWN);
                }
            }

        }

        @Override
        public void onCommandSend(boolean success, int type) {
            // command type 1: request to enter OTA mode
            if (type == 1 && !success) {
                // This is the same code startDfu reports when cmd_requestEnterOTA returns false,
                // so the caller sees one error whichever way sending fails.
                reportError(DfuCallback.ERROR_ENTER_OTA_FAILED_COMMAND);
            }

        }

        @Override
        public void onSyncDataTodayTotalData(TodayTotalData todayTotalData) {

        }

        @Override
        public void onSyncDataStart(boolean syncingHistory) {

        }

        @Override
        public void onSyncDataEnd(boolean syncingHistory) {

        }

        @Override
        public void onSyncDataResult(List<SyncRawData> syncRawDataList) {

        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROCESS_STATE: {
                    // process states reported by the Realsil DFU library
                    switch (msg.arg1) {
                        // Only these two library states are forwarded, as 0 and 100; any other
                        // state is dropped.
                        case 261:
                            reportProgress(0);
                            break;
                        case 262:
                            reportProgress(100);
                            break;
                    }
                }
                break;
                case MSG_PROGRESS: {
                    reportProgress(msg.arg1);
                }
                break;
                // The library's percentage is discarded. PROGRESS_SUCCESS makes reportProgress
                // return to the idle state.
                case MSG_SUCCESS: {
                    reportProgress(DfuCallback.PROGRESS_SUCCESS);
                }
                break;
                // Every library error becomes ERROR_OTA_PROGRESS; the library's errorType in arg1
                // is not passed on.
                case MSG_ERROR: {
                    reportError(DfuCallback.ERROR_OTA_PROGRESS);
                }
                break;
            }
        }
    };

    private void postMessage(int what, int arg1) {
        Message message = handler.obtainMessage(what);
        message.arg1 = arg1;
        message.sendToTarget();
    }

    //callback for receiving OTA event
    RealsilDfuCallback realsilCallback = new RealsilDfuCallback() {

        // Each library callback only posts a message; the real handling runs on the main looper in
        // handler.
        @Override
        public void onProcessStateChanged(int errorPosition) {
            postMessage(MSG_PROCESS_STATE, errorPosition);
        }

        @Override
        public void onProgressChanged(int position) {
            postMessage(MSG_PROGRESS, position);
        }

        @Override
        public void onError(int errorType) {
            postMessage(MSG_ERROR, errorType);
        }

        @Override
        public void onSucess(int percentage) {
            postMessage(MSG_SUCCESS, percentage);
        }

        // Because dfu is set only here, a target found before the proxy connects fails with
        // ERROR_OTA_SERVICE_NOT_READY.
        @Override
        public void onServiceConnectionStateChange(boolean status, RealsilDfu v) {
            //keep the service only while it is connected
            if (status) {
                dfu = v;
            } else {
                dfu = null;
            }
        }
    };

    /**
     * File existence is checked here and not in startDfu, which only checks the extension.
     */
    private void startOta(String address, String name) {
        File file = new File(filePath);
        if (!file.exists()) {
            reportError(DfuCallback.ERROR_FILE);
            return;
        }
        if (dfu == null) {
            reportError(DfuCallback.ERROR_OTA_SERVICE_NOT_READY);
            return;
        }
        //enable the speed control function for devices below Android 5.0
        if (Build.VERSION.SDK_INT < 21) {
            dfu.setSpeedControl(true, 1000);
        }
        // set the work mode of the Realsil DFU library
        dfu.setWorkMode(1);
        // A true result only means the transfer began; later progress arrives through
        // realsilCallback.
        boolean reslt = dfu.start(address, file.getAbsolutePath());

        if (reslt) {
            reportProgress(DfuCallback.PROGRESS_SEND_OTA_PACKET);
        } else {
            reportError(DfuCallback.ERROR_OTA_START);
        }
    }

    /**
     * The callback runs before the state changes. PROGRESS_SUCCESS is reported to the callback but
     * stored as NO_PROGRESS, so a new startDfu is accepted afterwards.
     */
    private void reportProgress(int progress) {
        if (dfuCallback != null) {
            dfuCallback.onProgressChanged(progress);
        }
        if (progress == DfuCallback.PROGRESS_SUCCESS) {
            this.progress = NO_PROGRESS;
        } else {
            this.progress = progress;
        }
    }

    /**
     * Any error ends the run. Because the callback runs before the reset, startDfu called from
     * inside onError still returns false.
     */
    private void reportError(int errorValue) {
        if (dfuCallback != null) {
            dfuCallback.onError(errorValue);
        }
        this.progress = NO_PROGRESS;
    }

    /**
     * Cancel the OTA upgrade,
     * only possible while the process is DfuCallback.PROGRESS_SEARCH_OTA_DEVICE, DfuCallback.PROGRESS_REQUEST_ENTER_OTA
     * or no upgrade is running
     *
     * @return Return false when it cannot be canceled
     */
    public boolean cancelDfu() {
        // Only SEARCH (-3), REQUEST_ENTER (-4) and the idle NO_PROGRESS are below -2, so
        // cancelling is refused once packets are sending (-2) or percentages arrive.
        if (progress < -2) {
            if (scanning) {
                scanning = false;
                BluetoothLeApp.getDeviceScanner().stop();
            }

            // Resetting progress makes a late onResponseEnterOTA be ignored.
            progress = NO_PROGRESS;
            return true;
        }
        return false;
    }

    public void destroy() {
        if (dfu != null) {
            dfu.close();
        }
        if (scanning) {
            scanning = false;
            WristbandApplication.getDeviceScanner().stop();
        }
        progress = NO_PROGRESS;

        GlobalGatt.getInstance().closeAll();
        // After this, init would pass a null context to getDfuProxy.
        context = null;

        WristbandApplication.getDevicePerformer().removePerformerListener(performerListener);
    }

    /**
     * Must run before startDfu, since it registers the listener that receives the enter-OTA
     * response and requests the library proxy that startOta needs.
     */
    public void init() {
        RealsilDfu.getDfuProxy(context, realsilCallback);
        WristbandApplication.getDevicePerformer().addPerformerListener(performerListener);
    }

    public void setDfuCallback(DfuCallback dfuCallback) {
        this.dfuCallback = dfuCallback;
    }

    /**
     * Start OTA upgrade, which cannot upgrade until it receives a call back of onServiceConnectionStateChange(true);
     *
     * @param filePath OTA upgrade file path, the file can only be.bin or.hex
     * @return false if an upgrade is already in progress, otherwise true; errors are reported through the DfuCallback.
     */
    public boolean startDfu(String filePath) {
        // Refuses while a run is in progress. Every other outcome returns true, and failures go
        // through the DfuCallback.
        if (progress != NO_PROGRESS) {
            return false;
        }
        // The extension is checked case-insensitively: "fw.BIN" passes, while "fw.zip" or an empty
        // path reports ERROR_FILE.
        if (TextUtils.isEmpty(filePath)
                || !(filePath.toLowerCase().endsWith(".bin") || filePath.toLowerCase().endsWith(".hex"))) {
            reportError(DfuCallback.ERROR_FILE);
            return true;
        }
        this.filePath = filePath;
        // A connected band is first asked to enter OTA mode; otherwise the scan starts directly.
        if (WristbandApplication.getDeviceConnector().isConnect()) {
            reportProgress(DfuCallback.PROGRESS_REQUEST_ENTER_OTA);
            if (!WristbandApplication.getDevicePerformer().cmd_requestEnterOTA()) {
                reportError(DfuCallback.ERROR_ENTER_OTA_FAILED_COMMAND);
            }
        } else {
            startScan();
        }
        return true;
    }

}
