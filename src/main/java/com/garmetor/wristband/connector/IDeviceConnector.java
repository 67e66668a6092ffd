package com.garmetor.wristband.connector;

import android.bluetooth.BluetoothDevice;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.bean.IWristbandUser;

/**
 * The link to the band: bind a new band or log in to the bound one, close, and the retry policy.
 * The results reach the ConnectorListeners on the main thread.
 */
public interface IDeviceConnector {

    void connectWithBind(String address, IWristbandUser user);

    void connectWithBind(BluetoothDevice device, IWristbandUser user);

    void connectWithLogin(String address, IWristbandUser user);

    void connectWithLogin(BluetoothDevice device, IWristbandUser user);

    void close();

    boolean isConnect();

    void setTryTimeStrategy(TryTimeStrategy strategy);

    void addConnectorListener(ConnectorListener listener);

    void removeConnectorListener(ConnectorListener listener);
}
