/*
 * Plain holder of step, distance and calorie totals, each with its matching average.
 */
package com.rennotec.zw.model;

public class ActiveStatisticDetail {
    public int steps;
    public float distance;
    public int calories;
    public int averageSteps;
    public float averageDistance;
    public int averageCalories;
}
