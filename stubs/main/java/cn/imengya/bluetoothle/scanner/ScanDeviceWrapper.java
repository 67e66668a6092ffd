package cn.imengya.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * Stands in for ScanDeviceWrapper of the cn.imengya.bluetoothle library, which no package registry
 * serves: one device seen by a scan.
 */
public class ScanDeviceWrapper {

    private final BluetoothDevice device;

    public ScanDeviceWrapper(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
