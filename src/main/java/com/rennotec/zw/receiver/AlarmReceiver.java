/*
 * Starts DataSyncService with the sync-data action each time this receiver gets a broadcast; the
 * incoming intent's action and extras are not checked, so any broadcast routed here triggers a
 * sync.
 */
package com.rennotec.zw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennotec.zw.service.DataSyncService;
import com.rennotec.zw.util.Logy;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logy.d("接收到启动同步服务的Alarm");
        Intent intent1 = new Intent(context, DataSyncService.class);
        intent1.setAction("com.rennotec.goldeneast.ACTION_SYNC_DATA");
        context.startService(intent1);
    }
}
