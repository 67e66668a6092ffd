/*
 * Display-ready sleep summary with string start and end times, deep, light and total values, their
 * averages, and the list of SleepState segments.
 */
package com.rennotec.zw.model;

import java.util.List;

public class SleepViewModel {
    public String startTime;
    public String endTime;
    public int deepTime;
    public int lightTime;
    public int totalTime;
    public int avglightTime;
    public int avgdeepTime;
    public int avgtotalTime;
    public List<SleepState> sleepStateList;

    /**
     * The three average fields are not printed, and each list entry prints through SleepState's
     * default Object toString, showing class and hash only.
     */
    @Override
    public String toString() {
        return "SleepViewModel{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", deepTime=" + deepTime +
                ", lightTime=" + lightTime +
                ", totalTime=" + totalTime +
                ", sleepStateList=" + sleepStateList +
                '}';
    }
}
