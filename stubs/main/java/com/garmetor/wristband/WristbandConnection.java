package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.ble.command.CommandSender;
import com.garmetor.wristband.ble.command.StandInBand;
import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.connector.ConnectorListener;

import java.util.Date;

/**
 * A stand-in for the band's wire protocol, which is not in the tree: the link. A connect looks for
 * the StandInBand in reach at the address, trying again as the sender's TryTimeStrategy allows,
 * and runs the bind or login handshake with it. Once in, it attaches the band to the command
 * sender, sends again the user info, wear side and blood-pressure config it keeps, and reports
 * onConnect with the band's config.
 */
class WristbandConnection {

    private final CommandSender sender;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectorListener listener;
    private StandInBand band;

    private boolean hasUserInfo;
    private boolean isMan;
    private Date birthday;
    private int height;
    private int weight;
    private Boolean wearLeft;
    private BloodPressureConfig bloodPressureConfig;

    WristbandConnection(CommandSender sender) {
        this.sender = sender;
    }

    void setConnectorListener(ConnectorListener listener) {
        this.listener = listener;
    }

    void connectWithBind(String address, IWristbandUser user) {
        connect(address, user, true);
    }

    void connectWithBind(BluetoothDevice device, IWristbandUser user) {
        connect(device.getAddress(), user, true);
    }

    void connectWithLogin(String address, IWristbandUser user) {
        connect(address, user, false);
    }

    void connectWithLogin(BluetoothDevice device, IWristbandUser user) {
        connect(device.getAddress(), user, false);
    }

    private void connect(String address, IWristbandUser user, boolean bind) {
        close();
        tryConnect(address, user, bind, 0);
    }

    private void tryConnect(final String address, final IWristbandUser user, final boolean bind, final int failed) {
        StandInBand found = StandInBand.inReach(address);
        if (found == null) {
            TryTimeStrategy strategy = sender.getTryTimeStrategy();
            long delay = strategy == null ? -1 : strategy.nextTryTime(failed + 1);
            if (delay >= 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryConnect(address, user, bind, failed + 1);
                    }
                }, delay);
            } else {
                listener.onConnectFailed(ConnectorListener.FAILED_NOT_FOUND);
            }
            return;
        }
        if (!found.handshake(user.getUserId(), bind)) {
            listener.onConnectFailed(bind ? ConnectorListener.FAILED_BIND : ConnectorListener.FAILED_LOGIN);
            return;
        }
        band = found;
        sender.attach(found);
        if (hasUserInfo) {
            sender.setUserInfo(isMan, birthday, height, weight);
        }
        if (wearLeft != null) {
            sender.setWearWay(wearLeft);
        }
        if (bloodPressureConfig != null) {
            sender.setBloodPressureConfig(bloodPressureConfig);
        }
        listener.onConnect(found.config);
    }

    void close() {
        handler.removeCallbacksAndMessages(null);
        if (band != null) {
            band = null;
            sender.detach();
            listener.onDisconnect(true, false);
        }
    }

    boolean isConnect() {
        return band != null;
    }

    void setUserInfo(boolean isMan, Date birthday, int height, int weight) {
        hasUserInfo = true;
        this.isMan = isMan;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
    }

    void setWearWay(boolean wearLeft) {
        this.wearLeft = wearLeft;
    }

    void setBloodPressureConfig(BloodPressureConfig config) {
        bloodPressureConfig = config;
    }
}
