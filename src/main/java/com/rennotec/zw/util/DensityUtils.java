/*
 * Reads the screen width, in pixels, from the display metrics of the context's resources.
 */
package com.rennotec.zw.util;

import android.content.Context;

public class DensityUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
