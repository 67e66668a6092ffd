/*
 * One date's step summary with calories, steps, distance, total time and a list of ActiveDayModel
 * entries.
 */
package com.rennotec.zw.model;

import java.util.List;

public class StepModel {
    public int calories;
    public int steps;
    public float distance;
    public int totalTime;
    public String date;
    public List<ActiveDayModel> details;

    /**
     * totalTime is not printed; each entry in details prints through ActiveDayModel's own
     * toString.
     */
    @Override
    public String toString() {
        return "StepModel{" +
                "date='" + date + '\'' +
                ", distance=" + distance +
                ", calories=" + calories +
                ", step=" + steps +
                ", details=" + details +
                '}';
    }
}
