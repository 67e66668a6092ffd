/*
 * Turns flag events into a sync outcome. FLAG_SYNC_DONE calls onSyncSuccess, while a sync-failed,
 * disconnected or connect-timeout flag calls onSyncFailed, so losing the link during a sync counts
 * as a failure. Step, sleep, heart-rate and blood-pressure events are ignored.
 */
package com.rennotec.zw.device;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.util.Logy;

public abstract class SyncCallback extends DeviceCallback {

    abstract void onSyncFailed();

    abstract void onSyncSuccess();

    @Override
    public void onCallbackResult(int flag, boolean state, Object obj) {
        Logy.d("onCallbackResult flag: %d", flag);
        switch (flag) {
            // sync failure, disconnect or connection timeout
            case HardSdk.FLAG_SYNC_FAILED:
            case HardSdk.FLAG_DISCONNECTED:
            case HardSdk.FLAG_CONNECT_TIMEOUT:
                onSyncFailed();
                break;
            case HardSdk.FLAG_SYNC_DONE:
                onSyncSuccess();
                break;
            // Flags 3, 2 and 56 are only logged as progress and neither finish nor fail the sync;
            // any other flag is ignored.
            case 3:
                Logy.d(" 同步心率完成");
                break;
            case 2:
                Logy.d(" 同步运动完成");
                break;
            case 56:
                Logy.d(" 开始同步运动");
                break;
        }
    }

    @Override
    public void onStepChanged(int allStep, float allDistance, int allCalorie, boolean isCurrentSteps) {

    }

    @Override
    public void onSleepChanged(int lightCount, int deepCount, int totalTime, int[] sleepStates, int[] hour, int[] time) {

    }

    @Override
    public void onHeartRateChanged(int rateNumber, int status) {

    }

    @Override
    public void onBloodPressureChanged(int highPressure, int lowPressure, int status) {

    }
}
