/*
 * Plain holder of one account's totals for a day. Steps, distance in metres and calories are
 * private fields with getter and setter pairs. The step goal and the three heart values are public
 * fields; the heart ones have setters but no getters, so they are read directly. Nothing is
 * checked or derived, and each setter stores exactly what it gets.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * Daily totals reported by an rtk band.
 */
public class SportData {
    private String account;
    private String date;        // yyyy-MM-dd
    private int step;
    private int distance;       // m
    private int calories;
    public int stepGoal;
    public int minHeart;
    public int maxHeart;
    public int currentHeart;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }
    public int getStepGoal() { return stepGoal; }
    public void setStepGoal(int stepGoal) { this.stepGoal = stepGoal; }
    public void setMinHeart(int minHeart) { this.minHeart = minHeart; }
    public void setMaxHeart(int maxHeart) { this.maxHeart = maxHeart; }
    public void setCurrentHeart(int currentHeart) { this.currentHeart = currentHeart; }
}
