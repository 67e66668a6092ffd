/*
 * Holds one day's step record: a date string, step count, calories, distance and sport time. The
 * fields are public and are also reachable through plain getters and setters.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * Description: 每天计步数据情况，步数、距离、卡路里、运动时间
 */
public class StepInfo {
    public String date; // 日期
    public int step;// 步数
    public int calories; // 卡路里
    public float distance; // 距离
    public int sportTime; // 运动时间

    public StepInfo() {
    }

    /**
     * Assigns each field through its setter rather than directly; the no-argument constructor
     * instead leaves the numbers at zero and the date null.
     */
    public StepInfo(String date, int step, int calories, float distance, int sportTime) {
        setDate(date);
        setStep(step);
        setCalories(calories);
        setDistance(distance);
        setSportTime(sportTime);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }
}
