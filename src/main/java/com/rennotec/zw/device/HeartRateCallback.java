/*
 * Splits heart-rate events after the inherited handling: status 1 goes to onMeasureFinish, and any
 * other status goes to onMeasuring with the current reading.
 */
package com.rennotec.zw.device;

public abstract class HeartRateCallback extends SimpleDeviceCallback {

  public abstract void onMeasureFinish(int rateNumber);

  public abstract void onMeasuring(int rateNumber);

  @Override
  public void onHeartRateChanged(int rateNumber, int status) {
    super.onHeartRateChanged(rateNumber, status);
    if (status == 1) {
      onMeasureFinish(rateNumber);
    } else {
      onMeasuring(rateNumber);
    }
  }
}
