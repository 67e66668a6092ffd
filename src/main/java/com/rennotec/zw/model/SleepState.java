/*
 * One sleep segment with int start, end and duration values plus a type code.
 */
package com.rennotec.zw.model;

public class SleepState {
    public static final int SLEEP_TYPE_LIGHT = 0; //浅度睡眠
    public static final int SLEEP_TYPE_DEEP = 1; //深度睡眠
    public static final int SLEEP_TYPE_AWAKE = 2; //清醒

    public int startTime;
    public int endTime;
    public int duration;
    /**
     * Meant to hold one of the SLEEP_TYPE constants above, 0 to 2; no code here checks it.
     */
    public int stateType;
}
