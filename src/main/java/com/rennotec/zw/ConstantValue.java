/*
 * Holds action-name string constants that all share the com.rennotec.goldeneast prefix, grouped as
 * device connection, unit and function change, find-phone and data-sync actions.
 */
package com.rennotec.zw;

public class ConstantValue {

    /**
     * The empty "" concatenations are compile-time constants, so the value is exactly
     * "com.rennotec.goldeneast.ACTION_CONNECT_DEVICE". The prefix differs from this app's package
     * name.
     */
    public static final String ACTION_CONNECT_DEVICE = "com.rennotec.goldeneast" + "" +
            ".ACTION_CONNECT_DEVICE";
    /**
     * Some values are written in full and others split with empty concatenations, but every
     * constant here is a compile-time constant.
     */
    public static final String ACTION_UNBIND = "com.rennotec.goldeneast.UNBIND_DEVICE";
    public static final String ACTION_DISCONNECT_DEVICE = "com.rennotec.goldeneast" + "" +
            ".ACTION_DISCONNECT_DEVICE";
    public static final String ACTION_BIND_DEVICE = "com.rennotec.goldeneast.BIND_DEVICE";
    public static final String ACTION_CONNECT_TIMEOUT = "com.rennotec.goldeneast" + "" +
            ".ACTION_CONNECT_TIMEOUT";

    public static final String ACTION_UNIT_CHANGE = "com.rennotec.goldeneast.UNIT_CHANGE";

    public static final String ACTION_FIND_PHONE = "com.rennotec.goldeneast.FIND_PHONE";
    public static final String ACTION_STOP_FIND_PHONE = "com.rennotec.goldeneast" + "" +
            ".STOP_FIND_PHONE";
    public static final String ACTION_FUNC_CHANGE = "com.rennotec.goldeneast.FUNC_CHANGE";

    /**
     * The four sync actions share the ACTION_SYNC_ naming and differ only in their last word.
     */
    public static final String ACTION_SYNC_DATA = "com.rennotec.goldeneast.ACTION_SYNC_DATA";
    public static final String ACTION_SYNC_FAILED = "com.rennotec.goldeneast.ACTION_SYNC_FAILED";
    public static final String ACTION_SYNC_START = "com.rennotec.goldeneast.ACTION_SYNC_START";
    public static final String ACTION_SYNC_SUCCESS = "com.rennotec.goldeneast" + "" +
            ".ACTION_SYNC_SUCCESS";
}
