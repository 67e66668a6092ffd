/*
 * Holds an SDK callback only weakly so the wrapper does not keep it alive. release clears the
 * reference, which setCallback must have set first.
 */
package com.rennotec.zw.device;

import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;

import java.lang.ref.WeakReference;

public class HardSdkCallbackWrapper {

  public WeakReference<? extends IHardSdkCallback> callbackReference;

  public void setCallback(IHardSdkCallback callback) {
    this.callbackReference = new WeakReference<>(callback);
  }

  public void release() {
    callbackReference.clear();
  }
}
