package com.rennotec.zw.util;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth switch. A phone without an adapter counts as switched off.
 */
public class BluetoothUtil {

    public static boolean isEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }
}
