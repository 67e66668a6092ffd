package com.rennotec.hardsdkdemo.utils;

import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends debug lines to a log file in the app's files directory. It never throws: it runs on the
 * BLE thread, and a line that cannot be written is only logged.
 */
public class WriteStreamAppend {

    private static final String FILE_NAME = "sdk_log.txt";

    public static synchronized void method1(String content) {
        try {
            if (HardSdk.getInstance().getContext() == null) {
                return;
            }
            File file = new File(HardSdk.getInstance().getContext().getFilesDir(), FILE_NAME);
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                        + " " + content + "\n");
            }
        } catch (Exception e) {
            Log.w("WriteStreamAppend", "log line not written: " + e);
        }
    }
}
