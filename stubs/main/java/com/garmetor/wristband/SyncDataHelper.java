package com.garmetor.wristband;

import android.os.Handler;
import android.os.HandlerThread;

import com.garmetor.wristband.ble.command.StandInBand;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the band's wire protocol, which is not in the tree: the history sync. One sync at
 * a time, on its own thread: start, the records the attached StandInBand holds as one list, null
 * when they are all delivered, today's totals, end. The band records "syncData" and the version
 * it was connected with.
 */
class SyncDataHelper {

    interface SyncCallback {
        void onSyncDataStart(boolean success);

        void onSyncDataResult(List<SyncRawData> dataList);

        void onSyncDataEnd(boolean success);

        void onTodayTotalDataResult(TodayTotalData todayTotalData);
    }

    private final WristbandManager manager;
    private final SyncCallback callback;
    private Handler handler;
    private WristbandVersion version;
    private boolean syncing;

    SyncDataHelper(WristbandManager manager, SyncCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    void setWristbandVersion(WristbandVersion version) {
        this.version = version;
    }

    synchronized boolean startSync() {
        final StandInBand band = manager.commandSender.getBand();
        if (syncing || band == null) {
            return false;
        }
        syncing = true;
        band.sent.add("syncData " + (version == null ? null : version.getFirmwareVersion()));
        final List<SyncRawData> records = new ArrayList<>(band.records);
        final TodayTotalData today = band.todayTotal;
        if (handler == null) {
            HandlerThread thread = new HandlerThread("SyncDataHelper");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSyncDataStart(true);
                callback.onSyncDataResult(records);
                callback.onSyncDataResult(null);
                callback.onTodayTotalDataResult(today);
                synchronized (SyncDataHelper.this) {
                    syncing = false;
                }
                callback.onSyncDataEnd(true);
            }
        });
        return true;
    }
}
