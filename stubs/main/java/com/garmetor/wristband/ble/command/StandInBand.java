package com.garmetor.wristband.ble.command;

import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the band's wire protocol, which is not in the tree: the band at the far end of
 * it. Whoever starts it fills in its state (config and version, battery, alarms, notification
 * config, history records, the real-time readings it gives); start() puts it in reach
 * at its address, where WristbandConnection finds it and CommandSender talks to it. It keeps what
 * it is set to and records every command it is sent, in order, in sent.
 */
public class StandInBand {

    /**
     * Below this battery level the band refuses OTA mode with reason 1.
     */
    public static final int OTA_MIN_BATTERY = 20;

    private static final Map<String, StandInBand> IN_REACH = new HashMap<>();

    public final String address;
    public WristbandConfig config;
    public int battery;
    public int charging;
    public final List<WristbandAlarm> alarms = new ArrayList<>();
    public NotificationConfig notificationConfig = new NotificationConfig();
    /**
     * History the band holds, handed over by a sync, and today's totals.
     */
    public final List<SyncRawData> records = new ArrayList<>();
    public TodayTotalData todayTotal;
    /**
     * Real-time readings; 0 means the band cannot measure it.
     */
    public int heartRate;
    public int bloodOxygen;
    public int systolic;
    public int diastolic;
    public String boundUserId;
    public final List<String> sent = new ArrayList<>();

    public StandInBand(String address, WristbandConfig config) {
        this.address = address;
        this.config = config;
    }

    public void start() {
        synchronized (IN_REACH) {
            IN_REACH.put(address, this);
        }
    }

    public void stop() {
        synchronized (IN_REACH) {
            IN_REACH.remove(address);
        }
    }

    public static StandInBand inReach(String address) {
        synchronized (IN_REACH) {
            return IN_REACH.get(address);
        }
    }

    /**
     * The bind/login handshake: a bind binds the band to userId, a login is taken only from the
     * bound user.
     */
    public boolean handshake(String userId, boolean bind) {
        sent.add((bind ? "bind " : "login ") + userId);
        if (bind) {
            boundUserId = userId;
            return true;
        }
        return userId != null && userId.equals(boundUserId);
    }
}
