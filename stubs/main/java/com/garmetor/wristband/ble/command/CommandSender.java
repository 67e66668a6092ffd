package com.garmetor.wristband.ble.command;

import android.content.Context;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.performer.PerformerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A stand-in for the band's wire protocol, which is not in the tree: the command sender. Each
 * command goes to the StandInBand the connection attached (false, not sent, when there is none),
 * is recorded in its sent list, is reported sent (onToggleResult with the command's
 * PerformerListener.TYPE_* code) and is answered from the band's state through the
 * ManagerCallback. The unbind and the real-time opens are also told to the RequestListener.
 */
public class CommandSender {

    /**
     * Told when the unbind or a real-time open (healthy type 0 to 3) goes out and when the band
     * answers it.
     */
    public interface RequestListener {
        void onUserUnBindSent();

        void onUserUnBindResult(boolean success);

        void onOpenHealthySent(int type);

        void onOpenHealthyResult(int type, boolean success);
    }

    private final ManagerCallback callback;
    private StandInBand band;
    private TryTimeStrategy strategy;
    private RequestListener requestListener;

    public CommandSender(Context context, ManagerCallback callback) {
        this.callback = callback;
    }

    public void setTryTimeStrategy(TryTimeStrategy strategy) {
        this.strategy = strategy;
    }

