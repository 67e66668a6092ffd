package com.evmero.protocol.shareprence;

import android.content.Context;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * Writes what the band reported under the keys of SputilVari, which VpSpGetUtil reads back.
 */
public class VpSpSaveUtil {

    private static volatile VpSpSaveUtil mVpSpSaveUtil;
    private static Context mContext;

    /**
     * Like VpSpGetUtil: one instance, holding the first caller's application context.
     */
    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        if (mVpSpSaveUtil == null) {
            synchronized (VpSpSaveUtil.class) {
                if (mVpSpSaveUtil == null) {
                    mContext = context.getApplicationContext();
                    mVpSpSaveUtil = new VpSpSaveUtil();
                }
            }
        }
        return mVpSpSaveUtil;
    }

    /**
     * Stores the feature table as it stands: a feature not reported yet (UNKONW) is stored as not
     * supported, and the lengths keep their defaults until a packet names them.
     */
    public void saveDeviceFuctionA7(FunctionDeviceSupportData data) {
        // packet 1
        saveSupport(SputilVari.IS_HAVE_FUCTION_BP, data.getBp());
        saveSupport(SputilVari.IS_HAVE_FUCTION_DRINK, data.getDrink());
        saveSupport(SputilVari.IS_HAVE_FUCTION_LONGSEAT, data.getLongseat());
        saveSupport(SputilVari.IS_HAVE_FUCTION_WECHAT_SPORT, data.getWeChatSport());
        saveSupport(SputilVari.IS_HAVE_FUCTION_CAMERA, data.getCamera());
        saveSupport(SputilVari.IS_HAVE_FUCTION_FTG, data.getFatigue());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SPO2H, data.getSpo2H());
        saveSupport(SputilVari.IS_HAVE_FUCTION_HEARTWARING, data.getHeartWaring());
        saveSupport(SputilVari.IS_HAVE_FUCTION_NIGHTTURN_SETTING, data.getNightTurnSetting());
        saveSupport(SputilVari.IS_HAVE_FUCTION_WOMEN_SETTING, data.getWomen());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SCREENLIGHT, data.getScreenLight());
        saveSupport(SputilVari.IS_HAVE_FUCTION_CALC_STEP_NEW, data.getNewCalcSport());
        saveSupport(SputilVari.IS_HAVE_FUCTION_ANGIO_ADJUSTER, data.getAngioAdjuster());
        saveSupport(SputilVari.IS_HAVE_FUCTION_MULTI_ALARM, data.getAlarm2());
        SpUtil.saveInt(mContext, SputilVari.COUNT_MESSAGE_POST_NUMBER, data.getAllMsgLength());
        // packet 2
        saveSupport(SputilVari.IS_HAVE_FUCTION_COUNTDOWN, data.getCountDown());
        saveSupport(SputilVari.IS_HAVE_FUCTION_HID, data.getHidFuction());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SPORT_MODEL, data.getSportModel());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SCREEN_STYLE, data.getScreenStyleFunction());
        saveSupport(SputilVari.IS_HAVE_FUCTION_BREATH, data.getBeathFunction());
        SpUtil.saveInt(mContext, SputilVari.COUNT_SPORT_MODEL_DAY, data.getSportmodelday());
        SpUtil.saveInt(mContext, SputilVari.COUNT_NICKNAME_POST_NUMBER, data.getContactMsgLength());
    }

    /**
     * Stores which personal settings the band has: a feature it reports on or off is supported, one
     * it reports as absent or that the frame did not carry (UNKONW) is not.
     */
    public void saveDeviceFuctionB8(CustomSettingData data) {
        saveSupport(SputilVari.IS_HAVE_FUCTION_METRICSYSTEM, data.getMetricSystem());
        saveSupport(SputilVari.IS_HAVE_FUCTION_FIVEMIUTE_HEART, data.getAutoHeartDetect());
        saveSupport(SputilVari.IS_HAVE_FUCTION_FIVEMIUTE_BP, data.getAutoBpDetect());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SPORT_OVER_REMAIN, data.getSportOverRemain());
        saveSupport(SputilVari.IS_HAVE_FUCTION_VOICE_BP_HEART, data.getVoiceBpHeart());
        saveSupport(SputilVari.IS_HAVE_FUCTION_FIND_PHONE_UI, data.getFindPhoneUi());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SECONDS_WATCH, data.getSecondsWatch());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SPOH2_LOW_REMAIN, data.getLowSpo2hRemain());
        saveSupport(SputilVari.IS_HAVE_FUCTION_SKIN, data.getSkin());
    }

    /**
     * Keeps the usage info last sent (IUpdateSdkResponse's info), which getSdkInfo returns as the
     * next call's lastInfo.
     */
    public void saveSdkInfo(String info) {
        SpUtil.saveString(mContext, SputilVari.INFO_UPDATEUSE_SDKINFO, info);
    }

    private void saveSupport(String key, EFunctionStatus status) {
        boolean support = status == EFunctionStatus.SUPPORT
                || status == EFunctionStatus.SUPPORT_OPEN
                || status == EFunctionStatus.SUPPORT_CLOSE;
        SpUtil.saveBoolean(mContext, key, support);
    }
}
