package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IStepListener {

    /**
     * 实时步数变化
     *
     * @param step
     * @param distance
     * @param cals
     */
    public void onStepChange(int step, float distance, int cals);
}
