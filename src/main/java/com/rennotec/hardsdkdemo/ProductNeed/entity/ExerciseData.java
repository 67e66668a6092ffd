/*
 * Holds one rtk workout through plain getters and setters, with no checks on any value. SqlHelper
 * copies every field into exercise_data and reads each one back. The table is keyed by account and
 * start minute, so a second workout with the same account and date replaces the first one stored.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * A workout reported by an rtk band, with its track as Gson JSON of a Lats list.
 */
public class ExerciseData {
    /**
     * Together with date, forms the primary key of the stored row.
     */
    private String account;
    private String date;            // yyyy-MM-dd HH:mm
    private int duration;           // s
    private int type;
    private int circles;
    private int step;
    private int calories;
    private int distance;           // m
    /**
     * Stored and returned as a plain number, with no unit given by this class.
     */
    private int target;
    /**
     * Kept as the JSON text itself; SqlHelper writes and reads it unchanged in a TEXT column, and
     * null stays null.
     */
    private String latLngs;
    /**
     * A path string stored unchanged; nothing here opens or checks the file.
     */
    private String screenShortPath;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCircles() { return circles; }
    public void setCircles(int circles) { this.circles = circles; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getTarget() { return target; }
    public void setTarget(int target) { this.target = target; }
    public String getLatLngs() { return latLngs; }
    public void setLatLngs(String latLngs) { this.latLngs = latLngs; }
    public String getScreenShortPath() { return screenShortPath; }
    public void setScreenShortPath(String screenShortPath) { this.screenShortPath = screenShortPath; }
}
