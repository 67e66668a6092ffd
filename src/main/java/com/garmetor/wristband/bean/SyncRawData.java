/*
 * Plain holder for one record synced from the band: a timestamp, a TYPE_ code naming the
 * measurement, and two int values whose meaning depends on that code. The setters store whatever
 * they are given and check neither ranges nor codes.
 */
package com.garmetor.wristband.bean;

public class SyncRawData {
    public static final int TYPE_STEPS = 0;
    public static final int TYPE_ULTRAVIOLET_RAYS = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_RESPIRATORY_RATE = 6;

    /**
     * Sleep status codes are a separate numbering from the TYPE_ codes, and nothing in this class
     * ties them to a field.
     */
    public static final int SLEEP_STATUS_DEEP = 1;
    public static final int SLEEP_STATUS_SHALLOW = 2;
    public static final int SLEEP_STATUS_SOBER = 3;

    private int timeStamp;
    private int type;
    private int value;
    private int value2;

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getValue2() {
        return value2;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }
}
