/*
 * Reads and writes the device's personal settings using 20-byte packets with first byte 0xB8.
 * These cover the unit system, the 12/24-hour clock, automatic heart and blood-pressure
 * measurement, and a row of on/off feature switches. readCustomSetting sends a fixed command from
 * VPProfile, and changeCustomSetting builds its packet in getCustomCmd, with getCmd turning each
 * feature status into a byte. Replies enter through handler, which can replace the stored listener
 * and runs the base handler. It then decodes the reply with getCustomSettingData and
 * getEFunctionStatus, notifies the listener if there is one, and saves the result through
 * VpSpSaveUtil. The byte fields are the wire codes shared by encoding and decoding.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class CustomOprate extends VPOperateAbstarct {
    /**
     * 数据返回监听器
     */
    ICustomSettingDataListener customSettingDataListener;

    /**
     * The value 1 means different things by position: the setting operation in byte 1, metric in
     * byte 2, 24-hour in byte 3 and "open" in the feature bytes.
     */
    byte setting = 0x01;
    byte read = 0x02;
    byte noThisFunction = 0x00;
    byte amerticSystem = 0x01;
    byte englishSystem = 0x02;

    byte is24Hour = 0x01;
    byte is12Hour = 0x02;

    byte open = 0x01;
    byte close = 0x02;

    /**
     * Status of a decoded reply; UNKONW marks a packet shorter than 20 bytes.
     */
    public enum DCStatus {
        FAIL, SETTING_SUCCESS, READ_SUCCESS, UNKONW
    }

    @Override
    public void readCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("个性化设置-公英制/时制(12/24)/5分钟测量开关(心率/血压)-读取");
        super.send(VPProfile.CUSTOM_SETTING_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void changeCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CustomSetting customSetting) {
        VPLogger.i("个性化设置-公英制/时制(12/24)/5分钟测量开关(心率/血压)-设置");
        super.send(getCustomCmd(customSetting), mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener customSettingDataListener) {
        // A null listener keeps the one stored by an earlier call, so that listener still receives
        // the result.
        if (customSettingDataListener != null) {
            this.customSettingDataListener = (ICustomSettingDataListener) customSettingDataListener;
        }
        this.handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);

        CustomSettingData customSettingData = getCustomSettingData(value);
        if (customSettingDataListener != null) {
            customSettingDataListener.OnSettingDataChange(customSettingData);
        }
        // The result is saved even when no listener is set, including the UNKONW result of a short
        // packet; mContext comes from the base class.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionB8(customSettingData);
    }

    /**
     * Despite the annotation, this always returns a new object and never null.
     */
    @Nullable
    private CustomSettingData getCustomSettingData(byte[] value) {
        CustomSettingData customSettingData = new CustomSettingData();

        if (value.length < 20) {
            customSettingData.setStatus(DCStatus.UNKONW);
        } else {

            // The int array is used only for the skin level, which is read as a number and not as
            // a byte code.
            int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);

            byte oprate = value[1];
            byte merticSystem = value[2];
            byte hourSystem = value[3];
            byte autoHeart = value[4];
            byte autoBp = value[5];
            byte sportOverRemain = value[6];
            byte voiceBp = value[7];
            byte findPhoneui = value[8];
            byte secondsWatch = value[9];
            byte lowSpo2hRemain = value[10];
            byte skin = value[11];
            // Byte 12 is not read here, and the encoder leaves it zero.
            byte autoInCall = value[13];


            // An operation byte other than 1 or 2 leaves the status unset.
            if (oprate == read) {
                //读取
                customSettingData.setStatus(DCStatus.READ_SUCCESS);
            } else if (oprate == setting) {
                //设置
                customSettingData.setStatus(DCStatus.SETTING_SUCCESS);
            }

            // 0 means unsupported, 1 metric (reported as open) and 2 imperial (reported as
            // closed); any other value leaves all three fields untouched.
            if (merticSystem == noThisFunction) {
                customSettingData.setHaveMetricSystem(false);
                customSettingData.setMetricSystemValue(false);
                customSettingData.setMetricSystem(EFunctionStatus.UNSUPPORT);
            } else if (merticSystem == amerticSystem) {
                customSettingData.setHaveMetricSystem(true);
                customSettingData.setMetricSystemValue(true);
                customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_OPEN);

            } else if (merticSystem == englishSystem) {
                customSettingData.setHaveMetricSystem(true);
                customSettingData.setMetricSystemValue(false);
                customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_CLOSE);

            }

            // Only 1 or 2 change the hour flag; other values leave it at its default.
            if (hourSystem == is12Hour) {
                customSettingData.setIs24Hour(false);
            } else if (hourSystem == is24Hour) {
                customSettingData.setIs24Hour(true);
            }


            // The automatic heart and blood-pressure bytes have no "unsupported" case, so a 0
            // leaves both of their fields unset.
            if (autoHeart == open) {
                customSettingData.setOpenAutoHeartDetect(true);
                customSettingData.setAutoHeartDetect(EFunctionStatus.SUPPORT_OPEN);
            } else if (autoHeart == close) {
                customSettingData.setOpenAutoHeartDetect(false);
                customSettingData.setAutoHeartDetect(EFunctionStatus.SUPPORT_CLOSE);
            }


            if (autoBp == open) {
                customSettingData.setOpenAutoBpDetect(true);
                customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_OPEN);
            } else if (autoBp == close) {
                customSettingData.setOpenAutoBpDetect(false);
                customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_CLOSE);
            }

            customSettingData.setSportOverRemain(getEFunctionStatus(sportOverRemain));
            customSettingData.setVoiceBpHeart(getEFunctionStatus(voiceBp));
            customSettingData.setFindPhoneUi(getEFunctionStatus(findPhoneui));

            customSettingData.setSecondsWatch(getEFunctionStatus(secondsWatch));
            customSettingData.setLowSpo2hRemain(getEFunctionStatus(lowSpo2hRemain));

            // Byte 11 is decoded twice, as a numeric level and as a status: a value of 2 gives
            // level 2 and SUPPORT_CLOSE.
            customSettingData.setSkinLevel(intArr[11]);//该值为整型
            customSettingData.setSkin(getEFunctionStatus(skin));

            customSettingData.setAutoIncall(getEFunctionStatus(autoInCall));

        }
        return customSettingData;
    }

    //get the setting cmd
    private byte[] getCustomCmd(CustomSetting customSetting) {
        // The packet starts from defaults of metric, 24-hour, and both automatic measurements on,
        // and the checks further down switch each one off only when the setting says so.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xB8;
        cmd[1] = setting;
        //default
        cmd[2] = amerticSystem;// is amerticSystem;
        cmd[3] = is24Hour;//24hour

        cmd[4] = open;//auto heart detect
        cmd[5] = open;//auto bp detect


        // Each feature status is mapped by getCmd; byte 12 is never written and stays zero.
        cmd[6] = getCmd(customSetting.getIsOpenSportRemain());
        cmd[7] = getCmd(customSetting.getIsOpenVoiceBpHeart());
        cmd[8] = getCmd(customSetting.getIsOpenFindPhoneUI());
        cmd[9] = getCmd(customSetting.getIsOpenStopWatch());
        cmd[10] = getCmd(customSetting.getIsOpenSpo2hLowRemind());
        cmd[11] = getCmd(customSetting.getIsOpenWearDetectSkin());
        cmd[13] = getCmd(customSetting.getIsOpenAutoInCall());


        // These four settings are booleans, so the encoder never writes the "unsupported" code 0
        // for them.
        if (!customSetting.isMetricSystem()) {
            cmd[2] = englishSystem;// is englishSystem;
        }
        if (!customSetting.is24Hour()) {
            cmd[3] = is12Hour;//12hour;
        }
        if (!customSetting.isOpenAutoHeartDetect()) {
            cmd[4] = close;//auto heart detect
        }
        if (!customSetting.isOpenAutoBpDetect()) {
            cmd[5] = close;//auto bp detect
        }

        return cmd;
    }

    private byte getCmd(EFunctionStatus eFunctionStatus) {
        // SUPPORT and SUPPORT_OPEN both send "open", and so does any other value, including null
        // and UNKONW.
        if (eFunctionStatus == EFunctionStatus.SUPPORT_OPEN || eFunctionStatus == EFunctionStatus.SUPPORT) {
            return open;
        } else if (eFunctionStatus == EFunctionStatus.SUPPORT_CLOSE) {
            return close;
        } else if (eFunctionStatus == EFunctionStatus.UNSUPPORT) {
            return noThisFunction;
        } else
            return open;
    }

    /**
     * This mostly reverses getCmd, except that a byte other than 0, 1 or 2 becomes UNKONW and
     * SUPPORT is never returned.
     */
    private EFunctionStatus getEFunctionStatus(byte cmd) {
        if (cmd == noThisFunction) {
            return EFunctionStatus.UNSUPPORT;
        } else if (cmd == open) {
            return EFunctionStatus.SUPPORT_OPEN;
        } else if (cmd == close) {
            return EFunctionStatus.SUPPORT_CLOSE;
        } else
            return EFunctionStatus.UNKONW;
    }
}
