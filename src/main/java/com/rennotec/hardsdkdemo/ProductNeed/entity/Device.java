/*
 * Holds the three strings that identify a band: factory name, advertised name and address. The
 * constructor sets all three into public, non-final fields, the getters return them as they are,
 * and toString prints all three in one line.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * A band found by a scan or paired before; the factory name picks its protocol.
 */
public class Device {
    public String factoryName;
    public String deviceName;
    public String deviceAddr;

    public Device(String factoryName, String deviceName, String deviceAddr) {
        this.factoryName = factoryName;
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    @Override
    public String toString() {
        return "Device{factoryName='" + factoryName + "', deviceName='" + deviceName
                + "', deviceAddr='" + deviceAddr + "'}";
    }
}
