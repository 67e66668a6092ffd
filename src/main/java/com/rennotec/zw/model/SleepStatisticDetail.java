/*
 * Holds deep, light and overall sleep totals and their matching averages, all as ints.
 */
package com.rennotec.zw.model;

public class SleepStatisticDetail {
    public int totalDeepSleep;
    public int totalLight;
    public int totalSleep;
    public int averageDeepSleep;
    public int averageLightSleep;
    public int averageSleep;
}
