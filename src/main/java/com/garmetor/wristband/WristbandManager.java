/*
 * Routes app requests to a Bluetooth LE wristband and carries its replies back to listeners on the
 * Android main thread. Outgoing commands pass a connection check and then go to one shared
 * CommandSender, which the connection object also wraps. Replies come from four sources: the
 * sender, the connection, the timeout helper and the sync helper. Most are packed into a Message
 * and posted to a handler on the main looper, which unpacks them into the base class's notify
 * methods. Raw sync records are the exception and go straight to notifySyncDataResult on the
 * calling thread.
 */
package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.ble.command.CommandSender;
import com.garmetor.wristband.ble.command.ManagerCallback;
import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.connector.ConnectorListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * Package-private implementation of the base manager. It owns the helpers and the handler, and
 * wires each helper's listener to postMessage in the constructor.
 */
class WristbandManager extends WristbandBaseManager {

    private static final String TAG = "WristbandManager";
    private static final boolean DEBUG = false;

    /**
     * Package-visible so the handler can reset it and other package code can reach it. The
     * connection, the timeout helper and the sync helper all end up sharing this one sender.
     */
    CommandSender commandSender;

    private MessageHandler messageHandler;

    private WristbandConnection connection;
    private TimeOutHelper timeOutHelper;
    private SyncDataHelper syncDataHelper;

    /**
     * Receives replies decoded by the sender. Each one is posted with zero delay, so listeners run
     * later on the main looper rather than inside the sender's callback; -1 marks an unused int
     * argument.
     */
    ManagerCallback commandCallback = new ManagerCallback() {

        @Override
        public void onConnectionReset() {
            postMessage(MessageHandler.MSG_CONNECTION_RESET, null, -1, -1, 0);
        }

        @Override
        public void onBatteryLevel(int batteryLevel, int isCharging) {
            postMessage(MessageHandler.MSG_BATTERY_LEVEL, null, batteryLevel, isCharging, 0);
        }

        @Override
        public void onHealthyData(int hour, int minute, int hr, int bloodOxygen, int bloodPressureFlag) {
            // A Message carries only two int arguments, so the five healthy-data values travel as
            // an int array in obj. The handler rejects any array that is not exactly five long.
            int[] temps = new int[]{hour, minute, hr, bloodOxygen, bloodPressureFlag};
            postMessage(MessageHandler.MSG_HEALTHY_DATA, temps, -1, -1, 0);
        }

        @Override
        public void onWristbandConfig(WristbandConfig config) {
            postMessage(MessageHandler.MSG_WRISTBAND_CONFIG, config, -1, -1, 0);
        }

        @Override
        public void onVersion(WristbandVersion version) {
            postMessage(MessageHandler.MSG_VERSION, version, -1, -1, 0);
        }

        @Override
        public void onNotificationConfig(NotificationConfig config) {
            postMessage(MessageHandler.MSG_NOTIFICATION_CONFIG, config, -1, -1, 0);
        }

        @Override
        public void onAlarmList(List<WristbandAlarm> alarmList) {
            postMessage(MessageHandler.MSG_ALARM_LIST, alarmList, -1, -1, 0);
        }

        @Override
        public void onSwitchResult(boolean success, int type) {
            // The success flag goes boxed into obj and the type into arg1. The same layout is used
            // for toggle, unbind and healthy-opened results, and the handler reads them back with
            // the matching casts.
            postMessage(MessageHandler.MSG_SWITCH_RESULT, success, type, -1, 0);
        }

        @Override
        public void onSyncStopped() {
            postMessage(MessageHandler.MSG_SYNC_STOPPED, null, -1, -1, 0);
        }

        @Override
        public void onToggleResult(boolean success, int type) {
            postMessage(MessageHandler.MSG_TOGGLE_RESULT, success, type, -1, 0);
        }
    };

    /**
     * Connection events are handed over to the main thread the same way. The connect config rides
     * in obj so the handler can pull the firmware version out of it.
     */
    private ConnectorListener connectorListener = new ConnectorListener() {

        @Override
        public void onConnect(WristbandConfig config) {
            postMessage(MessageHandler.MSG_CONNECTED, config, -1, -1, 0);
        }

        @Override
        public void onDisconnect(boolean isCloseActive, boolean reconnect) {
            // The two flags are encoded as 1 or 0 in arg1 and arg2. The handler decodes them with
            // == 1, so for example isCloseActive true with reconnect false arrives as arg1 1, arg2
            // 0.
            postMessage(MessageHandler.MSG_DISCONNECTED, null, isCloseActive ? 1 : 0, reconnect ? 1 : 0, 0);
        }

        @Override
        public void onConnectFailed(int failedCode) {
            postMessage(MessageHandler.MSG_CONNECT_FAILED, null, failedCode, -1, 0);
        }
    };

