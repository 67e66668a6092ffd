/*
 * Holds two int counts and two BloodPressure references, which stay null until assigned.
 */
package com.rennotec.zw.model;

import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;

public class BloodStatisticDetail {
    public int extreme;
    public int cardio;
    public BloodPressure lowBp;
    public BloodPressure highBp;
}
