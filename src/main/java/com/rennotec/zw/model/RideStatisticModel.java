/*
 * Pairs an int index with a float distance.
 */
package com.rennotec.zw.model;

public class RideStatisticModel {
    public int index;
    public float distance;

    /**
     * Static factory that returns a new instance per call with both fields set as passed.
     */
    public static RideStatisticModel getInstance(int index, float distance) {
        RideStatisticModel rideStatisticModel = new RideStatisticModel();
        rideStatisticModel.index = index;
        rideStatisticModel.distance = distance;
        return rideStatisticModel;
    }
}
