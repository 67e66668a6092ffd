/*
 * Shows a brief toast with the given text for any Context the caller passes.
 */
package com.rennotec.hardsdkdemo.utils;

import android.content.Context;
import android.widget.Toast;

/** Small UI helpers. */
public class Utils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
