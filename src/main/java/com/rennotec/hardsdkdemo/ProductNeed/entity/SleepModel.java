package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.util.Arrays;

/**
 * One night of sleep, filed under a day. Times are minutes; beginSleep and awakeSleep are minutes
 * of the day. The arrays describe the segments: status, length and end minute of each.
 */
public class SleepModel {
    public String account;
    public String date;             // yyyy-MM-dd
    public int deepTime;
    public int lightTime;
    public int soberTime;
    public int soberNum;
    public int totalTime;
    public int beginSleep;
    public int awakeSleep;
    public String startSleep;
    public String endSleep;
    public int[] duraionTimeArray;
    public int[] sleepStatusArray;
    public int[] timePointArray;

    public int getLightTime() {
        return lightTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    @Override
    public String toString() {
        return "SleepModel{account='" + account + "', date='" + date + "', deepTime=" + deepTime
                + ", lightTime=" + lightTime + ", soberTime=" + soberTime + ", soberNum=" + soberNum
                + ", totalTime=" + totalTime + ", beginSleep=" + beginSleep + ", awakeSleep=" + awakeSleep
                + ", startSleep='" + startSleep + "', endSleep='" + endSleep
                + "', duraionTimeArray=" + Arrays.toString(duraionTimeArray)
                + ", sleepStatusArray=" + Arrays.toString(sleepStatusArray)
                + ", timePointArray=" + Arrays.toString(timePointArray) + '}';
    }
}
