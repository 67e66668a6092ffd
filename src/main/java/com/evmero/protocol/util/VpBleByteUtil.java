package com.evmero.protocol.util;

/**
 * Byte helpers for the 20-byte frames.
 */
public class VpBleByteUtil {

    /**
     * The low byte of v.
     */
    public static byte loUint16(short v) {
        return (byte) (v & 0xFF);
    }

    /**
     * value as 4 bytes, most significant first: intToBytes(0x0102)[3] is 0x02.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * Each byte as an unsigned value, 0 to 255.
     */
    public static int[] byte2HexToIntArr(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ints[i] = bytes[i] & 0xFF;
        }
        return ints;
    }

    /**
     * Each byte as two upper-case hex digits, so that joined strings can be parsed base 16: 0x3C
     * gives "3C", 0x05 gives "05".
     */
    public static String[] byte2HexToStrArr(byte[] bytes) {
        String[] strs = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            strs[i] = String.format("%02X", bytes[i] & 0xFF);
        }
        return strs;
    }
}
