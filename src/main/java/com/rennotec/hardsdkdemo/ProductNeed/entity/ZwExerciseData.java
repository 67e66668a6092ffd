package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * A workout reported by a zw band: type 3 walk, 4 indoor run, 5 outdoor run, 6 swim, 7 ride.
 * Times are "yyyy-MM-dd HH:mm:ss", duration in s, distance in km, speed in s per km.
 */
public class ZwExerciseData {
    public String startTime;
    public String endTime;
    public int duration;
    public int type;
    public int calories;
    public int speed;
    public int heart;
    public float distance;
    public int stepFrequency;
    public int step;
    public int stroke;
    public int swimCount;
    public int lapsNum;
    public int swimFrequency;
    public int swolf;
    public boolean haveGps;

    public int getStep() {
        return step;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSwimCount() {
        return swimCount;
    }
}
