/*
 * A two-byte BaseConfig for the drink-water reminder. Enable is read and written as flag 0 through
 * the base bit helpers, and the interval is byte 1 read unsigned.
 */
package com.garmetor.wristband.bean.config;

/**
 * Drink-water reminder: byte 0 holds the flag bits (bit 0 enable), byte 1 the interval in minutes,
 * 60 by default.
 */
public class DrinkWaterConfig extends BaseConfig {

    private static final int FLAG_ENABLE = 0;

    public DrinkWaterConfig() {
        super();
    }

    public DrinkWaterConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    @Override
    byte[] buildBytes() {
        byte[] bytes = super.buildBytes();
        // Byte 0 keeps the base default of zero, so a fresh config is disabled with a 60-minute
        // interval.
        bytes[1] = 60;
        return bytes;
    }

    public boolean isEnable() {
        return getFlag(FLAG_ENABLE);
    }

    public void setEnable(boolean enable) {
        setFlag(FLAG_ENABLE, enable);
    }

    public int getInterval() {
        return values[1] & 0xFF;
    }

    public void setInterval(int minutes) {
        // Stored in one byte, so values above 255 wrap: 300 is stored and read back as 44.
        values[1] = (byte) minutes;
    }
}
