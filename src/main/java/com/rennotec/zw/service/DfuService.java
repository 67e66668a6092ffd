/*
 * Runs the Nordic DFU library's firmware-update service, whose notification opens
 * NotificationActivity when tapped.
 */
package com.rennotec.zw.service;

import android.app.Activity;

import com.rennotec.zw.ui.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
