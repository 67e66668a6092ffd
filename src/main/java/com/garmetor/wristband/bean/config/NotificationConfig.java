/*
 * Stores the band's phone-notification switches as BaseConfig flags of length 2, one flag index
 * per source; isFlagEnable and setFlagEnable only pass that index on to BaseConfig's getFlag and
 * setFlag.
 */
package com.garmetor.wristband.bean.config;

/**
 * Which phone notifications the band shows, one flag bit each.
 */
public class NotificationConfig extends BaseConfig {

    /**
     * Indexes 0 to 5, the values the flag methods take.
     */
    public static final int FLAG_TELEPHONE = 0;
    public static final int FLAG_SMS = 1;
    public static final int FLAG_QQ = 2;
    public static final int FLAG_WECHAT = 3;
    public static final int FLAG_EMAIL = 4;
    public static final int FLAG_OTHERS_APP = 5;

    public NotificationConfig() {
        super();
    }

    public NotificationConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    public boolean isFlagEnable(int flag) {
        return getFlag(flag);
    }

    public void setFlagEnable(int flag, boolean enable) {
        setFlag(flag, enable);
    }
}
