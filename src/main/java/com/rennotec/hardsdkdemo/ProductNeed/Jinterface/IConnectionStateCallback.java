package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IConnectionStateCallback {
    /**
     * <p>@Title: OnConnetionStateResult
     * <p>@param connected true 连接成功，false 连接失败
     * <p>@param errorCode
     * <p>Description: 该接口就是第一次连接成功时回调，或者不同包名的
     */
    public void OnConnetionStateResult(boolean connected, int errorCode);
}
