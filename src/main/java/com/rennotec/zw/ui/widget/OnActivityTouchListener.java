/*
 * Single callback that hands a touch MotionEvent to a listener.
 */
package com.rennotec.zw.ui.widget;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
