package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

import java.util.List;

public interface LinkDeviceChange {


    /**
     * 获取系统绑定的硬件设备
     *
     * @param deviceList
     */
    void onLinkedDeviceChange(List deviceList);


    /**
     * 搜索附近的所有蓝牙设备，参见BleDevice实体
     *
     * @param deviceList
     */
    void onScanDeviceChanged(List deviceList);

    /**
     * 有一个新设备正在扫描出来。
     *
     * @param devicceSingle single type
     */
    void onScanSingleDeviceChanged(Object devicceSingle);
}
