package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.Arrays;

/**
 * Base of the operaters. Each operater builds the frames of one command family, sends them to the
 * band's write characteristic through a BluetoothClient, and decodes the band's replies in
 * handler(). One base carries every command; an operater without a command ignores the call.
 * Set the Context before handing an operater replies, as handlers store what they decode.
 */
public abstract class VPOperateAbstarct {
    protected Context mContext;

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Writes one frame to the band with mac; bleWriteResponse gets the write's result code.
     */
    protected void send(byte[] cmd, BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("send " + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(cmd)));
        client.write(mac, VPProfile.SERVICE_UUID, VPProfile.WRITE_UUID, cmd, bleWriteResponse);
    }

    /**
     * Decodes a reply of this operater's family and reports it to listener.
     */
    public abstract void handler(byte[] value, IListener listener);

    /**
     * Decodes a reply for the listener given before. The base only logs the frame.
     */
    public void handler(byte[] value) {
        VPLogger.i(getClass().getSimpleName() + " got " + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(value)));
    }

    public void readCountDownSetting(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void settingCountDownSetting(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, CountDownSetting countDownSetting) {
    }

    public void readCustomSetting(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void changeCustomSetting(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, CustomSetting customSetting) {
    }
}
