/*
 * Pairs an index with a swim count.
 */
package com.rennotec.zw.model;

public class SwimStatisticModel {
    public int index;
    public int swimCount;

    /**
     * Static factory that creates a new instance per call and sets both fields from its arguments.
     */
    public static SwimStatisticModel getInstance(int index, int swimCount) {
        SwimStatisticModel swimStatisticModel = new SwimStatisticModel();
        swimStatisticModel.index = index;
        swimStatisticModel.swimCount = swimCount;
        return swimStatisticModel;
    }
}
