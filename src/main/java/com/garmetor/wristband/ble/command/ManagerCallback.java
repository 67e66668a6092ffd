package com.garmetor.wristband.ble.command;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.util.List;

/**
 * What CommandSender hears from the band, on whatever thread the link delivers it.
 */
public interface ManagerCallback {

    /**
     * onToggleResult types for what the band starts itself. Every other type is the
     * PerformerListener.TYPE_* code of a command whose sending ended, success telling whether it
     * went out.
     */
    int TOGGLE_FIND_PHONE = -1;
    int TOGGLE_TAKE_PHOTO = -2;

    /**
     * The link was set up again; requests still waiting will get no answer.
     */
    void onConnectionReset();

    /**
     * @param batteryLevel 0 to 100
     * @param isCharging   1 while charging, else 0
     */
    void onBatteryLevel(int batteryLevel, int isCharging);

    /**
     * A real-time reading taken at hour:minute. A value the band did not measure is 0.
     *
     * @param bloodPressureFlag systolic << 8 | diastolic, in mmHg
     */
    void onHealthyData(int hour, int minute, int hr, int bloodOxygen, int bloodPressureFlag);

    void onWristbandConfig(WristbandConfig config);

    void onVersion(WristbandVersion version);

    void onNotificationConfig(NotificationConfig config);

    void onAlarmList(List<WristbandAlarm> alarmList);

    /**
     * The band's answer to the request to switch into OTA mode.
     *
     * @param type the mode type the band gives; when it refuses, why (1: battery too low)
     */
    void onSwitchResult(boolean success, int type);

    /**
     * The history sync broke off.
     */
    void onSyncStopped();

    /**
     * @param type TOGGLE_FIND_PHONE, TOGGLE_TAKE_PHOTO or a command's PerformerListener.TYPE_* code
     */
    void onToggleResult(boolean success, int type);
}
