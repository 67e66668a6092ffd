/*
 * Drives the device search screen: it scans for Bluetooth bracelets through HardSdk, keeps each
 * newly seen device by MAC address and reports it to the SearchView, then connects to the device
 * the user picks. init turns Bluetooth on if needed, and the state receiver registered in create
 * starts the scan once the adapter is on. Scan results are moved to the main thread before they
 * touch the view or deviceMap. bindView must be called before init, and create must run before
 * destroy so the receiver can be unregistered.
 */
package com.rennotec.zw.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardScanCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;
import com.rennotec.hardsdkdemo.utils.WriteStreamAppend;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.device.SimpleDeviceCallback;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.view.SearchView;
import com.rennotec.zw.util.BluetoothUtil;
import com.rennotec.zw.util.Logy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DeviceSearchPresenter extends BasePresenter implements IHardScanCallback {
    private static final String TAG = DeviceSearchPresenter.class.getSimpleName();

    /**
     * Handle for the staged sequence in syncDevice; its own subscriber disposes it at tick 6 or on
     * error.
     */
    Disposable disposable;
    /**
     * True while a sync sequence runs, so a second syncDevice call starts nothing; cleared on
     * completion or by the disconnect callback.
     */
    private boolean isStartSyncing;
    /**
     * The 20-second scan timeout; replaced on each new search and removed when a connection
     * starts.
     */
    private Disposable scanDisposable;
    private SearchView searchView;
    /**
     * Set by connectDevice and read by the success branch of sdkCallback, so it must be set before
     * bindBracelet is called.
     */
    private Device selectedDevice;
    /**
     * Ten-second timer that shows the Bluetooth dialog; the receiver disposes it once the adapter
     * starts turning on.
     */
    private Disposable openError;
    /**
     * Devices from the current scan keyed by MAC address, so repeated sightings of one device are
     * reported only once.
     */
    private Map<String, Device> deviceMap = new HashMap<>();
    private Context context;

    public DeviceSearchPresenter(Context context) {
        this.context = context;
    }

    public void bindView(SearchView searchView) {
        this.searchView = searchView;
    }

    public void init() {
        searchView.onStartAction();
        if (BluetoothUtil.isEnable()) {
            startSearchDevice();
        } else {
            BluetoothUtil.setBluetooth(true);
            // If the adapter hasn't begun turning on within 10 seconds, the dialog asks the user,
            // and its action calls init again to retry.
            openError = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                searchView.showDialog("Open the Bluetooth", "We can't perform the search action without your Bluetooth opened", v -> init());
            });
            addSubscription(openError);
        }
    }

    //开启搜索设备
    private void startSearchDevice() {
        Logy.d("开始搜索设备");
        // Cleared so the size checked when the timeout fires counts only this scan.
        deviceMap.clear();
        // Any open connection is dropped and an earlier scan stopped before this presenter becomes
        // the scan callback and scanning restarts.
        if (HardSdk.getInstance().isDevConnected()) {
            HardSdk.getInstance().disconnect();
        }
        HardSdk.getInstance().stopScan();
        HardSdk.getInstance().setHardScanCallback(this);

        //判断手机是否支持BLE4.0
        if (!HardSdk.getInstance().isSupportBle4_0()) {
        }
        HardSdk.getInstance().startScan();

        //搜索20秒
        if (scanDisposable != null) {
            // The previous timeout is removed so an old timer can't end this scan early.
            removeSubscription(scanDisposable);
        }
        // After 20 seconds the scan stops; an empty map is reported as a connection error,
        // otherwise the count is passed on, e.g. three devices gives onSearchComplete(3).
        scanDisposable = Observable.timer(20, TimeUnit.SECONDS).compose(ReactiveExecutor.asyncTransformer())
                .subscribe(aLong -> {
                    HardSdk.getInstance().stopScan();
                    if (deviceMap.size() == 0) {
                        searchView.onConnectError();
                    } else {
                        searchView.onSearchComplete(deviceMap.size());
                    }
                });
        addSubscription(scanDisposable);
    }

    @Override
    public void create() {
        super.create();
        //添加蓝牙广播监听
        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Listens for adapter state changes so the scan starts once init's request to enable
        // Bluetooth takes effect.
        context.registerReceiver(mBroadcastReceiver, filter1);

    }

    @Override
    public void pause() {
        super.pause();
    }

    //搜索到可连接设备
    @Override
    public void onFindDevice(BluetoothDevice device, int rssi, String factoryNameByUUID, byte[] scanRecord) {
        //切到主线程更新界面
        Observable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    Logy.wtf("onFindDevice: %s, ThreadName: %s",device.getName(),Thread.currentThread().getName());
                    Device d = new Device(factoryNameByUUID, device.getName(), device.getAddress());
                    // This block runs on the main thread because the empty observable's completion
                    // is delivered through observeOn; only the first sighting of an address is
                    // stored and shown.
                    if (!deviceMap.containsKey(device.getAddress())) {
                        deviceMap.put(device.getAddress(), d);
                        searchView.onFindDevice(d);
                    }
                }).subscribe();

    }

    //刷新重新搜索
    public void refreshList() {
        searchView.onStartConnect();
        deviceMap.clear();
        startSearchDevice();
    }

    //蓝牙连接回调
    private IHardSdkCallback sdkCallback = new SimpleDeviceCallback() {

        @Override
        public void onCallbackResult(int funcode, boolean flag, Object data) {
            // Branches are told apart by funcode: the one logging a successful connection handles
            // pairing, the next two report an error to the view, and the last stores the battery
            // level.
            if (funcode == 20) {
                Logy.d("连接成功");
                // A device other than the last paired MAC, compared ignoring case, first triggers
                // an unbind broadcast, unbindUser and clearSettings; this runs before
                // setPairedDevice, so the new pairing is stored after the clear.
                if (!selectedDevice.deviceAddr.equalsIgnoreCase(AppArgs.getLastDeviceMac())) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.rennotec.goldeneast.UNBIND_DEVICE"));
                    HardSdk.getInstance().unBindUser();
                    Logy.d("清除 AppArgs.clearSettings(): run");
                    AppArgs.clearSettings();
                }
                AppArgs.setPairedDevice(selectedDevice);
                searchView.onConnect();
                searchView.onSyncFinish();
            } else if (funcode == 19) {
                Logy.d("连接断开");
                isStartSyncing = false;
                searchView.onConnectError();
            }else if (funcode == 21){
                Logy.d("连接超时");
                searchView.onConnectError();
            }else if (funcode == 403){
                Logy.d("获取电量成功: %d", data);
                // Stored as text with a percent sign, e.g. data 80 becomes "80%".
                AppArgs.setBatteryInfo(data + "%");
            }
        }
    };

    //连接设备
    public void connectDevice(Device device) {
        // The scan timeout is removed so it can't report search completion or an error while
        // connecting.
        if (scanDisposable != null) {
            removeSubscription(scanDisposable);
        }
        selectedDevice = device;
        searchView.onStartConnect();
        searchView.onStartAction();
        HardSdk.getInstance().stopScan();
        // Connection results for this attempt go to sdkCallback, which is installed before
        // bindBracelet starts the attempt.
        HardSdk.getInstance().setHardSdkCallback(sdkCallback);
        Logy.d("开始连接设备，设备信息: %s",device.toString());
        HardSdk.getInstance().bindBracelet(device.getFactoryName(), device.deviceName, device.deviceAddr, true);
    }

    //配置
    private void syncDevice() {
        Logy.d("开始同步配置");
        // Skipped while a sequence is already running.
        if (!isStartSyncing) {
            Logy.d("开始同步配置...........");
            WriteStreamAppend.method1("开始同步配置...........");
            // Emits 0 to 7, the first after 100 ms and then every 50 ms, timed on an io thread and
            // handled on the main thread; tick 0 sets the busy flag, and tick 6, at about 400 ms,
            // reports completion and disposes the stream, so tick 7 never arrives.
            disposable = Observable.intervalRange(0, 8, 100, 50, TimeUnit.MILLISECONDS).throttleFirst(10, TimeUnit.MILLISECONDS).
                    compose(ReactiveExecutor.asyncTransformer()).
                    subscribe(aLong -> {
                        Log.d(TAG, "开始同步配置 accept: aLong:" + String.valueOf(aLong));
                        switch (aLong.intValue()) {
                            case 0:
                                isStartSyncing = true;
                                break;
                            case 3:
                                WriteStreamAppend.method1(" 同步3333333333...........");
                                break;
                            case 6:
                                WriteStreamAppend.method1(" --------同步完成...........");
                                searchView.onSyncFinish();
                                isStartSyncing = false;
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                                break;
                        }
                    }, throwable -> {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        throwable.printStackTrace();
                    });
        }

        // Logged as soon as the sequence is scheduled, not when it finishes.
        Logy.d("配置同步完成");
    }


    @Override
    public void destroy() {
        // The receiver must have been registered by create; Android throws
        // IllegalArgumentException when unregistering one that isn't registered.
        super.destroy();
        //注销广播
        context.unregisterReceiver(mBroadcastReceiver);
        // Scanning stops and both callbacks are removed so the SDK no longer calls into this
        // presenter.
        HardSdk.getInstance().stopScan();
        HardSdk.getInstance().removeHardScanCallback(this);
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);


    }

    //广播监听蓝牙开启
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // A missing state extra yields BluetoothAdapter.ERROR, which falls to default and
                // is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // The adapter is now on, so the search that init deferred begins.
                        startSearchDevice();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logy.i("STATE_TURNING_ON");
                        // The adapter is coming up, so the dialog timer from init is cancelled.
                        if (openError != null) {
                            openError.dispose();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 取消连接设备
     */
    public void cancelConnect() {
        // Stops scanning and drops the link, then informs the view through its error callback.
        HardSdk.getInstance().stopScan();
        HardSdk.getInstance().disconnect();
        searchView.onConnectError();
    }
}
