package com.rennotec.hardsdkdemo;

import java.util.Calendar;

/** Builds band packets for the SDK tests. */
final class Bytes {
    private Bytes() {
    }

    /** v as little-endian hex of n bytes. */
    static String le(long v, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02X", (v >> (8 * i)) & 0xFF));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Epoch seconds of a local time. */
    static long epoch(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo - 1, d, h, mi, s);
        return c.getTimeInMillis() / 1000;
    }
}
