/*
 * Holds a five-byte sedentary setting: byte 0 carries the enable and do-not-disturb bits, and
 * bytes 1-2 and 3-4 carry the start and end as big-endian minutes since midnight. Both
 * constructors clamp the stored range. The getters fall back to 8:00 and 21:00 when a stored
 * minute lies outside 0..1439.
 */
package com.garmetor.wristband.bean.config;

import com.garmetor.wristband.util.BitUtils;

public class SedentaryConfig extends BaseConfig {
    /**
     * Start time is 8:00
     */
    private static final int DEFAULT_START = 8 * 60;
    /**
     * End time is 21:00
     */
    private static final int DEFAULT_END = 21 * 60;

    private static final int FLAG_ENABLE = 1;
    private static final int FLAG_DONT_DISTURB = 1 << 1;

    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 24 * 60 - 1;

    public SedentaryConfig() {
        super();
        normalizeRange();
    }

    public SedentaryConfig(byte[] bytes) {
        super(bytes);
        normalizeRange();
    }

    /**
     * Rewrites start and end so both are valid minutes and start never exceeds end. For example, a
     * stored start of 1300 with an end of 1260 becomes start 1260, which leaves an empty window.
     */
    private void normalizeRange() {
        int start = getStart();
        int end = getEnd();
        if (start < MIN_MINUTE || start > MAX_MINUTE) {
            start = DEFAULT_START;
        }
        if (end < MIN_MINUTE || end > MAX_MINUTE) {
            end = DEFAULT_END;
        }
        if (start > end) {
            start = end;
        }
        setStart(start);
        setEnd(end);
    }

    @Override
    int getLength() {
        return 5;
    }

    @Override
    byte[] buildBytes() {
        // Bytes 1 to 4 are overwritten with the fixed default window, so values stored by setStart
        // and setEnd do not reach the built bytes. Byte 0 is left as super.buildBytes produced it.
        byte[] bytes = super.buildBytes();
        /**
         * Start time 8:00  480 -> 0x01E0
         */
        bytes[1] = 0x01;
        bytes[2] = (byte) 0xE0;
        /**
         * End time 21:00  1260 -> 0x04EC
         */
        bytes[3] = 0x04;
        bytes[4] = (byte) 0xEC;
        return bytes;
    }

    public int getStart() {
        // Reads two unsigned bytes, high byte first: 0x01 then 0xE0 gives 480, which is 8:00. Any
        // result above 1439 falls back to the default.
        int start = (values[1] & 0xFF) << 8 | (values[2] & 0xFF);
        if (start < MIN_MINUTE || start > MAX_MINUTE) {
            start = DEFAULT_START;
        }
        return start;
    }

    public int getEnd() {
        int end = (values[3] & 0xFF) << 8 | (values[4] & 0xFF);
        if (end < MIN_MINUTE || end > MAX_MINUTE) {
            end = DEFAULT_END;
        }
        return end;
    }

    public boolean isDontDisturbEnable() {
        return BitUtils.hasBit((values[0] & 0xFF), FLAG_DONT_DISTURB);
    }

    public boolean isEnable() {
        return BitUtils.hasBit((values[0] & 0xFF), FLAG_ENABLE);
    }

    public void setDontDisturbEnable(boolean enable) {
        // The byte is widened without sign before the bit changes and narrowed back afterwards, so
        // the other bits of byte 0 are kept.
        int flag = values[0] & 0xFF;
        if (enable) {
            values[0] = (byte) BitUtils.setBit(flag, FLAG_DONT_DISTURB);
        } else {
            values[0] = (byte) BitUtils.clearBit(flag, FLAG_DONT_DISTURB);
        }
    }

    public void setEnable(boolean enable) {
        int flag = values[0] & 0xFF;
        if (enable) {
            values[0] = (byte) BitUtils.setBit(flag, FLAG_ENABLE);
        } else {
            values[0] = (byte) BitUtils.clearBit(flag, FLAG_ENABLE);
        }
    }

    public void setEnd(int end) {
        // There is no range check here. Values above 65535 lose their upper bits, and out-of-range
        // minutes are corrected only later, by the getters or by normalizeRange.
        values[3] = (byte) ((end >> 8) & 0xFF);
        values[4] = (byte) (end & 0xFF);
    }

    public void setStart(int start) {
        values[1] = (byte) ((start >> 8) & 0xFF);
        values[2] = (byte) (start & 0xFF);
    }
}
