package com.garmetor.wristband.bean.config;

/**
 * Which measurements the band takes on its own through the day, one flag bit each.
 */
public class HealthyConfig extends BaseConfig {

    public static final int FLAG_HEART_RATE = 0;
    public static final int FLAG_OXYGEN = 1;
    public static final int FLAG_BLOOD_PRESSURE = 2;
    public static final int FLAG_RESPIRATORY_RATE = 3;

    public HealthyConfig() {
        super();
    }

    public HealthyConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 1;
    }

    public boolean isFlagEnable(int flag) {
        return getFlag(flag);
    }

    public void setFlagEnable(int flag, boolean enable) {
        setFlag(flag, enable);
    }
}
