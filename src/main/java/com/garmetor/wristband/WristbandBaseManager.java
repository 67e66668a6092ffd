/*
 * Declares the command surface a concrete manager implements, and the fan-out that carries the
 * band's events back to registered listeners. Two copy-on-write lists hold the listeners:
 * ConnectorListener for connect, disconnect and connect failure, and WristbandListener for
 * everything else. Each notify* method walks its list in registration order and calls the
 * same-named method on every entry. The notify* methods are package-private, so only code in this
 * package can raise events, while add and remove are public. What each abstract command's boolean
 * return means is left to the subclass.
 */
package com.garmetor.wristband;

import android.content.Context;

import com.garmetor.wristband.ble.command.ManagerCallback;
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
import com.garmetor.wristband.connector.IDeviceConnector;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The manager's face: the commands, and the notify* methods that hand the band's events to the
 * listeners. The connect events go to the ConnectorListeners, all others to the
 * WristbandListeners (the performer's proxy is one). Healthy types here are 0 heart rate, 1 blood
 * oxygen, 2 blood pressure, 3 real-time steps; cmd_setWeather takes the temperature first.
 */
public abstract class WristbandBaseManager implements IDeviceConnector {

    /**
     * The band's events after the manager has taken them in: the ManagerCallback events, and the
     * unbind, real-time and sync results. All come on the main thread except onSyncDataResult.
     */
    public interface WristbandListener extends ManagerCallback {

        void onUserUnBind(boolean success);

        void onOpenHealthyRealTimeData(int type, boolean success);

        /**
         * Unlike the open event, this carries no success flag, only the type that was closed.
         */
        void onCloseHealthyRealTimeData(int type);

        void onSyncDataStart(boolean success);

        /**
         * A batch of records; null when all are delivered.
         */
        void onSyncDataResult(List<SyncRawData> dataList);

        void onSyncDataEnd(boolean success);

        void onTodayTotalData(TodayTotalData data);
    }

    /**
     * Kept for subclasses; nothing in this class reads it.
     */
    protected final Context context;

    /**
     * Copy-on-write lets a listener add or remove listeners, itself included, from inside a
     * callback without a ConcurrentModificationException. Each loop iterates the snapshot taken
     * when it began, so a listener added mid-notify misses the event in progress.
     */
    private final List<ConnectorListener> connectorListeners = new CopyOnWriteArrayList<>();
    /**
     * Same copy-on-write list for WristbandListeners. Because onSyncDataResult is delivered off
     * the main thread, adds and removes here may overlap with delivery without external locking.
     */
    private final List<WristbandListener> listeners = new CopyOnWriteArrayList<>();

    public WristbandBaseManager(Context context) {
        this.context = context;
    }

    @Override
    public void addConnectorListener(ConnectorListener listener) {
        // Duplicates are not rejected: adding one listener twice delivers every event to it twice,
        // and one remove drops only the first of the two entries.
        connectorListeners.add(listener);
    }

    @Override
    public void removeConnectorListener(ConnectorListener listener) {
        connectorListeners.remove(listener);
    }

    /**
     * As with connector listeners, a repeated add means repeated delivery until removed as many
     * times.
     */
    public void addWristbandListener(WristbandListener listener) {
        listeners.add(listener);
    }

    public void removeWristbandListener(WristbandListener listener) {
        listeners.remove(listener);
    }

    public abstract boolean userUnBind();

    public abstract boolean cmd_setUserInfo(boolean isMan, Date birthday, int height, int weight);

    public abstract boolean cmd_setWearWay(boolean wearLeft);

    public abstract boolean cmd_requestWristbandVersion();

    public abstract boolean cmd_findWristband();

    public abstract boolean cmd_requestWristbandConfig();

    public abstract boolean cmd_setHealthyConfig(HealthyConfig config);

    public abstract boolean cmd_requestBattery();

    public abstract boolean cmd_setFunctionConfig(FunctionConfig config);

    public abstract boolean cmd_setNotificationConfig(NotificationConfig config);

    public abstract boolean cmd_requestNotificationConfig();

    public abstract boolean cmd_setSedentaryConfig(SedentaryConfig config);

    public abstract boolean cmd_setAlarmList(List<WristbandAlarm> list);

    public abstract boolean cmd_requestAlarmList();

    public abstract boolean cmd_requestEnterOTA();

    public abstract boolean cmd_setPageConfig(PageConfig config);

    public abstract boolean cmd_setCameraStatus(boolean isEnter);

    public abstract boolean sendWristbandNotification(WristbandNotification notification);

    public abstract boolean cmd_setWeather(int temperature, int type, String city);

    public abstract boolean cmd_setDrinkWaterConfig(DrinkWaterConfig config);

    public abstract boolean cmd_setBloodPressureConfig(BloodPressureConfig config);

    public abstract boolean openHealthyRealTimeData(int type);

    public abstract boolean closeHealthyRealTimeData(int type);

    public abstract boolean syncData();

    /**
     * Listeners run synchronously on the thread that calls notify. A listener that throws ends the
     * loop, and the ones after it miss that event. A WristbandListener that is not also a
     * ConnectorListener never sees connect events.
     */
    void notifyConnect(WristbandConfig config) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onConnect(config);
        }
    }

    /**
     * Both flags are forwarded unchanged; this class gives them no meaning of its own.
     */
    void notifyDisconnect(boolean isCloseActive, boolean reconnect) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onDisconnect(isCloseActive, reconnect);
        }
    }

    void notifyConnectFailed(int failedCode) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onConnectFailed(failedCode);
        }
    }

    /**
     * From here on, every notify goes to the WristbandListener list only.
     */
    void notifySwitchResult(boolean success, int type) {
        for (WristbandListener listener : listeners) {
            listener.onSwitchResult(success, type);
        }
    }

    void notifyToggleResult(boolean success, int type) {
        for (WristbandListener listener : listeners) {
            listener.onToggleResult(success, type);
        }
    }

    void notifyAlarmList(List<WristbandAlarm> alarmList) {
        for (WristbandListener listener : listeners) {
            listener.onAlarmList(alarmList);
        }
    }

    void notifyNotificationConfig(NotificationConfig config) {
        for (WristbandListener listener : listeners) {
            listener.onNotificationConfig(config);
        }
    }

    void notifyVersion(WristbandVersion version) {
        for (WristbandListener listener : listeners) {
            listener.onVersion(version);
        }
    }

    void notifyWristbandConfig(WristbandConfig config) {
        for (WristbandListener listener : listeners) {
            listener.onWristbandConfig(config);
        }
    }

    /**
     * isCharging travels as an int, not a boolean, and is forwarded exactly as received.
     */
    void notifyBatteryLevel(int batteryLevel, int isCharging) {
        for (WristbandListener listener : listeners) {
            listener.onBatteryLevel(batteryLevel, isCharging);
        }
    }

    void notifyConnectionReset() {
        for (WristbandListener listener : listeners) {
            listener.onConnectionReset();
        }
    }

    void notifyUserUnBind(boolean success) {
        for (WristbandListener listener : listeners) {
            listener.onUserUnBind(success);
        }
    }

    void notifyOpenHealthyRealTimeData(int type, boolean success) {
        for (WristbandListener listener : listeners) {
            listener.onOpenHealthyRealTimeData(type, success);
        }
    }

    void notifyCloseHealthyRealTimeData(int type) {
        for (WristbandListener listener : listeners) {
            listener.onCloseHealthyRealTimeData(type);
        }
    }

    /**
     * All five values are passed through in one call with no range or validity check.
     */
    void notifyHealthyData(int hour, int minute, int hr, int bloodOxygen, int bloodPressureFlag) {
        for (WristbandListener listener : listeners) {
            listener.onHealthyData(hour, minute, hr, bloodOxygen, bloodPressureFlag);
        }
    }

    void notifySyncStopped() {
        for (WristbandListener listener : listeners) {
            listener.onSyncStopped();
        }
    }

    void notifySyncDataStart(boolean success) {
        for (WristbandListener listener : listeners) {
            listener.onSyncDataStart(success);
        }
    }

    /**
     * Called once per batch and possibly from a background thread, in which case listeners run on
     * that thread too. A null list is forwarded as is and marks the end of delivery.
     */
    void notifySyncDataResult(List<SyncRawData> dataList) {
        for (WristbandListener listener : listeners) {
            listener.onSyncDataResult(dataList);
        }
    }

    void notifySyncDataEnd(boolean success) {
        for (WristbandListener listener : listeners) {
            listener.onSyncDataEnd(success);
        }
    }

    void notifyTodayTotalData(TodayTotalData data) {
        for (WristbandListener listener : listeners) {
            listener.onTodayTotalData(data);
        }
    }
}
