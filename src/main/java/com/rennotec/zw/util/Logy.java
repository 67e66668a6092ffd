package com.rennotec.zw.util;

import android.util.Log;

/**
 * The app's log. A message is passed through String.format only when arguments follow it, since
 * many messages hold a literal '%' (battery "85%", JSON).
 */
public class Logy {
    private static final String TAG = "Logy";

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void wtf(String msg, Object... args) {
        Log.wtf(TAG, format(msg, args));
    }
}
