package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * One heart-rate reading.
 */
public class HeartRateModel {
    public int currentRate;         // bpm
    public String testMomentTime;   // yyyy-MM-dd HH:mm:ss

    public String getTestMomentTime() {
        return testMomentTime;
    }
}