    /**
     * Results reported by the timeout helper, which is built with this manager and reports unbind
     * and open-real-time outcomes.
     */
    private TimeOutHelper.TimeOutHelperListener timeOutListener = new TimeOutHelper.TimeOutHelperListener() {

        @Override
        public void onUserUnBind(boolean success) {
            postMessage(MessageHandler.MSG_USER_UNBIND, success, -1, -1, 0);
        }

        @Override
        public void onOpenHealthyRealTimeData(int type, boolean success) {
            postMessage(MessageHandler.MSG_HEALTHY_OPENED, success, type, -1, 0);
        }
    };

    private SyncDataHelper.SyncCallback syncCallback = new SyncDataHelper.SyncCallback() {

        @Override
        public void onSyncDataStart(boolean success) {
            postMessage(MessageHandler.MSG_SYNC_STARTED, success, -1, -1, 0);
        }

        @Override
        public void onSyncDataResult(List<SyncRawData> dataList) {
            // The only callback that is not posted: the data list is delivered synchronously on
            // whatever thread the sync helper calls from.
            notifySyncDataResult(dataList);
        }

        @Override
        public void onSyncDataEnd(boolean success) {
            postMessage(MessageHandler.MSG_SYNC_ENDED, success, -1, -1, 0);
        }

        @Override
        public void onTodayTotalDataResult(TodayTotalData todayTotalData) {
            postMessage(MessageHandler.MSG_TODAY_TOTAL, todayTotalData, -1, -1, 0);
        }
    };

    /**
     * The sender must exist before the connection, because the connection is built around it. The
     * helpers receive this manager itself, so they can reach its state.
     */
    public WristbandManager(Context context) {
        super(context);

        commandSender = new CommandSender(context, commandCallback);
        // The handler is bound to the main looper no matter which thread constructs the manager.
        // It holds the manager only weakly, so queued messages do not keep it alive.
        messageHandler = new MessageHandler(Looper.getMainLooper(), this);
        connection = new WristbandConnection(commandSender);
        connection.setConnectorListener(connectorListener);
        timeOutHelper = new TimeOutHelper(this);
        timeOutHelper.setListener(timeOutListener);
        syncDataHelper = new SyncDataHelper(this, syncCallback);
    }

    /**
     * Takes a Message from the handler's pool with all four fields filled in. Every call shown
     * passes a delay of 0, so messages are queued for the next turn of the main looper in posting
     * order.
     */
    private void postMessage(int what, Object obj, int arg1, int arg2, long delay) {
        Message message = messageHandler.obtainMessage(what, arg1, arg2, obj);
        messageHandler.sendMessageDelayed(message, delay);
    }

    @Override
    public void connectWithBind(String address, IWristbandUser user) {
        connection.connectWithBind(address, user);
    }

    @Override
    public void connectWithBind(BluetoothDevice device, IWristbandUser user) {
        connection.connectWithBind(device, user);
    }

    @Override
    public void connectWithLogin(String address, IWristbandUser user) {
        connection.connectWithLogin(address, user);
    }

    @Override
    public void connectWithLogin(BluetoothDevice device, IWristbandUser user) {
        connection.connectWithLogin(device, user);
    }

    @Override
    public void close() {
        connection.close();
    }

    @Override
    public void setTryTimeStrategy(TryTimeStrategy strategy) {
        commandSender.setTryTimeStrategy(strategy);
    }

    @Override
    public boolean isConnect() {
        return connection.isConnect();
    }

    @Override
    public boolean userUnBind() {
        // The && short-circuits: while disconnected the sender is never called and false is
        // returned. A true result only means the command was accepted; the outcome arrives later
        // through the timeout listener as MSG_USER_UNBIND.
        return isConnect() && commandSender.userUnBind();
    }

    @Override
    public boolean cmd_setUserInfo(boolean isMan, Date birthday, int height, int weight) {
        // The user info is stored on the connection before the connection check. The value is
        // recorded even when nothing is sent and the method returns false.
        connection.setUserInfo(isMan, birthday, height, weight);

        return isConnect() && commandSender.setUserInfo(isMan, birthday, height, weight);
    }

    @Override
    public boolean cmd_setWearWay(boolean wearLeft) {
        // Same pattern as user info: the wear side is recorded on the connection first, then sent
        // only if connected.
        connection.setWearWay(wearLeft);

        return isConnect() && commandSender.setWearWay(wearLeft);
    }

    @Override
    public boolean cmd_requestWristbandVersion() {
        // Every cmd_ method below follows one rule. It returns false without touching the sender
        // when disconnected; otherwise it returns whatever the sender reports for queuing the
        // command.
        return isConnect() && commandSender.requestWristbandVersion();
    }

    @Override
    public boolean cmd_findWristband() {
        return isConnect() && commandSender.findWristband();
    }

