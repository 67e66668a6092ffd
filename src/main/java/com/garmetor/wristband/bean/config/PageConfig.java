/*
 * Stores which data pages the band shows as BaseConfig flags of length 2, read and written by
 * index. It overrides buildBytes so that the first byte built is always 0xFF, whatever the flags
 * hold.
 */
package com.garmetor.wristband.bean.config;

/**
 * Which data pages the band shows, one flag bit each. The default shows every page.
 */
public class PageConfig extends BaseConfig {

    public static final int FLAG_TIME = 0;
    public static final int FLAG_STEP = 1;
    public static final int FLAG_DISTANCE = 2;
    public static final int FLAG_CALORIE = 3;
    public static final int FLAG_SLEEP = 4;
    public static final int FLAG_HEART_RATE = 5;
    public static final int FLAG_OXYGEN = 6;
    public static final int FLAG_BLOOD_PRESSURE = 7;

    public PageConfig() {
        super();
    }

    public PageConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    @Override
    byte[] buildBytes() {
        byte[] bytes = super.buildBytes();
        // Runs after BaseConfig has built the array and overwrites whatever the flags put in byte
        // 0 with all eight bits set.
        bytes[0] = (byte) 0xFF;
        return bytes;
    }

    public boolean isFlagEnable(int flag) {
        return getFlag(flag);
    }

    public void setFlagEnable(int flag, boolean enable) {
        setFlag(flag, enable);
    }
}
