/*
 * Adapts a WristbandBaseManager to the IDevicePerformer interface in both directions. Commands go
 * down as direct calls on the manager and return its boolean; only the healthy-type and weather
 * arguments are rewritten. Events come up through the single managerListener, which the
 * constructor registers on the manager. Each handler walks the listeners list and calls the
 * matching PerformerListener method. The listeners list is the only mutable state: events that
 * arrive while it is empty are dropped, and handlers run on whatever thread the manager calls them
 * from.
 */
package com.garmetor.wristband.performer;

import com.garmetor.wristband.WristbandBaseManager;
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

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IDevicePerformer over a manager: commands go to the manager, the manager's events come back
 * as PerformerListener calls. Where the two faces differ it maps between them:
 * <ul>
 * <li>cmd_setWeather: (climateType, temperature, city) here, (temperature, type, city) on the
 * manager; a null city is sent as "bj".</li>
 * <li>Healthy types: 0 to 2 (heart rate, blood oxygen, blood pressure) are the same on both faces.
 * Respiratory rate (3 here) the manager cannot measure, so it is refused; the manager's 3
 * (real-time steps) has no code here, so its events are not passed on.</li>
 * <li>A real-time reading (hour, minute, hr, oxygen, systolic << 8 | diastolic) becomes one
 * onResultHealthyRealTimeData per measured value; blood pressure as (DBP, SBP, DBP, 1 done).</li>
 * <li>The band's toggles become onFindPhone, onCameraTakePhoto or onCommandSend, its answer to the
 * OTA request onResponseEnterOTA, a broken-off sync onSyncDataEnd(false).</li>
 * </ul>
 */
public class PerformerProxy implements IDevicePerformer {

    /**
     * Climate types for cmd_setWeather.
     */
    public static final int WEATHER_CLIMATE_CLEAR = 0;
    public static final int WEATHER_CLIMATE_CLOUDY = 1;
    public static final int WEATHER_CLIMATE_OVERCAST = 2;
    public static final int WEATHER_CLIMATE_RAIN = 3;
    public static final int WEATHER_CLIMATE_SNOW = 4;
    public static final int WEATHER_CLIMATE_FOG = 5;

    /**
     * Passed to the manager as the city whenever cmd_setWeather gets null; any non-null name goes
     * through unchanged.
     */
    private static final String DEFAULT_CITY = "bj";
    /**
     * Marks a type that has no counterpart on the other face; -1 cannot clash with the shared
     * healthy types that sharedType returns.
     */
    private static final int TYPE_NONE = -1;

    private final WristbandBaseManager manager;
    /**
     * A CopyOnWriteArrayList, so a listener may add or remove listeners from inside a callback.
     * Each dispatch loop iterates a snapshot, so the change takes effect from the next event.
     */
    private final List<PerformerListener> listeners = new CopyOnWriteArrayList<>();

    public PerformerProxy(WristbandBaseManager manager) {
        this.manager = manager;
        // Events flow from construction on. Field initialisers run before the constructor body, so
        // managerListener is already set here even though it is declared further down.
        manager.addWristbandListener(managerListener);
    }

    /**
     * A healthy type both faces share, the same on each, or TYPE_NONE for the others (respiratory
     * rate here, real-time steps on the manager) and unknown types.
     */
    private static int sharedType(int type) {
        // Example: the heart-rate, oxygen and blood-pressure constants map to themselves, while 3,
        // -1 or 99 fall to default and become TYPE_NONE. One table serves both directions because
        // the shared types have equal values on both faces.
        switch (type) {
            case HEALTHY_TYPE_HEART_RATE:
            case HEALTHY_TYPE_OXYGEN:
            case HEALTHY_TYPE_BLOOD_PRESSURE:
                return type;
            default:
                return TYPE_NONE;
        }
    }

    @Override
    public boolean openHealthyRealTimeData(int healthyType) {
        int type = sharedType(healthyType);
        // The && short-circuits, so an unshared type returns false without any call reaching the
        // manager.
        return type != TYPE_NONE && manager.openHealthyRealTimeData(type);
    }

    @Override
    public boolean closeHealthyRealTimeData(int healthyType) {
        int type = sharedType(healthyType);
        // Same filtering as openHealthyRealTimeData: an unshared type yields false and sends
        // nothing.
        return type != TYPE_NONE && manager.closeHealthyRealTimeData(type);
    }

    @Override
    public boolean cmd_findWristband() {
        // Like most commands here, this forwards the call and returns the manager's result
        // unchanged.
        return manager.cmd_findWristband();
    }

