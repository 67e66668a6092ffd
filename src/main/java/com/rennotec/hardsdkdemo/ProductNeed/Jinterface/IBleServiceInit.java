/*
 * Callback the caller implements to learn that service initialization has finished.
 */
package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IBleServiceInit {

    /**
     * 在服务初始化完成后通知调用者
     */
    public void onBleServiceInitOK();
}
