package cn.imengya.bluetoothle;

import android.content.Context;

import cn.imengya.bluetoothle.scanner.DeviceScanner;

/**
 * Stands in for BluetoothLeApp of the cn.imengya.bluetoothle library, which no package registry
 * serves: the process-wide holder of the LE scanner. init it with the application's context once;
 * getDeviceScanner then returns the same scanner every time.
 */
public class BluetoothLeApp {

    private static DeviceScanner sScanner;

    public static synchronized void init(Context context) {
        sScanner = new DeviceScanner(context.getApplicationContext());
    }

    public static DeviceScanner getDeviceScanner() {
        return sScanner;
    }
}
