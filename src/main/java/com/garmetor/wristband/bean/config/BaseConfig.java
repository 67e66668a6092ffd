package com.garmetor.wristband.bean.config;

import com.garmetor.wristband.util.BitUtils;

/**
 * A setting of the band kept as the bytes it travels in. values always holds getLength() bytes:
 * the no-arg constructor takes the defaults of buildBytes(), and the byte[] constructor lays the
 * given bytes over those defaults (a shorter array keeps the defaults for the rest, a longer one is
 * cut).
 * <p>
 * Flags are numbered by bit index: flag n is bit (n % 8) of values[n / 8], bit 0 being the lowest.
 */
public abstract class BaseConfig {

    protected byte[] values;

    public BaseConfig() {
        values = buildBytes();
    }

    public BaseConfig(byte[] bytes) {
        values = buildBytes();
        if (bytes != null) {
            System.arraycopy(bytes, 0, values, 0, Math.min(bytes.length, values.length));
        }
    }

    /**
     * Number of bytes of this setting.
     */
    abstract int getLength();

    /**
     * The default bytes, all zero here; subclasses start from these and fill in their defaults.
     */
    byte[] buildBytes() {
        return new byte[getLength()];
    }

    protected boolean getFlag(int flag) {
        return BitUtils.hasBit(values[flag / 8] & 0xFF, 1 << (flag % 8));
    }

    protected void setFlag(int flag, boolean enable) {
        int value = values[flag / 8] & 0xFF;
        int bit = 1 << (flag % 8);
        values[flag / 8] = (byte) (enable ? BitUtils.setBit(value, bit) : BitUtils.clearBit(value, bit));
    }

    /**
     * A copy of the bytes as they are sent to the band.
     */
    public byte[] getBytes() {
        return values.clone();
    }
}
