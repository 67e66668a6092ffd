/*
 * Wraps one private SharedPreferences file in static helpers that get or save a boolean, string or
 * int by key. Each call fetches the file again through the given Context. Saves use apply(), so
 * they return before the disk write, while later reads in the same process already see the value.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file. A read throws ClassCastException when the key holds another type;
 * VpSpGetUtil catches it.
 */
public class SpUtil {
    private static final String SP_NAME = "evmero_protocol_sp";

    /**
     * MODE_PRIVATE keeps the file to this app; the Context must not be null.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }
}