    public TryTimeStrategy getTryTimeStrategy() {
        return strategy;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void attach(StandInBand band) {
        this.band = band;
    }

    public void detach() {
        band = null;
    }

    public StandInBand getBand() {
        return band;
    }

    /**
     * The stand-in keeps no requests in flight, so a reset has nothing to drop.
     */
    public void reset() {
    }

    private boolean send(int type, String command) {
        if (band == null) {
            return false;
        }
        band.sent.add(command);
        callback.onToggleResult(true, type);
        return true;
    }

    public boolean userUnBind() {
        if (!send(PerformerListener.TYPE_NONE, "userUnBind")) {
            return false;
        }
        requestListener.onUserUnBindSent();
        band.boundUserId = null;
        requestListener.onUserUnBindResult(true);
        return true;
    }

    public boolean setUserInfo(boolean isMan, Date birthday, int height, int weight) {
        return send(PerformerListener.TYPE_SET_USER_INFO, "setUserInfo " + isMan + " " + height + " " + weight);
    }

    public boolean setWearWay(boolean wearLeft) {
        return send(PerformerListener.TYPE_SET_WEAR_WAY, "setWearWay " + wearLeft);
    }

    public boolean requestWristbandVersion() {
        if (!send(PerformerListener.TYPE_REQUEST_WRISTBAND_VERSION, "requestWristbandVersion")) {
            return false;
        }
        callback.onVersion(band.config.getWristbandVersion());
        return true;
    }

    public boolean findWristband() {
        return send(PerformerListener.TYPE_FIND_WRISTBAND, "findWristband");
    }

    public boolean requestWristbandConfig() {
        if (!send(PerformerListener.TYPE_REQUEST_WRISTBAND_CONFIG, "requestWristbandConfig")) {
            return false;
        }
        callback.onWristbandConfig(band.config);
        return true;
    }

    public boolean setHealthyConfig(HealthyConfig config) {
        if (!send(PerformerListener.TYPE_SET_HEALTHY_CONFIG, "setHealthyConfig")) {
            return false;
        }
        band.config.setHealthyConfig(config);
        return true;
    }

    public boolean requestBattery() {
        if (!send(PerformerListener.TYPE_REQUEST_BATTERY, "requestBattery")) {
            return false;
        }
        callback.onBatteryLevel(band.battery, band.charging);
        return true;
    }

    public boolean setFunctionConfig(FunctionConfig config) {
        if (!send(PerformerListener.TYPE_SET_FUNCTION_CONFIG, "setFunctionConfig")) {
            return false;
        }
        band.config.setFunctionConfig(config);
        return true;
    }

    public boolean setNotificationConfig(NotificationConfig config) {
        if (!send(PerformerListener.TYPE_SET_NOTIFICATION_CONFIG, "setNotificationConfig")) {
            return false;
        }
        band.notificationConfig = config;
        return true;
    }

    public boolean requestNotificationConfig() {
        if (!send(PerformerListener.TYPE_REQUEST_NOTIFICATION_CONFIG, "requestNotificationConfig")) {
            return false;
        }
        callback.onNotificationConfig(band.notificationConfig);
        return true;
    }

    public boolean setSedentaryConfig(SedentaryConfig config) {
        if (!send(PerformerListener.TYPE_SET_SEDENTARY_CONFIG, "setSedentaryConfig")) {
            return false;
        }
        band.config.setSedentaryConfig(config);
        return true;
    }

    public boolean setAlarmList(List<WristbandAlarm> list) {
        if (!send(PerformerListener.TYPE_SET_ALARM_LIST, "setAlarmList " + list.size())) {
            return false;
        }
        band.alarms.clear();
        band.alarms.addAll(list);
        return true;
    }

    public boolean requestAlarmList() {
        if (!send(PerformerListener.TYPE_REQUEST_ALARM_LIST, "requestAlarmList")) {
            return false;
        }
        callback.onAlarmList(new ArrayList<>(band.alarms));
        return true;
    }

    public boolean requestEnterOTA() {
        if (!send(PerformerListener.TYPE_REQUEST_ENTER_OTA, "requestEnterOTA")) {
            return false;
        }
        boolean enter = band.battery >= StandInBand.OTA_MIN_BATTERY;
        callback.onSwitchResult(enter, enter ? 0 : 1);
        return true;
    }

    /**
     * null restores the band's default pages.
     */
    public boolean setPageConfig(PageConfig config) {
        if (!send(PerformerListener.TYPE_SET_PAGE_CONFIG, "setPageConfig")) {
            return false;
        }
        band.config.setPageConfig(config == null ? new PageConfig() : config);
        return true;
    }

    public boolean setCameraStatus(boolean isEnter) {
        return send(PerformerListener.TYPE_SET_CAMERA_STATUS, "setCameraStatus " + isEnter);
    }

    public boolean sendNotification(WristbandNotification notification) {
        return send(PerformerListener.TYPE_NONE, "sendNotification " + notification.getType() + " " + notification.getName());
    }

    public boolean setWeather(int temperature, int type, String city) {
        return send(PerformerListener.TYPE_SET_WEATHER, "setWeather " + temperature + " " + type + " " + city);
    }

    public boolean setDrinkWaterConfig(DrinkWaterConfig config) {
        if (!send(PerformerListener.TYPE_SET_DRINK_WATER_CONFIG, "setDrinkWaterConfig")) {
            return false;
        }
        band.config.setDrinkWaterConfig(config);
        return true;
    }

    public boolean setBloodPressureConfig(BloodPressureConfig config) {
        if (!send(PerformerListener.TYPE_SET_BLOOD_PRESSURE_CONFIG, "setBloodPressureConfig")) {
            return false;
        }
        band.config.setBloodPressureConfig(config);
        return true;
    }

    /**
     * The band takes an open it can measure (a reading above 0; steps always) and sends one
     * reading at once.
     */
    private boolean open(int type, String command, int hr, int oxygen, int pressure) {
        if (!send(PerformerListener.TYPE_NONE, command)) {
            return false;
        }
        requestListener.onOpenHealthySent(type);
        boolean measures = type == 3 || hr + oxygen + pressure > 0;
        requestListener.onOpenHealthyResult(type, measures);
        if (measures && type != 3) {
            Calendar now = Calendar.getInstance();
            callback.onHealthyData(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), hr, oxygen, pressure);
        }
        return true;
    }

    public boolean openHeartRate() {
        return open(0, "openHeartRate", band == null ? 0 : band.heartRate, 0, 0);
    }

    public boolean openBloodOxygen() {
        return open(1, "openBloodOxygen", 0, band == null ? 0 : band.bloodOxygen, 0);
    }

    public boolean openPressure() {
        return open(2, "openPressure", 0, 0, band == null ? 0 : band.systolic << 8 | band.diastolic);
    }

    public boolean openRealTimeStep() {
        return open(3, "openRealTimeStep", 0, 0, 0);
    }

    public boolean closeHeartRate() {
        return send(PerformerListener.TYPE_NONE, "closeHeartRate");
    }

    public boolean closeBloodOxygen() {
        return send(PerformerListener.TYPE_NONE, "closeBloodOxygen");
    }

    public boolean closePressure() {
        return send(PerformerListener.TYPE_NONE, "closePressure");
    }

    public boolean closeRealTimeStep() {
        return send(PerformerListener.TYPE_NONE, "closeRealTimeStep");
    }
}
