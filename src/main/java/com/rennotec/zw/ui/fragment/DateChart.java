/*
 * Contract for a view with a current date, a data-change hook and a date-selection start.
 */
package com.rennotec.zw.ui.fragment;

import java.util.Date;

public interface DateChart {
    void onDataChanged();

    Date getCurrentDate();

    void onStartSelectDate();
}
