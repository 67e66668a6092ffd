package com.rennotec.zw.device;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.util.Logy;

/**
 * Only onCallbackResult flags decide the outcome: 403 carries the battery percent as an Integer,
 * and a disconnect (19) while waiting ends in onError. Other events are ignored.
 */
public abstract class BatteryCallback extends SimpleDeviceCallback {

    abstract void onGetBatteryInfo(int battery);

    abstract void onError();

    @Override
    public void onCallbackResult(int flag, boolean state, Object obj) {
        Logy.d("onCallbackResult flag: %d", flag);
        switch (flag) {
            case HardSdk.FLAG_BATTERY:
                onGetBatteryInfo((Integer) obj);
                break;
            case HardSdk.FLAG_DISCONNECTED:
                onError();
                break;
        }
    }
}
