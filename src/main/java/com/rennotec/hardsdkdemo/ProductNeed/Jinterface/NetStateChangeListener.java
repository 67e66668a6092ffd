/*
 * Listener notified when the network state used for data sync changes.
 */
package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface NetStateChangeListener {
    /**
     * 网络状态变化 , 注：该网络状态仅仅针对数据同步状态而言
     */
    void onNetStateChange();
}
