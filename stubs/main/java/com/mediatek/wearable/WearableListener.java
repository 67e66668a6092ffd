// Stand-in for MediaTek's wearable SDK listener (com.mediatek.wearable): link, scan, device and mode events.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {
    void onConnectChange(int oldState, int newState);

    void onDeviceScan(BluetoothDevice device);

    void onDeviceChange(BluetoothDevice device);

    void onModeSwitch(int newMode);
}
