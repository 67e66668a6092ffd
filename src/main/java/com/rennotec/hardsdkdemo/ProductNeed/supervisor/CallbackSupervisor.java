/*
 * Declares a callback that receives a list of SDK callback objects.
 */
package com.rennotec.hardsdkdemo.ProductNeed.supervisor;

import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;

import java.util.List;

public interface CallbackSupervisor {
    void onCallbackDone(List<IHardSdkCallback> msg);
}
