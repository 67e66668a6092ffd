/*
 * Immutable pair of the band's hardware and firmware version strings, kept exactly as given at
 * construction with no parsing or null check.
 */
package com.garmetor.wristband.bean;

public class WristbandVersion {

    private String hardwareVersion;
    private String firmwareVersion;

    public WristbandVersion(String hardwareVersion, String firmwareVersion) {
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
