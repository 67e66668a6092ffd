/*
 * Carries exercise figures for display, each as a total beside its average: distance, steps,
 * calories, duration, swim count and laps. The distance values are floats and the rest are ints.
 * All fields are public and are mirrored by plain getters and setters, and toString prints every
 * pair on one line.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.io.Serializable;

/**
 * @Description: 用于记录展示的运动数据
 */
public class ZwExerciseDetail implements Serializable {

    /**
     * Each value field is followed by its average; nothing here derives one from the other, so
     * callers must set both.
     */
    public float distance;
    public float averageDistance;

    public int step;
    public int averageStep;

    public int calories;
    public int averageCalories;

    public int duration;
    public int averageDuration;

    public int swimCount;
    public int averageSwimCount;

    public int lapsNum;
    public int averagelapsNum;

    /**
     * Builds a one-line dump that puts distance and averageDistance in single quotes; e.g.
     * distance 1.5, average 0.5 and step 100 give
     * ZwExerciseDetail{distance='1.5'averageDistance='0.5', step=100, and so on.
     */
    @Override
    public String toString() {
        return "ZwExerciseDetail{" +
                "distance='" + distance +
                "'averageDistance='" + averageDistance +
                "', step=" + step +
                ", averageStep=" + averageStep +
                ", calories=" + calories +
                ", averageCalories=" + averageCalories +
                ", duration=" + duration +
                ", averageDuration=" + averageDuration +
                ", swimCount=" + swimCount +
                ", averageSwimCount=" + averageSwimCount +
                ", lapsNum=" + lapsNum +
                ", averagelapsNum=" + averagelapsNum +
                '}';
    }

    /**
     * The accessors below only read or write the matching field, with no conversion or validation.
     */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAverageDistance() {
        return averageDistance;
    }

    public void setAverageDistance(float averageDistance) {
        this.averageDistance = averageDistance;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getAverageStep() {
        return averageStep;
    }

    public void setAverageStep(int averageStep) {
        this.averageStep = averageStep;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getAverageCalories() {
        return averageCalories;
    }

    public void setAverageCalories(int averageCalories) {
        this.averageCalories = averageCalories;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAverageDuration() {
        return averageDuration;
    }

    public void setAverageDuration(int averageDuration) {
        this.averageDuration = averageDuration;
    }

    public int getSwimCount() {
        return swimCount;
    }

    public void setSwimCount(int swimCount) {
        this.swimCount = swimCount;
    }

    public int getAverageSwimCount() {
        return averageSwimCount;
    }

    public void setAverageSwimCount(int averageSwimCount) {
        this.averageSwimCount = averageSwimCount;
    }

    public int getLapsNum() {
        return lapsNum;
    }

    public void setLapsNum(int lapsNum) {
        this.lapsNum = lapsNum;
    }

    public int getAveragelapsNum() {
        return averagelapsNum;
    }

    public void setAveragelapsNum(int averagelapsNum) {
        this.averagelapsNum = averagelapsNum;
    }
}
