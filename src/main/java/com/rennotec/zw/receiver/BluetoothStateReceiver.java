/*
 * Reacts to Bluetooth adapter state broadcasts: once the adapter reports it is on, it asks
 * DataSyncService to connect the device after a short delay. Turning on is only logged, and off,
 * any other state, a missing state extra or another action are ignored.
 */
package com.rennotec.zw.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.service.DataSyncService;
import com.rennotec.zw.util.Logy;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class BluetoothStateReceiver extends BroadcastReceiver {
    public BluetoothStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logy.d("接收到蓝牙状态变更的广播");
        final String action = intent.getAction();
        if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    // The 1.5-second wait is timed on an io thread and its result handled on the
                    // main thread, where the service is started with the connect action.
                    Observable.timer(1500, TimeUnit.MILLISECONDS).compose(ReactiveExecutor.asyncTransformer()).subscribe(aLong -> {
                        Intent intent1 = new Intent(context, DataSyncService.class);
                        intent1.setAction("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE");
                        context.startService(intent1);
                    });
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Logy.i("STATE_TURNING_ON");
                    break;
                case BluetoothAdapter.STATE_OFF:
                default:
                    break;
            }
        }
    }

}
