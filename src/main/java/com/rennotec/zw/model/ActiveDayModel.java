/*
 * Holds one time value with a distance and a calorie count; the constructor sets only time and
 * distance, so calories start at zero.
 */
package com.rennotec.zw.model;

public class ActiveDayModel {
    public long time;
    public int distance;
    public int calories;


    public ActiveDayModel(long time, int distance) {
        this.time = time;
        this.distance = distance;
    }

    @Override
    public String toString() {
        // The time field is printed under the label duration.
        return "ActiveDayModel{" +
                "calories=" + calories +
                ", duration=" + time +
                ", distance=" + distance +
                '}';
    }
}
