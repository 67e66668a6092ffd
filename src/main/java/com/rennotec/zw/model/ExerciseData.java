/*
 * Mutable record of one exercise session, with string start and end times, distance, calories,
 * steps, speed, duration, step frequency and a heart value.
 */
package com.rennotec.zw.model;

public class ExerciseData {
    public String startTime;
    public float distance;
    public int calories;
    public int step;//步数
    public int speed;
    public int duration;
    public int stepFrequency;  //跑步频率
    public int heart;
    public String endTime;


    /**
     * endTime is not part of this string, so two sessions that differ only in end time log alike;
     * the step field prints as steps.
     */
    @Override
    public String toString() {
        return "ExerciseData{" +
                "startTime='" + startTime + '\'' +
                ", distance=" + distance +
                ", calories=" + calories +
                ", steps=" + step +
                ", speed=" + speed +
                ", duration=" + duration +
                ", stepFrequency=" + stepFrequency +
                ", heart=" + heart +
                '}';
    }
}
