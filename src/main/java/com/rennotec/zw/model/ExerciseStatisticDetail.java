/*
 * Plain holder for time, calorie, distance and step totals, each paired with an average field.
 */
package com.rennotec.zw.model;

public class ExerciseStatisticDetail {
    public int time;
    public int calories;
    public float distance;
    public int steps;
    public int averageCalories;
    public float averageDistance;
    public int averageSteps;
    public int averageTime;
}
