/*
 * Bridges the bracelet SDK's callback interface to RxJava. One shared instance registers itself as
 * the SDK callback. Each operation returns a cold Observable; when subscribed, it checks
 * connection and sync state, adds a DeviceCallback listener to localCallbackList, then issues the
 * SDK command. Each SDK event is first turned into local broadcasts where relevant, then fanned
 * out to every listener that has not called setConsumed, and consumed listeners are pruned on a
 * later event. Long-lived listeners added with registerRealTimeCallback keep hearing events until
 * removed or consumed.
 */
package com.rennotec.zw.device;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;
import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.exception.DeviceException;
import com.rennotec.zw.service.RemindService;
import com.rennotec.zw.util.Logy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceDelegateImpl
        implements DeviceDelegate, IHardSdkCallback {

    /**
     * Application context, so the long-lived singleton holds no Activity; it is used for
     * broadcasts and for starting RemindService.
     */
    private Context context;

    private HardSdk hardSdk;
    /**
     * Listeners that receive SDK events. A CopyOnWriteArrayList lets dispatch iterate a snapshot
     * while entries are added or removed without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<DeviceCallback> localCallbackList;
    /**
     * Scratch list that collects consumed listeners during one dispatch; it is emptied at the end
     * of each dispatch, after those listeners leave localCallbackList.
     */
    private CopyOnWriteArrayList<DeviceCallback> tempCallbackList;
    /**
     * Entries here are merged into localCallbackList at the end of each dispatch and the list is
     * then cleared.
     */
    private CopyOnWriteArrayList<DeviceCallback> pendingList;

    private static DeviceDelegateImpl delegate;

    /**
     * Lazily creates the shared instance under a double-checked lock. The context argument matters
     * only on the first call; later calls ignore it.
     */
    public static DeviceDelegateImpl getInstance(Context context) {
        if (delegate == null) {
            synchronized (DeviceDelegate.class) {
                if (delegate == null) {
                    delegate = new DeviceDelegateImpl(context);
                }
            }
        }
        return delegate;
    }

    /**
     * Private, so instances come only from getInstance. Passing this object to setHardSdkCallback
     * makes it the SDK's callback, and it forwards each event it receives.
     */
    private DeviceDelegateImpl(Context context) {
        this.context = context.getApplicationContext();
        hardSdk = HardSdk.getInstance();
        hardSdk.setHardSdkCallback(this);

        localCallbackList = new CopyOnWriteArrayList<DeviceCallback>();
        tempCallbackList = new CopyOnWriteArrayList<DeviceCallback>();
        pendingList = new CopyOnWriteArrayList<DeviceCallback>();
    }

    @Override
    public Observable<Device> searchDevice(final int time) {
        return null;
    }

    @Override
    public Observable<Device> connectDevice(final Device device) {
        // Each subscription registers its own ConnectCallback and starts its own connection
        // attempt; nothing is sent to the bracelet until someone subscribes.
        return Observable.create(new ObservableOnSubscribe<Device>() {
            @Override
            public void subscribe(final ObservableEmitter<Device> observableEmitter) throws Exception {
                // The listener is added before connectBracelet, so a fast success or failure
                // report cannot arrive while no listener is in place. The other operations keep
                // the same order.
                localCallbackList.add(new ConnectCallback() {
                    @Override
                    void onConnect() {
                        if (!observableEmitter.isDisposed()) {
                            observableEmitter.onNext(device);
                            observableEmitter.onComplete();
                        }
                        // Marking consumed outside the disposed check makes sure the listener is
                        // dropped even when the subscriber has already gone.
                        setConsumed();
                    }

                    @Override
                    void onConnectFailed() {
                        if (!observableEmitter.isDisposed()) {
                            observableEmitter
                                    .onError(new DeviceException("连接失败"));
                            observableEmitter.onComplete();
                        }
                        setConsumed();
                    }
                });
                hardSdk.connectBracelet(device.getFactoryName(), device.deviceName,
                        device.deviceAddr);
            }
        });
    }

    @Override
    public Observable<Boolean> reConnectDevice() {
        // Emits true once on reconnect and does not complete; a failed reconnect ends the stream
        // with a DeviceException.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
                hardSdk.stopScan();
                localCallbackList.add(new ConnectCallback() {
                    @Override
                    void onConnect() {
                        if (!observableEmitter.isDisposed()) {
                            observableEmitter.onNext(true);
                        }
                        setConsumed();
                    }

                    @Override
                    void onConnectFailed() {
                        if (!observableEmitter.isDisposed()) {
                            observableEmitter
                                    .onError(new DeviceException("连接失败"));
                        }
                        setConsumed();
                    }
                });
                hardSdk.reConnect();
            }
        });
    }

    @Override
    public Observable<Integer> getBatteryInfo() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> observableEmitter) throws Exception {
                // When no device is connected, fails at once without adding a listener, so no
                // listener is left waiting for a reply that will not come.
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else {
                    localCallbackList.add(new BatteryCallback() {
                        @Override
                        void onGetBatteryInfo(int battery) {
                            if (!observableEmitter.isDisposed()) {
                                observableEmitter.onNext(battery);
                            }
                            Logy.d("获取电量信息成功: %d%%", battery);
                            setConsumed();
                        }

                        @Override
                        void onError() {
                            if (!observableEmitter.isDisposed()) {
                                observableEmitter.onError(new DeviceException("获取电量信息失败"));
                            }
                            setConsumed();
                        }
                    });
                    Logy.d("DeviceDelegateImpl 开始获取电量");
                    // The battery level comes back later as an SDK event routed through the
                    // dispatch methods to the BatteryCallback added above.
                    hardSdk.findBattery();
                }
            }
        });
    }

    @Override
    public Observable<String> getHardwareVersion() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else {
                    // A version query is refused while a sync is running: the error is emitted and
                    // no listener is added.
                    if (hardSdk.isSyncing()) {
                        observableEmitter.onError(new DeviceException("上次同步未结束"));
                        return;
                    }

                    // This listener ignores every flag except FLAG_VERSION and stays active
                    // through them, so connection or sync events pass it by. It emits the version
                    // without completing.
                    localCallbackList.add(new SimpleDeviceCallback() {
                        @Override
                        public void onCallbackResult(int flag, boolean state, Object obj) {
                            if (flag == HardSdk.FLAG_VERSION) {
                                String version = (String) obj;
                                Logy.d("获取固件 硬件版本号成功: %s", version);
                                observableEmitter.onNext(version);
                                setConsumed();
                            }
                        }
                    });
                    hardSdk.queryDeviceVesion();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> syncUserData() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else {
                    if (hardSdk.isSyncing()) {
                        observableEmitter.onError(new DeviceException("上次同步未结束"));
                        return;
                    }
                    // SyncCallback maps the done, failed, disconnected and timeout flags onto
                    // these two methods, so a disconnect during the sync surfaces here as a sync
                    // error.
                    localCallbackList.add(new SyncCallback() {
                        @Override
                        void onSyncSuccess() {
                            if (!observableEmitter.isDisposed()) {
                                Logy.d("同步完成");
                                observableEmitter.onNext(true);
                                observableEmitter.onComplete();
                            }
                            setConsumed();
                        }

                        @Override
                        void onSyncFailed() {
                            if (!observableEmitter.isDisposed()) {
                                Logy.d("同步失败");
                                observableEmitter.onError(new DeviceException("同步失败"));
                                observableEmitter.onComplete();
                            }
                            setConsumed();
                        }
                    });
                    hardSdk.syncAllDataFromBracelet(true);
                }
            }
        });
    }

    @Override
    public Observable<BloodPressure> measureBlood() {
        return Observable.create(new ObservableOnSubscribe<BloodPressure>() {
            @Override
            public void subscribe(final ObservableEmitter<BloodPressure> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else {
                    if (hardSdk.isSyncing()) {
                        observableEmitter.onError(new DeviceException("同步过程中无法进行操作"));
                        return;
                    }
                    // Only a blood-pressure event finishes this listener; other events go to the
                    // methods it inherits from SimpleDeviceCallback.
                    localCallbackList.add(new SimpleDeviceCallback() {
                        @Override
                        public void onBloodPressureChanged(int highPressure, int lowPressure, int status) {
                            super.onBloodPressureChanged(highPressure, lowPressure, status);
                            BloodPressure bloodPressure = new BloodPressure();
                            bloodPressure.systolicPressure = lowPressure;
                            bloodPressure.diastolicPressure = highPressure;

                            observableEmitter.onNext(bloodPressure);
                            observableEmitter.onComplete();
                            setConsumed();
                        }
                    });
                    // The reading returns through onBloodPressureChanged dispatch, which calls
                    // this listener while it is unconsumed.
                    hardSdk.startBloodTest();
                }
            }
        });
    }

    @Override
    public Observable<Integer> measureHeartRate() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else {
                    if (hardSdk.isSyncing()) {
                        observableEmitter.onError(new DeviceException("同步过程中无法进行操作"));
                        return;
                    }
                    hardSdk.startRateTest();

                    // The single 0 is emitted as soon as the command is issued and is not a
                    // measured rate. Rates reach listeners through onHeartRateChanged, for example
                    // a HeartRateCallback added via registerRealTimeCallback.
                    observableEmitter.onNext(0);
                }
            }
        });
    }


    @Override
    public Observable<Boolean> sendMessage(final int type, final String content) {
        // Sends without waiting for a reply: true is emitted right after the command reaches the
        // SDK, with no device acknowledgement, and the stream does not complete. A disconnected
        // device is reported before the sync-busy error.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else if (!hardSdk.isSyncing()) {
                    Logy.d("发送了消息2: " + content);
                    hardSdk.sendQQWeChatTypeCommand(type, content);
                    observableEmitter.onNext(true);
                } else {
                    observableEmitter.onError(new DeviceException("同步过程中无法进行操作"));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> removeMessage(final int type, final long time) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    // Unlike the other operations, the not-connected error is skipped when the
                    // subscriber has already been disposed.
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(new DeviceException("Device is not connect"));
                    }
                } else if (!hardSdk.isSyncing()) {
                    Logy.d("移除消息: " + type);
                    hardSdk.removeNotice(type, "", time);
                    observableEmitter.onNext(true);
                } else {
                    observableEmitter.onError(new DeviceException("同步过程中无法进行操作"));
                }
            }
        });
    }

    /**
     * Not part of DeviceDelegate, so callers need this concrete class. The paired device is
     * checked when readClock is called, not at subscribe. If its factory name is WYP in any case,
     * the alarms are read from the bracelet. Otherwise the list from AppArgs.getAlarm, read at
     * call time, is emitted once.
     */
    public Observable<List<Clock>> readClock(final int type) {
        Logy.d("开始 读readClock.......");
        if (AppArgs.getPairedDevice() != null && AppArgs.getPairedDevice().factoryName.equalsIgnoreCase("WYP")) {
            return Observable.create(new ObservableOnSubscribe<List<Clock>>() {
                @Override
                public void subscribe(final ObservableEmitter<List<Clock>> observableEmitter) throws Exception {

                    Logy.d("开始 读readClock...isDevConnected...." + hardSdk.isDevConnected() + "  isSyncing:." + hardSdk.isSyncing());
                    if (!hardSdk.isDevConnected()) {
                        observableEmitter.onError(new DeviceException("Device is not connect"));
                        return;
                    } else if (hardSdk.isSyncing()) {
                        observableEmitter.onError(new DeviceException("Device is busy"));
                        return;
                    }

                    // Waits for FLAG_CLOCK_LIST and casts its payload to a List of Clock. It emits
                    // that list without completing, then consumes itself; other flags pass through
                    // untouched.
                    localCallbackList.add(new SimpleDeviceCallback() {
                        @Override
                        public void onCallbackResult(int flag, boolean state, Object obj) {
                            if (flag == HardSdk.FLAG_CLOCK_LIST) {
                                List<Clock> cList = (List<Clock>) obj;
                                observableEmitter.onNext(cList);
                                Logy.d("获取闹钟: %s", cList);
                                setConsumed();
                            }
                        }
                    });
                    hardSdk.readClock();
                }
            });
        } else {
            return Observable.just(AppArgs.getAlarm());
        }
    }

    @Override
    public Observable<Boolean> sendMessage(final int type, final String content, final long time) {
        // This log runs when the Observable is built, even if it is never subscribed. The rest
        // runs per subscription and matches the two-argument overload, but it also passes time to
        // the SDK.
        Logy.d("发送了消息1: " + content + "type:" + type);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
                if (!hardSdk.isDevConnected()) {
                    observableEmitter.onError(new DeviceException("Device is not connect"));
                } else if (!hardSdk.isSyncing()) {
                    Logy.d("发送了消息2: " + content);
                    hardSdk.sendQQWeChatTypeCommand(type, content, time);
                    observableEmitter.onNext(true);
                } else {
                    observableEmitter.onError(new DeviceException("同步过程中无法进行操作"));
                }
            }
        });
    }

    /**
     * Central dispatch for flag events. Disconnect, connect, timeout and find-phone flags are
     * first sent through LocalBroadcastManager, which reaches only receivers inside this app.
     * Every flag, listed or not, then goes to the listeners.
     */
    @Override
    public void onCallbackResult(int flag, boolean state, Object obj) {
        switch (flag) {
            case HardSdk.FLAG_DISCONNECTED:
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE"));
                break;
            case HardSdk.FLAG_CONNECTED:
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE"));
                break;
            case HardSdk.FLAG_CONNECT_TIMEOUT:
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.rennotec.goldeneast.ACTION_CONNECT_TIMEOUT"));
                break;
            case HardSdk.FLAG_FIND_PHONE:
                Logy.d("找手机 AppArgs.getFindPhoneToggle()：" + AppArgs.getFindPhoneToggle());
                // Find-phone starts RemindService as well as sending the broadcast; the toggle
                // value is only logged here, not checked.
                context.startService(new Intent(context, RemindService.class));
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.rennotec.goldeneast.FIND_PHONE"));
                break;
        }

        // Listeners still active receive the event, and those already consumed before this
        // dispatch are collected for removal. A listener that consumes itself during this call is
        // skipped and removed on the next event. For example, the version listener consumed on
        // FLAG_VERSION is dropped when the following event arrives.
        for (DeviceCallback callback : localCallbackList) {
            if (!callback.isConsume()) {
                callback.onCallbackResult(flag, state, obj);
            } else {
                tempCallbackList.add(callback);
            }
        }
        // Pruning after the loop keeps the listener set fixed for this event, and pendingList
        // entries join in time for the next one.
        localCallbackList.addAll(pendingList);
        pendingList.clear();
        localCallbackList.removeAll(tempCallbackList);
        tempCallbackList.clear();
        Logy.i("onCallbackResult flag: " + flag + "state: " + state);

    }

    /**
     * Adds a long-lived listener that hears every SDK event until it is unregistered or calls
     * setConsumed, after which dispatch drops it.
     */
    public void registerRealTimeCallback(SimpleDeviceCallback callback) {
        localCallbackList.add(callback);
    }

    public void unRegisterRealTimeCallback(SimpleDeviceCallback callback) {
        // Removes by equality; removing a listener that is not in the list changes nothing.
        localCallbackList.remove(callback);
    }

    /**
     * Step, sleep, heart-rate and blood-pressure events use the same fan-out and pruning as
     * onCallbackResult but send no broadcasts.
     */
    @Override
    public void onStepChanged(int allStep, float allDistance, int allCalorie, boolean isCurrentSteps) {
        for (DeviceCallback callback : localCallbackList) {
            if (!callback.isConsume()) {
                callback.onStepChanged(allStep, allDistance, allCalorie, isCurrentSteps);
            } else {
                tempCallbackList.add(callback);
            }
        }

        localCallbackList.addAll(pendingList);
        pendingList.clear();
        localCallbackList.removeAll(tempCallbackList);
        tempCallbackList.clear();
    }

    @Override
    public void onSleepChanged(int lightCount, int deepCount, int totalTime, int[] sleepStates, int[] hour, int[] time) {
        for (DeviceCallback callback : localCallbackList) {
            if (!callback.isConsume()) {
                callback.onSleepChanged(lightCount, deepCount, totalTime, sleepStates, hour, time);
            } else {
                tempCallbackList.add(callback);
            }
        }

        localCallbackList.addAll(pendingList);
        pendingList.clear();
        localCallbackList.removeAll(tempCallbackList);
        tempCallbackList.clear();
    }

    @Override
    public void onHeartRateChanged(int rateNumber, int status) {
        for (DeviceCallback callback : localCallbackList) {
            if (!callback.isConsume()) {
                callback.onHeartRateChanged(rateNumber, status);
            } else {
                tempCallbackList.add(callback);
            }
        }

        localCallbackList.addAll(pendingList);
        pendingList.clear();
        localCallbackList.removeAll(tempCallbackList);
        tempCallbackList.clear();
    }

    /**
     * A measureBlood listener receives this event, emits and completes, then consumes itself, so
     * it is pruned on the next event.
     */
    @Override
    public void onBloodPressureChanged(int highPressure, int lowPressure, int status) {
        for (DeviceCallback callback : localCallbackList) {
            if (!callback.isConsume()) {
                callback.onBloodPressureChanged(highPressure, lowPressure, status);
            } else {
                tempCallbackList.add(callback);
            }
        }

        localCallbackList.addAll(pendingList);
        pendingList.clear();
        localCallbackList.removeAll(tempCallbackList);
        tempCallbackList.clear();
    }

}
