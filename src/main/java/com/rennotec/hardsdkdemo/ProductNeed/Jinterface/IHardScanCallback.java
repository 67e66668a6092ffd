/*
 * Callback receiving each found Bluetooth device, with its signal strength, MAC string and raw
 * scan record.
 */
package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

public interface IHardScanCallback {
    /**
     * Description: 扫描到的设备信息
     */

    public void onFindDevice(BluetoothDevice device, int rssi, String mac, byte[] scanRecord);
}
