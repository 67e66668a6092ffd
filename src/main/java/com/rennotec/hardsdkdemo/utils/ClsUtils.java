package com.rennotec.hardsdkdemo.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Bluetooth bonding calls that BluetoothDevice has but does not publish. */
public class ClsUtils {

    /** Cancels an ongoing bonding with the device through its hidden cancelBondProcess(). */
    public static boolean cancelBondProcess(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("cancelBondProcess");
        Boolean result = (Boolean) method.invoke(device);
        return result != null && result;
    }
}
