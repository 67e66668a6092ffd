package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IDataProcessing {
    /**
     * <p>@Title: processingData
     * <p>@param value
     * <p>Description: 处理同步急促的数据内容
     */
    public void processingData(byte[] value);
}
