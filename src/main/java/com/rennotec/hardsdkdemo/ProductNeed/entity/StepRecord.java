/*
 * Pairs a step count with a long timestamp, in public fields.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * Description: 计步模块
 */

public class StepRecord {

    public int step;

    public long timestamp;

}
