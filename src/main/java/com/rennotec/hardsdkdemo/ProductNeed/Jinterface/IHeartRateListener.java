/*
 * Listener told of each real-time heart rate value along with a point count.
 */
package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IHeartRateListener {

    /**
     * 实时心率变化
     *
     * @param heartRate
     */
    public void onHeartRateChange(int count, int heartRate);
}
