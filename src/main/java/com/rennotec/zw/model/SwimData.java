/*
 * Mutable record of one swim session, with string start and end times, distance, calories, counts,
 * speed, duration, frequency, heart, stroke, swolf and lap values.
 */
package com.rennotec.zw.model;

public class SwimData {
    public String startTime;
    public String endTime;
    public float distance;
    public int calories;
    public int swimCount;
    public int speed;
    public int duration;
    public int swimFrequency;
    public int heart;
    public int stroke;
    public int swolf;
    public int lapsNum; //圈数

    /**
     * Eight fields are printed; swimCount, duration, swolf and lapsNum are left out, and endTime
     * is shown without quotes.
     */
    @Override
    public String toString() {
        return "SwimData{" +
                "startTime='" + startTime + '\'' +
                ", distance=" + distance +
                ", calories=" + calories +
                ", stroke=" + stroke +
                ", speed=" + speed +
                ", heart=" + heart +
                ", endTime=" + endTime +
                ", swimFrequency=" + swimFrequency +
                '}';
    }
}
