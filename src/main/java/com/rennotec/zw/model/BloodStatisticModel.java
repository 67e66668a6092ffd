/*
 * Pairs an index with a low and a high number, created through a static factory and printable for
 * logging.
 */
package com.rennotec.zw.model;

public class BloodStatisticModel {
    public int index;
    public int lowNum;
    public int highNum;

    /**
     * Each call returns a fresh object, and the order of the two numbers is not checked, so low 90
     * with high 80 is stored as given.
     */
    public static BloodStatisticModel getInstance(int index, int lowNum, int highNum) {
        BloodStatisticModel bloodStatisticModel = new BloodStatisticModel();
        bloodStatisticModel.index = index;
        bloodStatisticModel.lowNum = lowNum;
        bloodStatisticModel.highNum = highNum;
        return bloodStatisticModel;
    }

    @Override
    public String toString() {
        return "BloodStatisticModel{" +
                "index=" + index +
                ", lowNum=" + lowNum +
                ", highNum=" + highNum +
                '}';
    }
}