    @Override
    public boolean cmd_requestWristbandConfig() {
        return isConnect() && commandSender.requestWristbandConfig();
    }

    @Override
    public boolean cmd_setHealthyConfig(HealthyConfig config) {
        return isConnect() && commandSender.setHealthyConfig(config);
    }

    @Override
    public boolean cmd_requestBattery() {
        return isConnect() && commandSender.requestBattery();
    }

    @Override
    public boolean cmd_setFunctionConfig(FunctionConfig config) {
        return isConnect() && commandSender.setFunctionConfig(config);
    }

    @Override
    public boolean cmd_setNotificationConfig(NotificationConfig config) {
        return isConnect() && commandSender.setNotificationConfig(config);
    }

    @Override
    public boolean cmd_requestNotificationConfig() {
        return isConnect() && commandSender.requestNotificationConfig();
    }

    @Override
    public boolean cmd_setSedentaryConfig(SedentaryConfig config) {
        return isConnect() && commandSender.setSedentaryConfig(config);
    }

    @Override
    public boolean cmd_setAlarmList(List<WristbandAlarm> list) {
        return isConnect() && commandSender.setAlarmList(list);
    }

    @Override
    public boolean cmd_requestAlarmList() {
        return isConnect() && commandSender.requestAlarmList();
    }

    @Override
    public boolean cmd_requestEnterOTA() {
        return isConnect() && commandSender.requestEnterOTA();
    }

    @Override
    public boolean cmd_setPageConfig(PageConfig config) {
        return isConnect() && commandSender.setPageConfig(config);
    }

    @Override
    public boolean cmd_setCameraStatus(boolean isEnter) {
        return isConnect() && commandSender.setCameraStatus(isEnter);
    }

    @Override
    public boolean sendWristbandNotification(WristbandNotification notification) {
        // Guarded by the same connection check as the cmd_ methods, but forwards to the sender's
        // sendNotification.
        return isConnect() && commandSender.sendNotification(notification);
    }

    @Override
    public boolean cmd_setWeather(int temperature, int type, String city) {
        return isConnect() && commandSender.setWeather(temperature, type, city);
    }

    @Override
    public boolean cmd_setDrinkWaterConfig(DrinkWaterConfig config) {
        return isConnect() && commandSender.setDrinkWaterConfig(config);
    }

    @Override
    public boolean cmd_setBloodPressureConfig(BloodPressureConfig config) {
        // Like user info and wear way, the blood-pressure config is kept on the connection
        // regardless of the connection state.
        connection.setBloodPressureConfig(config);

        return isConnect() && commandSender.setBloodPressureConfig(config);
    }

