package com.rennotec.zw.device;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.util.Logy;

/**
 * Only onCallbackResult flags decide the outcome: 20 is a connect, 19 (disconnect) and 21
 * (connection timeout) a failure. Step, sleep, heart-rate and blood events are ignored.
 */
public abstract class ConnectCallback extends SimpleDeviceCallback {

    abstract void onConnect();

    abstract void onConnectFailed();

    @Override
    public void onCallbackResult(int flag, boolean state, Object obj) {
        Logy.d("onCallbackResult flag: %d", flag);
        switch (flag) {
            case HardSdk.FLAG_CONNECTED:
                onConnect();
                break;
            // disconnect or connection timeout
            case HardSdk.FLAG_DISCONNECTED:
            case HardSdk.FLAG_CONNECT_TIMEOUT:
                onConnectFailed();
                break;
        }
    }
}
