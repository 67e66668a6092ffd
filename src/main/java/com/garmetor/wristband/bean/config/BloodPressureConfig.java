package com.garmetor.wristband.bean.config;

/**
 * The user's reference blood pressure the band measures against, in mmHg: byte 0 systolic, byte 1
 * diastolic, 120/80 by default.
 */
public class BloodPressureConfig extends BaseConfig {

    public BloodPressureConfig() {
        super();
    }

    public BloodPressureConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    @Override
    byte[] buildBytes() {
        byte[] bytes = super.buildBytes();
        bytes[0] = 120;
        bytes[1] = 80;
        return bytes;
    }

    public int getSystolic() {
        return values[0] & 0xFF;
    }

    public void setSystolic(int systolic) {
        values[0] = (byte) systolic;
    }

    public int getDiastolic() {
        return values[1] & 0xFF;
    }

    public void setDiastolic(int diastolic) {
        values[1] = (byte) diastolic;
    }
}
