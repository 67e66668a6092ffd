/*
 * A two-byte BaseConfig whose on/off switches are read and written by flag index through
 * BaseConfig's getFlag and setFlag; the only index defined here is FLAG_TURN_WRIST_LIGHTING (0).
 */
package com.garmetor.wristband.bean.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FunctionConfig extends BaseConfig {

    public static final int FLAG_TURN_WRIST_LIGHTING = 0;

    /**
     * Marks int parameters that take a flag index; CLASS retention keeps the mark in the class
     * file but not at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {

    }

    public FunctionConfig() {
        super();
    }

    public FunctionConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    public boolean isFlagEnable(@Flag int flag) {
        return getFlag(flag);
    }

    public void setFlagEnable(@Flag int flag, boolean enable) {
        setFlag(flag, enable);
    }
}
