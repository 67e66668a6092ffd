/*
 * Per-index sleep summary whose factory stores the deep and light durations and derives their
 * total.
 */
package com.rennotec.zw.model;

public class SleepStatisticModel {
    public int index;
    public int deepDuration;
    public int lightDuration;
    public int awakeDuration;
    public int totalDuration;

    /**
     * totalDuration is deep plus light only, so deep 120 and light 200 give 320; awakeDuration
     * stays 0 and is never added, and an int sum of very large inputs wraps around.
     */
    public static SleepStatisticModel getInstance(int index, int deepDuration, int lightDuration) {
        SleepStatisticModel sleepStatisticModel = new SleepStatisticModel();
        sleepStatisticModel.index = index;
        sleepStatisticModel.deepDuration = deepDuration;
        sleepStatisticModel.lightDuration = lightDuration;
        sleepStatisticModel.totalDuration = deepDuration + lightDuration;
        return sleepStatisticModel;
    }

    @Override
    public String toString() {
        return "SleepStatisticModel{" +
                "index=" + index +
                ", deepDuration=" + deepDuration +
                ", lightDuration=" + lightDuration +
                ", awakeDuration=" + awakeDuration +
                ", totalDuration=" + totalDuration +
                '}';
    }
}
