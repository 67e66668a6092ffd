/*
 * Base for SDK listeners: setConsumed marks one finished so the dispatcher skips and later drops
 * it, and reset re-arms it.
 */
package com.rennotec.zw.device;

import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;

public abstract class DeviceCallback implements IHardSdkCallback {

  private boolean isConsume;

  public boolean isConsume() {
    return isConsume;
  }

  public void setConsumed() {
    this.isConsume = true;
  }

  public void reset() {
    this.isConsume = false;
  }
}
