package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanInterfacer {

    /**
     * list devices whic are scan
     *
     * @param bluetoothDevice
     * @param rssi
     * @param bytes
     */
    void LeScanCallback(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes);
}
