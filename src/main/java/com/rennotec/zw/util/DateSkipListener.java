package com.rennotec.zw.util;

/**
 * Told by MainActivity when it resumes on another day than the one it last showed.
 */
public interface DateSkipListener {
    void onSkipDate();
}