    @Override
    public boolean cmd_requestWristbandVersion() {
        return manager.cmd_requestWristbandVersion();
    }

    @Override
    public boolean cmd_requestWristbandConfig() {
        return manager.cmd_requestWristbandConfig();
    }

    @Override
    public boolean cmd_requestEnterOTA() {
        return manager.cmd_requestEnterOTA();
    }

    @Override
    public boolean syncData() {
        return manager.syncData();
    }

    @Override
    public boolean cmd_requestAlarmList() {
        return manager.cmd_requestAlarmList();
    }

    @Override
    public boolean cmd_setAlarmList(List<WristbandAlarm> alarmList) {
        return manager.cmd_setAlarmList(alarmList);
    }

    @Override
    public boolean cmd_requestBattery() {
        return manager.cmd_requestBattery();
    }

    @Override
    public boolean cmd_requestNotificationConfig() {
        return manager.cmd_requestNotificationConfig();
    }

    @Override
    public boolean sendWristbandNotification(WristbandNotification notification) {
        return manager.sendWristbandNotification(notification);
    }

    @Override
    public boolean cmd_setWearWay(boolean leftHand) {
        return manager.cmd_setWearWay(leftHand);
    }

    @Override
    public boolean cmd_setUserInfo(boolean isMan, Date birthday, int height, int weight) {
        return manager.cmd_setUserInfo(isMan, birthday, height, weight);
    }

    @Override
    public boolean cmd_setNotificationConfig(NotificationConfig config) {
        return manager.cmd_setNotificationConfig(config);
    }

    @Override
    public boolean cmd_setPageConfig(PageConfig config) {
        return manager.cmd_setPageConfig(config);
    }

    @Override
    public boolean cmd_setFunctionConfig(FunctionConfig config) {
        return manager.cmd_setFunctionConfig(config);
    }

    @Override
    public boolean cmd_setHealthyConfig(HealthyConfig config) {
        return manager.cmd_setHealthyConfig(config);
    }

    @Override
    public boolean cmd_setDrinkWaterConfig(DrinkWaterConfig config) {
        return manager.cmd_setDrinkWaterConfig(config);
    }

    @Override
    public boolean cmd_setSedentaryConfig(SedentaryConfig config) {
        return manager.cmd_setSedentaryConfig(config);
    }

    @Override
    public boolean cmd_setBloodPressureConfig(BloodPressureConfig config) {
        return manager.cmd_setBloodPressureConfig(config);
    }

    @Override
    public boolean cmd_setCameraStatus(boolean isOpen) {
        return manager.cmd_setCameraStatus(isOpen);
    }

    @Override
    public boolean cmd_setWeather(int climateType, int temperature, String weatherCityName) {
        // The manager takes temperature first and type second, so the two ints are swapped here.
        // Since both are int, a wrong order would still compile. Example: (WEATHER_CLIMATE_RAIN,
        // 18, null) becomes manager.cmd_setWeather(18, 3, "bj").
        return manager.cmd_setWeather(temperature, climateType, weatherCityName == null ? DEFAULT_CITY : weatherCityName);
    }

    @Override
    public boolean userUnBind() {
        return manager.userUnBind();
    }

    @Override
    public void addPerformerListener(PerformerListener listener) {
        // Adding the same listener twice makes it receive each event twice; each remove call drops
        // one occurrence.
        listeners.add(listener);
    }

    @Override
    public void removePerformerListener(PerformerListener listener) {
        listeners.remove(listener);
    }

