/*
 * Pairs an index with one hr value.
 */
package com.rennotec.zw.model;

public class HeartStatisticModel {
    public int index;
    public int hr;

    /**
     * Creates a new instance on each call; toString then prints both fields, for example index=3,
     * hr=72.
     */
    public static HeartStatisticModel getInstance(int index, int hr) {
        HeartStatisticModel hs = new HeartStatisticModel();
        hs.index = index;
        hs.hr = hr;
        return hs;
    }

    @Override
    public String toString() {
        return "HeartStatisticModel{" +
                "index=" + index +
                ", hr=" + hr +
                '}';
    }
}
