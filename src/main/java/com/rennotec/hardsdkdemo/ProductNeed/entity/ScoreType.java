/*
 * Nests two enums: six step levels, STEP_0 through STEP_100, and a SleepType with one constant.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

public class ScoreType {
    public enum StepType {
        STEP_0,
        STEP_20,
        STEP_40,
        STEP_60,
        STEP_80,
        STEP_100;
    }

    public enum SleepType {
        SLEEP_;
    }
}
