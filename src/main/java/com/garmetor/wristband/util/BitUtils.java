/*
 * Small helpers over ints in which each bit argument is a mask such as 1 << 1, plus a shared
 * date-time format.
 */
package com.garmetor.wristband.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BitUtils {

    public final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Keeps oldValue outside the mask and takes newValue inside it: mergeBits(0b01, 0b10, 0b10)
     * gives 0b11, and clearBit(0b11, 0b01) gives 0b10.
     */
    private static int mergeBits(int oldValue, int newValue, int bitClear) {
        return oldValue & (~bitClear) | (newValue & bitClear);
    }

    public static boolean hasBit(int value, int bit) {
        return (value & bit) > 0;
    }

    public static int setBit(int value, int bit) {
        return mergeBits(value, bit, bit);
    }

    public static int clearBit(int value, int bit) {
        return mergeBits(value, 0, bit);
    }

}
