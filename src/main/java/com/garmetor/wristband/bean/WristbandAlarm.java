/*
 * Value object for one alarm. equals and hashCode compare all four fields, so alarms with the same
 * time, repeat mask and enable state count as the same entry in sets and lists.
 */
package com.garmetor.wristband.bean;

/**
 * One alarm on the band. repeat holds one bit per weekday, bit 0 Monday to bit 6 Sunday; 0 rings
 * once.
 */
public class WristbandAlarm {

    private int hour;
    private int minute;
    private int repeat;
    private boolean enable;

    public WristbandAlarm(int hour, int minute, int repeat, boolean enable) {
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof WristbandAlarm)) {
            return false;
        }
        WristbandAlarm alarm = (WristbandAlarm) o;
        return hour == alarm.hour && minute == alarm.minute && repeat == alarm.repeat && enable == alarm.enable;
    }

    @Override
    public int hashCode() {
        // Packs the fields into one number, which stays distinct for minutes 0 to 59 and repeat 0
        // to 127. For 07:30, repeat 31, enabled: (450*128+31)*2+1 = 115263.
        return ((hour * 60 + minute) * 128 + repeat) * 2 + (enable ? 1 : 0);
    }
}
