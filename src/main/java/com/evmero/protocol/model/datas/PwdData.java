package com.evmero.protocol.model.datas;

/**
 * What the band told about itself when the phone logged in to it: its device number and the
 * version of its test firmware. UpdateSDKInfoUtil sends both with the usage info.
 */
public class PwdData {
    private int deviceNumber;
    private String deviceTestVersion;

    public PwdData(int deviceNumber, String deviceTestVersion) {
        this.deviceNumber = deviceNumber;
        this.deviceTestVersion = deviceTestVersion;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    @Override
    public String toString() {
        return "PwdData{deviceNumber=" + deviceNumber + ", deviceTestVersion='" + deviceTestVersion + "'}";
    }
}
