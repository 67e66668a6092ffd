package com.garmetor.wristband.bean;

/**
 * Today's totals as the band counts them: steps, distance in metres, calories in kcal.
 */
public class TodayTotalData {

    private int step;
    private int distance;
    private int calorie;

    public TodayTotalData(int step, int distance, int calorie) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }
}
