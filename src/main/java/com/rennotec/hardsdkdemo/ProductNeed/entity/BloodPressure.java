package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * One blood-pressure reading. Throughout the app diastolicPressure holds the high value and
 * systolicPressure the low one.
 */
public class BloodPressure {
    public int systolicPressure;
    public int diastolicPressure;
    public String testMomentTime; // yyyy-MM-dd HH:mm:ss

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public String getTestMomentTime() {
        return testMomentTime;
    }
}
