/*
 * Plain holder of six int heart values: three named for effort levels, plus average, maximum and
 * minimum.
 */
package com.rennotec.zw.model;

public class HeartStatisticDetail {
    public int extremeExercise;
    public int cardio;
    public int fatBurning;
    public int averageHr;
    public int maxHr;
    public int minHr;
}
