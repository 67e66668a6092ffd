package com.rennotec.zw.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    /**
     * The last sync time as "yyyy-MM-dd HH:mm"; -1 (never synced) gives "--".
     */
    public static String getFormatSyncTime(long ms) {
        if (ms < 0) {
            return "--";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
    }
}
