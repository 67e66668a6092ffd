/*
 * Decodes the device's feature-support report, which arrives as two 20-byte packets, into a single
 * FunctionDeviceSupportData. Byte 19 of each packet marks it: 2 selects the second-packet layout,
 * and any other value the first. The result object lives in a field across calls. A packet marked
 * 1 discards it, a new one is created when none exists, and each packet fills only its own fields.
 * After every packet the listener receives the object as it stands and the object is saved through
 * VpSpSaveUtil. The first packet therefore needs to arrive before the second, because a second
 * packet alone merges into whatever object is already stored.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

public class DeviceFunctionOperater extends VPOperateAbstarct {
    IDeviceFuctionDataListener deviceFuctionDataListener;
    FunctionDeviceSupportData functionSupports;


    @Override
    public void handler(byte[] vlaue, IListener pwdOnDataChangeListener) {
        // The listener is cast and stored; a direct call to handler(value) relies on a listener
        // stored earlier.
        deviceFuctionDataListener = (IDeviceFuctionDataListener) pwdOnDataChangeListener;
        handler(vlaue);
    }

    @Override
    public void handler(byte[] value) {

        // Byte 19 is read before getFunctionDatas checks the length, so value must hold at least
        // 20 bytes.
        if (value[19] == (byte) 0x01) {//第一包数据来了，表明要重新获取设备了
            functionSupports = null;
        }

        // A second packet with no earlier first packet gets a fresh object that holds only
        // second-packet fields.
        if (functionSupports == null) {
            functionSupports = new FunctionDeviceSupportData();
        }

        getFunctionDatas(value);

        // The listener is called after each packet, so after the first packet only first-packet
        // fields are filled.
        deviceFuctionDataListener.onFunctionSupportDataChange(functionSupports);

        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA7(functionSupports);
    }

    private void getFunctionDatas(byte[] dataBytes) {

        if (dataBytes.length >= 20) {

            // 0 means unsupported and 1 supported. Some fields below need exactly 1, while others
            // count any nonzero byte as supported.
            byte check_fail = 0x00;
            byte check_success = 0x01;

            int[] dataInts = VpBleByteUtil.byte2HexToIntArr(dataBytes);

            if (dataBytes[19] == (byte) 0x02) {//第二包数据
                byte countDownFuction = dataBytes[1];
                byte originDataDay = dataBytes[2];
                // The length comes from the int array, so byte values above 127 stay positive.
                int contactMsgLength = dataInts[3];

                byte hidFuction = dataBytes[4];
                byte sportModelFuction = dataBytes[5];
                byte reservedFuction = dataBytes[6];
                byte beathFunction = dataBytes[7];

                functionSupports.setContactMsgLength(contactMsgLength);

                // Countdown support needs exactly 1.
                if (countDownFuction == check_success) {
                    functionSupports.setCountDown(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setCountDown(EFunctionStatus.UNSUPPORT);
                }
                // A zero day count leaves any earlier value in place.
                if (originDataDay != 0x00) {//计步总天数
                    int dataDay = dataInts[2];
                    functionSupports.setWathcDay(dataDay);
                }

                // The HID function counts any nonzero byte as supported.
                if (hidFuction == check_fail) {
                    functionSupports.setHidFuction(EFunctionStatus.UNSUPPORT);
                } else {
                    functionSupports.setHidFuction(EFunctionStatus.SUPPORT);
                }
                // Byte 6 is used only through its numeric value, as the screen style.
                int screenStyle = dataInts[6];//reservedFuction
                functionSupports.setScreenstyle(screenStyle);
                // Styles 0 and 1 mean unsupported and 2 or more mean supported, so a value of 3 is
                // stored as style 3 with SUPPORT.
                if (screenStyle < 2) {
                    functionSupports.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
                } else {
                    functionSupports.setScreenStyleFunction(EFunctionStatus.SUPPORT);
                }

                if (beathFunction == check_fail) {
                    functionSupports.setBeathFunction(EFunctionStatus.UNSUPPORT);
                } else {
                    functionSupports.setBeathFunction(EFunctionStatus.SUPPORT);
                }

                // Byte 5 serves as both the flag and the day count: 7 means supported with 7 days,
                // while 0 leaves the day count unchanged.
                if (sportModelFuction == check_fail) {
                    functionSupports.setSportModel(EFunctionStatus.UNSUPPORT);
                } else {
                    functionSupports.setSportModel(EFunctionStatus.SUPPORT);
                    functionSupports.setSportmodelday(dataInts[5]);//sportmodel总天数
                }

            } else {//第一包数据
                // This branch also runs for any marker other than 2. Bytes 4 and 14 are not read.
                byte bpFuction = dataBytes[1];
                byte drinkFuction = dataBytes[2];
                byte longseatFuction = dataBytes[3];

                byte wechatSportFuction = dataBytes[5];
                byte cameraFuction = dataBytes[6];
                byte fatigueFunction = dataBytes[7];
                byte oxygenFunction = dataBytes[8];
                int allMsgLength = dataInts[9];
                byte heartWarningFuction = dataBytes[10];
                byte nightTurnsettingFuction = dataBytes[11];
                byte womenFuction = dataBytes[12];
                byte screenLightFuction = dataBytes[13];

                byte kmIsNewFuction = dataBytes[15];
                byte angioAdjusterFuction = dataBytes[16];
                byte multiAlarm = dataBytes[17];
                byte heartDetect = dataBytes[18];
                //是否支持戒指心率
                if (heartDetect == check_fail) {
                    // This flag is inverted compared with the others: 0 gives SUPPORT and any
                    // nonzero byte gives UNSUPPORT.
                    functionSupports.setHeartDetect(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setHeartDetect(EFunctionStatus.UNSUPPORT);
                }


                // A zero total leaves the earlier stored value in place.
                if (dataBytes[9] != 0x00) {//所有记录的长度，联系人短信 只保存数量
                    functionSupports.setAllMsgLength(allMsgLength);
                }
                //血压功能
                if (bpFuction == check_success) {
                    // From here on, most flags need exactly 1 to count as supported.
                    functionSupports.setBp(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setBp(EFunctionStatus.UNSUPPORT);
                }
                //喝水提醒
                if (drinkFuction == check_success) {
                    functionSupports.setDrink(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setDrink(EFunctionStatus.UNSUPPORT);
                }
                //久坐提醒
                if (longseatFuction == check_success) {
                    functionSupports.setLongseat(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setLongseat(EFunctionStatus.UNSUPPORT);
                }
                //心跳报警
                if (heartWarningFuction == check_success) {
                    functionSupports.setHeartWaring(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setHeartWaring(EFunctionStatus.UNSUPPORT);
                }
                //微信运动
                if (wechatSportFuction == check_success) {
                    functionSupports.setWeChatSport(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setWeChatSport(EFunctionStatus.UNSUPPORT);
                }
                //相机
                if (cameraFuction == check_success) {
                    functionSupports.setCamera(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setCamera(EFunctionStatus.UNSUPPORT);
                }
                //疲劳检测
                if (fatigueFunction == check_success) {
                    functionSupports.setFatigue(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setFatigue(EFunctionStatus.UNSUPPORT);
                }
                //血氧
                if (oxygenFunction == check_success) {
                    functionSupports.setSpo2H(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setSpo2H(EFunctionStatus.UNSUPPORT);
                }
                //夜间转腕
                if (nightTurnsettingFuction == check_success) {
                    functionSupports.setNightTurnSetting(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setNightTurnSetting(EFunctionStatus.UNSUPPORT);
                }
                //女性功能
                Locale locale = Locale.getDefault();
                // Code 2 means support that depends on the phone's default language when the
                // packet is decoded, and code 3 means support with no such condition.
                byte newWomen = 0x02;//表明设备支持经期管理要做语言限制
                byte newWomen3 = 0x03;//表明设备支持经期管理
                String language = locale.getLanguage();
                // 0 gives unsupported, and 1 or 3 give supported. Code 2 gives supported only for
                // the languages "zh" and "en": code 2 with "de" gives UNSUPPORT. Any other code
                // gives unsupported.
                if (womenFuction == check_fail) {
                    functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
                } else if (womenFuction == check_success || womenFuction == newWomen3) {//1表明支持普通版经期管理，
                    functionSupports.setWomen(EFunctionStatus.SUPPORT);
                } else if (womenFuction == newWomen) {//2,表明支持經期管理，但是不同语言不同状态
                    if (language.equals("zh") || language.equals("en")) {
                        functionSupports.setWomen(EFunctionStatus.SUPPORT);
                    } else {
                        functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
                    }
                } else {
                    functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
                }
                //血管调理仪
                if (angioAdjusterFuction == check_success) {
                    functionSupports.setAngioAdjuster(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
                }
                //闹钟是否个数
                int mulitAlarmFail = 0x00;
                // Unlike most flags, any nonzero byte counts as supporting multiple alarms.
                if (multiAlarm != mulitAlarmFail) {
                    functionSupports.setAlarm2(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setAlarm2(EFunctionStatus.UNSUPPORT);
                }
                //是否支持屏幕多等级亮度设置
                if (screenLightFuction == check_success) {
                    functionSupports.setScreenLight(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setScreenLight(EFunctionStatus.UNSUPPORT);
                }
                //推送新的uprun
                if (kmIsNewFuction == check_success) {
                    // Byte 15 selects the new sport calculation only when it is exactly 1.
                    functionSupports.setNewCalcSport(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setNewCalcSport(EFunctionStatus.UNSUPPORT);
                }
            }
        }
    }
}
