/*
 * Builds 20-byte countdown command packets with first byte 0xB2 and decodes the device's 20-byte
 * countdown reply into a CountDownData for the listener. Both the read and the setting request
 * build their packet in getBytes and send it through the inherited send. handler stores the
 * listener, decodes the reply with getCountDownData and passes the result on.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class CountDownOprate extends VPOperateAbstarct {
    ICountDownListener countDowmDataListener;

    @Override
    public void readCountDownSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        // A read carries no setting, so getBytes fills only the two header bytes and bytes 2 to 19
        // stay zero.
        byte[] cmd = getBytes(null, read);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void settingCountDownSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CountDownSetting countDownSetting) {
        byte[] cmd = getBytes(countDownSetting, setting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * These are the operation codes written into packet byte 1. Java sets instance fields before
     * any method can run, so declaring them below the methods is harmless.
     */
    byte setting = 0x01;
    byte read = 0x02;
    byte cancel = 0x00;

    private byte[] getBytes(CountDownSetting countDownBean, byte oprate) {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xB2;
        cmd[1] = oprate;
        // For read and cancel only the header is written; the payload is filled only for other
        // operation codes.
        if (oprate == read || oprate == cancel) {
            //读取不用设置
        } else {
            // A setting operation with a null setting still sends a packet, with the payload left
            // all zero.
            if (countDownBean != null) {
                // Only the low byte of the id is sent, so an id of 300 goes out as 44 (300 - 256).
                cmd[2] = VpBleByteUtil.loUint16((short) countDownBean.getCountDownID());
                int countDownTime = countDownBean.getCountDownSecond();
                // Only indices 3, 2 and 1 of the intToBytes array go out, in that order, into
                // bytes 3 to 5; index 0 is never sent.
                cmd[3] = VpBleByteUtil.intToBytes(countDownTime)[3];
                cmd[4] = VpBleByteUtil.intToBytes(countDownTime)[2];
                cmd[5] = VpBleByteUtil.intToBytes(countDownTime)[1];

                // Byte 6 encodes the mode: 2 when the countdown is not run by the watch, otherwise
                // 1 or 0 for whether the watch UI opens.
                if (countDownBean.isTestByWatch()) {
                    if (countDownBean.isOpenWatchUI())
                        cmd[6] = 0x01;
                    else
                        cmd[6] = 0x00;
                } else {
                    cmd[6] = 0x02;
                }
            }
        }
        return cmd;
    }

    @Override
    public void handler(byte[] value, IListener countDowmDataListener) {
        // The field is replaced on every call, and a listener of another type fails the cast.
        this.countDowmDataListener = (ICountDownListener) countDowmDataListener;
        CountDownData countDownData = getCountDownData(value);

        this.countDowmDataListener.OnCountDownDataChange(countDownData);
    }

    public CountDownData getCountDownData(byte[] data) {

        CountDownData countDowndata = new CountDownData();
        // A reply shorter than 20 bytes yields a fresh CountDownData with none of its setters
        // called.
        if (data.length >= 20) {
            // Byte 2 is the result flag, and on 0 nothing else is decoded.
            if (data[2] == 0x00) {//result
                countDowndata.setOprateSuccess(false);
            } else {
                countDowndata.setOprateSuccess(true);
                if (data[1] == 0x01) {//setting
                    countDowndata.setStatus(ECountDownStatus.COUNT_SETTING);
                } else if (data[1] == 0x02) {//read
                    countDowndata.setStatus(ECountDownStatus.COUNT_READ);
                } else if (data[1] == 0x03) {//Start
                    countDowndata.setStatus(ECountDownStatus.COUNT_ING);
                } else if (data[1] == 0x04) {//count down finish
                    countDowndata.setStatus(ECountDownStatus.COUNT_END);
                } else {
                    // Operation codes other than 1 to 4 are reported as a read.
                    countDowndata.setStatus(ECountDownStatus.COUNT_READ);
                }
                countDowndata.setCountDownID(VpBleByteUtil.byte2HexToIntArr(data)[3]);

                String[] valueStr = VpBleByteUtil.byte2HexToStrArr(data);
                // Byte 6 comes first in the string, so the three bytes are read least significant
                // first: bytes 4 to 6 of 2C 01 00 give "00012C", which is 300 seconds.
                String defaultTimeStr = valueStr[6] + valueStr[5] + valueStr[4];
                // The app-side time uses the same layout in bytes 8 to 10.
                String appTimeStr = valueStr[10] + valueStr[9] + valueStr[8];
                int defaultTime = Integer.valueOf(defaultTimeStr, 16);
                int appTime = Integer.valueOf(appTimeStr, 16);

                countDowndata.setCountDownSecondWatch(defaultTime);

                countDowndata.setCountDownSecondApp(appTime);
                // Any nonzero byte 7 means the UI opens, while byte 11 counts as watch-run only
                // when it is exactly 1.
                countDowndata.setOpenWatchUI(data[7] == 0x00 ? false : true);

                countDowndata.setCountDownByWatch(data[11] == 0x01 ? true : false);
            }

        }
        return countDowndata;
    }
}
