package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * One GPS point recorded by a zw band during a workout (WGS-84).
 */
public class GPSData {
    public String time;     // yyyy-MM-dd HH:mm:ss
    public int speed;
    public float longitude;
    public float latitude;
    public double fxj;      // bearing

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }
}
