/*
 * Declares device control as RxJava Observables: scanning, connecting and reconnecting, reading
 * version and battery, single blood-pressure and heart-rate measurements, syncing, and sending or
 * removing notifications. The sendMessage overloads differ only by a time argument.
 */
package com.rennotec.zw.device;

import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;

import io.reactivex.Observable;

public interface DeviceDelegate {
    Observable<Device> searchDevice(int time);

    Observable<Device> connectDevice(Device device);

    Observable<Boolean> reConnectDevice();

    Observable<String> getHardwareVersion();

    Observable<Integer> getBatteryInfo();

    Observable<BloodPressure> measureBlood();

    Observable<Integer> measureHeartRate();

    Observable<Boolean> syncUserData();

    Observable<Boolean> sendMessage(int type, String content);

    Observable<Boolean> removeMessage(int type, long time);

    Observable<Boolean> sendMessage(int type, String content, long time);
}
