/*
 * Plain holder of one account's step totals for a day, with distance as a float in km and an
 * optional hourly breakdown. Setters store their arguments as given. The hourly map is kept by
 * reference and has no getter, so it is read through the public field.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.util.Map;

/**
 * Steps of one day; distance in km. stepOneHourInfo maps the start minute of an hour to its steps.
 */
public class StepInfos {
    public String account;
    public String dates;        // yyyy-MM-dd
    public int step;
    public int calories;
    public float distance;
    /**
     * Null until setStepOneHourInfo is called.
     */
    public Map<Integer, Integer> stepOneHourInfo;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getDates() { return dates; }
    public void setDates(String dates) { this.dates = dates; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public void setStepOneHourInfo(Map<Integer, Integer> stepOneHourInfo) { this.stepOneHourInfo = stepOneHourInfo; }
}
