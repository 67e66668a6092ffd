package com.rennotec.hardsdkdemo.utils;

import android.content.Context;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends debug lines to a log file in the app's files directory. It never throws: it runs on the
 * BLE thread, and a line that cannot be written is only logged.
 */
public class WriteStreamAppend {

    private static final String FILE_NAME = "sdk_log.txt";

    public static synchronized void method1(String content) {
        try {
            Context context = HardSdk.getInstance().getContext();
            if (context == null) {
                return;
            }
            try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true)) {
                writer.write(TimeUtil.timeStamp2FullDate(System.currentTimeMillis()) + " " + content + "\n");
            }
        } catch (Exception e) {
            Log.w("WriteStreamAppend", "log line not written: " + e);
        }
    }
}
