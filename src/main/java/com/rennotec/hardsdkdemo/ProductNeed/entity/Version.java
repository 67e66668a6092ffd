/*
 * Serializable holder of three version strings: bracelet, Bluetooth and firmware. The fields are
 * public, and each also has a plain getter and setter.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.io.Serializable;

public class Version implements Serializable
{
    /**
     * All three stay null until they are set, either directly or through the setters.
     */
    public   String  braceletVersion;
    public  String  bluetoothVersion;
    public  String  firmwareVersion;


    public String getBluetoothVersion() {
        return bluetoothVersion;
    }

    public void setBluetoothVersion(String bluetoothVersion) {
        this.bluetoothVersion = bluetoothVersion;
    }

    public String getBraceletVersion() {
        return braceletVersion;
    }

    public void setBraceletVersion(String braceletVersion) {
        this.braceletVersion = braceletVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
