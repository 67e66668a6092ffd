package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface ITryStopSDKNotifyResult {

    /**
     * <p>@Title: onResult 停止Sdk的结果
     * <p>@param mode :0,不响应结果，1，停止sdk成功，2，停止失败， 3，停止之前已经停止了
     * <p>Description:
     */
    void onResult(int mode);
}