    @Override
    public boolean openHealthyRealTimeData(int type) {
        // Type codes: 0 heart rate, 1 blood oxygen, 2 pressure, 3 real-time step. Any other code,
        // or a disconnected band, falls through to false with nothing sent.
        if (isConnect()) {
            switch (type) {
                case 0:
                    return commandSender.openHeartRate();
                case 1:
                    return commandSender.openBloodOxygen();
                case 2:
                    return commandSender.openPressure();
                case 3:
                    return commandSender.openRealTimeStep();
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean closeHealthyRealTimeData(int type) {
        // Unlike open, close always returns true. The close command is sent only when connected
        // and the type is 0 to 3, but the timeout cancel and the closed event happen in every
        // case, even for an unknown type.
        if (isConnect()) {
            switch (type) {
                case 0:
                    commandSender.closeHeartRate();
                    break;
                case 1:
                    commandSender.closeBloodOxygen();
                    break;
                case 2:
                    commandSender.closePressure();
                    break;
                case 3:
                    commandSender.closeRealTimeStep();
                    break;
            }
        }

        // Cancels the timeout the helper keeps for this type, whether or not a close command
        // actually went out.
        timeOutHelper.cancelHealthyTimeOut(type);

        // Posted rather than delivered directly, so onClose reaches listeners on the main thread
        // after any messages already queued.
        postMessage(MessageHandler.MSG_HEALTHY_CLOSED, null, type, -1, 0);

        return true;
    }

    @Override
    public boolean syncData() {
        // Returns false when disconnected; otherwise returns whether the sync helper agreed to
        // start. Start, end and today-total results come back through syncCallback.
        return isConnect() && syncDataHelper.startSync();
    }

    /**
     * Package-private accessor so other package classes can use the shared connection object.
     */
    WristbandConnection getConnection() {
        return connection;
    }

    /**
     * Delivers the callbacks on the main looper.
     */
    private static class MessageHandler extends Handler {

        /**
         * The what codes only need to be distinct within this handler. Each sender above must
         * agree with the case below on which field carries obj and which carry arg1 and arg2.
         */
        private static final int MSG_CONNECTED = 0;
        private static final int MSG_DISCONNECTED = 1;
        private static final int MSG_CONNECT_FAILED = 2;
        private static final int MSG_SWITCH_RESULT = 3;
        private static final int MSG_TOGGLE_RESULT = 4;
        private static final int MSG_ALARM_LIST = 5;
        private static final int MSG_NOTIFICATION_CONFIG = 6;
        private static final int MSG_VERSION = 7;
        private static final int MSG_WRISTBAND_CONFIG = 8;
        private static final int MSG_BATTERY_LEVEL = 9;
        private static final int MSG_CONNECTION_RESET = 10;
        private static final int MSG_USER_UNBIND = 11;
        private static final int MSG_HEALTHY_OPENED = 12;
        private static final int MSG_HEALTHY_CLOSED = 13;
        private static final int MSG_HEALTHY_DATA = 14;
        private static final int MSG_SYNC_STOPPED = 15;
        private static final int MSG_SYNC_STARTED = 16;
        private static final int MSG_SYNC_ENDED = 17;
        private static final int MSG_TODAY_TOTAL = 18;

        /**
         * A weak reference, so a pending message cannot stop the manager from being collected.
         */
        private WeakReference<WristbandManager> mw_manager;

        public MessageHandler(Looper looper, WristbandManager manager) {
            super(looper);

            mw_manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the manager has already been collected, the message is dropped silently.
            WristbandManager manager = mw_manager.get();
            if (manager != null) {
                switch (msg.what) {
                    case MSG_CONNECTED:
                        WristbandConfig config = (WristbandConfig) msg.obj;
                        // The version is handed to the sync helper before listeners are notified.
                        // That way a sync started from a connect listener already has it.
                        manager.syncDataHelper.setWristbandVersion(config.getWristbandVersion());
                        manager.notifyConnect(config);
                        break;
                    case MSG_DISCONNECTED:
                        manager.notifyDisconnect(msg.arg1 == 1, msg.arg2 == 1);
                        break;
                    case MSG_CONNECT_FAILED:
                        manager.notifyConnectFailed(msg.arg1);
                        break;
                    case MSG_SWITCH_RESULT:
                        manager.notifySwitchResult((Boolean) msg.obj, msg.arg1);
                        break;
                    case MSG_TOGGLE_RESULT:
                        manager.notifyToggleResult((Boolean) msg.obj, msg.arg1);
                        break;
                    case MSG_ALARM_LIST:
                        manager.notifyAlarmList((List<WristbandAlarm>) msg.obj);
                        break;
                    case MSG_NOTIFICATION_CONFIG:
                        manager.notifyNotificationConfig((NotificationConfig) msg.obj);
                        break;
                    case MSG_VERSION:
                        manager.notifyVersion((WristbandVersion) msg.obj);
                        break;
                    case MSG_WRISTBAND_CONFIG:
                        manager.notifyWristbandConfig((WristbandConfig) msg.obj);
                        break;
                    case MSG_BATTERY_LEVEL:
                        manager.notifyBatteryLevel(msg.arg1, msg.arg2);
                        break;
                    case MSG_CONNECTION_RESET:
                        manager.notifyConnectionReset();
                        // Listeners hear of the reset first, then the sender's own state is reset.
                        manager.commandSender.reset();
                        break;
                    case MSG_USER_UNBIND:
                        manager.notifyUserUnBind((Boolean) msg.obj);
                        // The connection is closed after the unbind result is reported, whether
                        // the unbind succeeded or not.
                        manager.close();
                        break;
                    case MSG_HEALTHY_OPENED:
                        manager.notifyOpenHealthyRealTimeData(msg.arg1, (Boolean) msg.obj);
                        break;
                    case MSG_HEALTHY_CLOSED:
                        manager.notifyCloseHealthyRealTimeData(msg.arg1);
                        break;
                    case MSG_HEALTHY_DATA:
                        int[] temps = (int[]) msg.obj;
                        // Guards against a missing or wrongly sized array. The array from
                        // onHealthyData always has length 5, in the order hour, minute, heart
                        // rate, blood oxygen, blood-pressure flag.
                        if (temps != null && temps.length == 5) {
                            manager.notifyHealthyData(temps[0], temps[1], temps[2], temps[3], temps[4]);
                        }
                        break;
                    case MSG_SYNC_STOPPED:
                        manager.notifySyncStopped();
                        break;
                    case MSG_SYNC_STARTED:
                        manager.notifySyncDataStart((Boolean) msg.obj);
                        break;
                    case MSG_SYNC_ENDED:
                        manager.notifySyncDataEnd((Boolean) msg.obj);
                        break;
                    case MSG_TODAY_TOTAL:
                        // Any what code not listed above is ignored.
                        manager.notifyTodayTotalData((TodayTotalData) msg.obj);
                        break;
                }
            }
        }
    }
}