    private final WristbandBaseManager.WristbandListener managerListener = new WristbandBaseManager.WristbandListener() {

        // Connection resets are not passed on; PerformerListeners get no call for them.
        @Override
        public void onConnectionReset() {
        }

        @Override
        public void onBatteryLevel(int batteryLevel, int isCharging) {
            for (PerformerListener listener : listeners) {
                listener.onResponseBattery(batteryLevel, isCharging);
            }
        }

        @Override
        public void onHealthyData(int hour, int minute, int hr, int bloodOxygen, int bloodPressureFlag) {
            // Unpacks the packed pressure. For 0x7850 (30800), systolic is 0x78 = 120 and
            // diastolic is 0x50 = 80; the & 0xFF keeps each to one byte.
            int systolic = (bloodPressureFlag >> 8) & 0xFF;
            int diastolic = bloodPressureFlag & 0xFF;
            for (PerformerListener listener : listeners) {
                // The checks sit inside the loop, so each listener gets up to three separate calls
                // per reading, one per value above 0. A reading with all three at 0 reaches no
                // listener.
                if (hr > 0) {
                    listener.onResultHealthyRealTimeData(HEALTHY_TYPE_HEART_RATE, hr, 0, 0, 0);
                }
                if (bloodOxygen > 0) {
                    listener.onResultHealthyRealTimeData(HEALTHY_TYPE_OXYGEN, bloodOxygen, 0, 0, 0);
                }
                // The whole flag is tested, not each half, so a flag with only one non-zero half
                // is still reported, with 0 for the other pressure. With 0x7850 the call is
                // (BLOOD_PRESSURE, 80, 120, 80, 1).
                if (bloodPressureFlag != 0) {
                    listener.onResultHealthyRealTimeData(HEALTHY_TYPE_BLOOD_PRESSURE, diastolic, systolic, diastolic, 1);
                }
            }
        }

        @Override
        public void onWristbandConfig(WristbandConfig config) {
            for (PerformerListener listener : listeners) {
                // Every listener gets the same config object, so a change one listener makes to it
                // is seen by the listeners called after it.
                listener.onResponseWristbandConfig(config);
            }
        }

        @Override
        public void onVersion(WristbandVersion version) {
            for (PerformerListener listener : listeners) {
                listener.onResponseWristbandVersion(version);
            }
        }

        @Override
        public void onNotificationConfig(NotificationConfig config) {
            for (PerformerListener listener : listeners) {
                listener.onResponseNotificationConfig(config);
            }
        }

        @Override
        public void onAlarmList(List<WristbandAlarm> alarmList) {
            for (PerformerListener listener : listeners) {
                listener.onResponseAlarmList(alarmList);
            }
        }

        @Override
        public void onSwitchResult(boolean success, int type) {
            for (PerformerListener listener : listeners) {
                // The manager's switch result is reported as the answer to the OTA request, with
                // its type passed through unchanged.
                listener.onResponseEnterOTA(success, type);
            }
        }

        @Override
        public void onSyncStopped() {
            for (PerformerListener listener : listeners) {
                // A broken-off sync ends with the same call as a failed one, so a listener sees a
                // single onSyncDataEnd(false) in either case.
                listener.onSyncDataEnd(false);
            }
        }

        @Override
        public void onToggleResult(boolean success, int type) {
            for (PerformerListener listener : listeners) {
                // The negative toggle codes mean the band started the action, so success is not
                // passed to onFindPhone or onCameraTakePhoto. Any other type is a command code and
                // goes to onCommandSend together with success.
                if (type == ManagerCallback.TOGGLE_FIND_PHONE) {
                    listener.onFindPhone();
                } else if (type == ManagerCallback.TOGGLE_TAKE_PHOTO) {
                    listener.onCameraTakePhoto();
                } else {
                    listener.onCommandSend(success, type);
                }
            }
        }

        @Override
        public void onUserUnBind(boolean success) {
            for (PerformerListener listener : listeners) {
                listener.onUserUnBind(success);
            }
        }

        @Override
        public void onOpenHealthyRealTimeData(int type, boolean success) {
            // Uses the same table as the commands. A type with no shared code, such as real-time
            // steps, returns before any listener is called.
            int healthyType = sharedType(type);
            if (healthyType == TYPE_NONE) {
                return;
            }
            for (PerformerListener listener : listeners) {
                listener.onOpenHealthyRealTimeData(healthyType, success);
            }
        }

        @Override
        public void onCloseHealthyRealTimeData(int type) {
            // Same filtering as onOpenHealthyRealTimeData.
            int healthyType = sharedType(type);
            if (healthyType == TYPE_NONE) {
                return;
            }
            for (PerformerListener listener : listeners) {
                listener.onCloseHealthyRealTimeData(healthyType);
            }
        }

        @Override
        public void onSyncDataStart(boolean success) {
            // The sync events from here on keep their meaning and are forwarded as they are; only
            // today's totals change name, becoming onSyncDataTodayTotalData.
            for (PerformerListener listener : listeners) {
                listener.onSyncDataStart(success);
            }
        }

        @Override
        public void onSyncDataResult(List<SyncRawData> dataList) {
            for (PerformerListener listener : listeners) {
                listener.onSyncDataResult(dataList);
            }
        }

        @Override
        public void onSyncDataEnd(boolean success) {
            for (PerformerListener listener : listeners) {
                listener.onSyncDataEnd(success);
            }
        }

        @Override
        public void onTodayTotalData(TodayTotalData data) {
            for (PerformerListener listener : listeners) {
                listener.onSyncDataTodayTotalData(data);
            }
        }
    };
}
