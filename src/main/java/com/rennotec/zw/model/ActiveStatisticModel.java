/*
 * Pairs an int index with a step count.
 */
package com.rennotec.zw.model;

public class ActiveStatisticModel {
    public int index;
    public int step;

    /**
     * Builds a new instance on each call and sets both fields exactly as passed, with no range
     * check.
     */
    public static ActiveStatisticModel getInstance(int index, int step) {
        ActiveStatisticModel activeStatisticModel = new ActiveStatisticModel();
        activeStatisticModel.index = index;
        activeStatisticModel.step = step;
        return activeStatisticModel;
    }
}
