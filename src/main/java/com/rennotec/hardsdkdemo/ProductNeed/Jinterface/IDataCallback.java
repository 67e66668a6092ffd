package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IDataCallback {
    /**
     * <p>@Title: onResult
     * <p>@param data 返回的数据, 具体数据结构要看每个不同的功能
     * <p>@param result 是成功还是失败
     * <p>@param errorCode
     * <p>Description:回调每个回调的结果
     */
    public void onResult(Object data, boolean result, int errorCode);

    /**
     * 同步过程中的结果回调
     */
    public void onSynchronizingResult(String data, boolean result, int errorCode);
}
