/*
 * Wraps the feature flags read through VpSpGetUtil with user feedback. Each public check asks for
 * one flag; when the flag is false, it logs an error naming the feature through VPLogger and shows
 * a short toast, then returns that same flag. A true result has no side effects, so callers can
 * use the boolean directly to decide whether to go on. The class keeps no state beyond the two
 * references given to the constructor, and the toast text is the same for every feature.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.widget.Toast;

import com.evmero.protocol.shareprence.VpSpGetUtil;

public class FunctionCheckUtil {
    /**
     * Source of every answer; the checks never read storage themselves, so any gating inside
     * VpSpGetUtil, such as for blood oxygen and women settings, carries through unchanged.
     */
    private VpSpGetUtil vpSpGetUtil;
    /**
     * Used only to build the toast. Whatever context is passed in is held for as long as this
     * object lives.
     */
    private Context mContext;

    /**
     * Neither argument is checked; a null vpSpGetUtil fails with a NullPointerException on the
     * first check called.
     */
    public FunctionCheckUtil(VpSpGetUtil vpSpGetUtil, Context mContext) {
        this.vpSpGetUtil = vpSpGetUtil;
        this.mContext = mContext;
    }


    /**
     * 查找手环
     */
    public boolean checkFindDevice() {
        // The flag is read once and used for both the branch and the return value, so the logged
        // outcome and the result cannot disagree even if the stored flag changes in between.
        boolean supportFindDevice = vpSpGetUtil.isSupportFindDevice();
        if (!supportFindDevice) {
            // The log text means "this feature is not supported" followed by the feature name, a
            // pattern every check below repeats.
            VPLogger.e("不支持此功能,FindDevice");
            toasteUnSupport();
        }
        return supportFindDevice;
    }

    /**
     * 是否支持佩戴检测
     */
    public boolean checkCheckWear() {
        boolean supportCheckWear = vpSpGetUtil.isSupportCheckWear();
        if (!supportCheckWear) {
            VPLogger.e("不支持此功能, CheckWear");
            toasteUnSupport();
        }
        return supportCheckWear;
    }

    /**
     * 是否支持血压设置
     */
    public boolean checkBp() {
        boolean supportBp = vpSpGetUtil.isSupportBp();
        if (!supportBp) {
            VPLogger.e("不支持此功能,Bp");
            toasteUnSupport();
        }
        return supportBp;
    }

    public boolean checkDrink() {
        boolean aBoolean = vpSpGetUtil.isSupportDrink();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Drink");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkLongseat() {
        boolean aBoolean = vpSpGetUtil.isSupportLongseat();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Longseat");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkWechatSport() {
        boolean aBoolean = vpSpGetUtil.isSupportWechatSport();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,WechatSport");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkCamera() {
        boolean aBoolean = vpSpGetUtil.isSupportCamera();

        if (!aBoolean) {
            VPLogger.e("不支持此功能,Camera");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkFtg() {
        boolean aBoolean = vpSpGetUtil.isSupportFtg();

        if (!aBoolean) {
            VPLogger.e("不支持此功能,Ftg");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkSpo2h() {
        // isSupportSpo2h returns false unless HAVE_SPO2H is true in VpSpGetUtil, so this check can
        // warn even when the stored blood-oxygen flag is true.
        boolean aBoolean = vpSpGetUtil.isSupportSpo2h();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Spo2h");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkHeartwaring() {
        boolean aBoolean = vpSpGetUtil.isSupportHeartwaring();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Heartwaring");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkNightturnSetting() {
        boolean aBoolean = vpSpGetUtil.isSupportNightturnSetting();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,NightturnSetting");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkWomenSetting() {
        // Subject to the HAVE_WOMEN gate in VpSpGetUtil in the same way.
        boolean aBoolean = vpSpGetUtil.isSupportWomenSetting();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,WomenSetting");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkScreenlight() {
        boolean aBoolean = vpSpGetUtil.isSupportScreenlight();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Screenlight");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkAngioAdjuster() {
        boolean aBoolean = vpSpGetUtil.isSupportAngioAdjuster();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,AngioAdjuster");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkMultiAlarm() {
        boolean aBoolean = vpSpGetUtil.isSupportMultiAlarm();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,MultiAlarm");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkRate() {
        boolean aBoolean = vpSpGetUtil.isSupportRate();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Rate");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkCountdown() {
        boolean aBoolean = vpSpGetUtil.isSupportCountdown();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Countdown");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkHid() {
        boolean aBoolean = vpSpGetUtil.isSupportHid();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Hid");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkSportModel() {
        boolean aBoolean = vpSpGetUtil.isSupportSportModel();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,SportModel");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkScreenStyle() {
        // Uses isSupportScreenStyle; isSupportScreenStyle_type reads the same key, so either one
        // returns the same stored flag.
        boolean aBoolean = vpSpGetUtil.isSupportScreenStyle();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,ScreenStyle");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkBreath() {
        boolean aBoolean = vpSpGetUtil.isSupportBreath();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Breath");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkMetricsystem() {
        boolean aBoolean = vpSpGetUtil.isSupportMetricsystem();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Metricsystem");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkFivemiuteHeart() {
        boolean aBoolean = vpSpGetUtil.isSupportFivemiuteHeart();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,FivemiuteHeart");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkFivemiuteBp() {
        boolean aBoolean = vpSpGetUtil.isSupportFivemiuteBp();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,FivemiuteBp");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkSportOverRemain() {
        boolean aBoolean = vpSpGetUtil.isSupportSportOverRemain();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,SportOverRemain");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkVoiceBpHeart() {
        boolean aBoolean = vpSpGetUtil.isSupportVoiceBpHeart();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,VoiceBpHeart");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkFindPhoneUi() {
        boolean aBoolean = vpSpGetUtil.isSupportFindPhoneUi();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,FindPhoneUi");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkSecondsWatch() {
        boolean aBoolean = vpSpGetUtil.isSupportSecondsWatch();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,SecondsWatch");
            toasteUnSupport();
        }
        return aBoolean;
    }

    public boolean checkSpoh2LowRemain() {
        boolean aBoolean = vpSpGetUtil.isSupportSpoh2LowRemain();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Spoh2LowRemain");
            toasteUnSupport();
        }
        return aBoolean;
    }

    /**
     * As in every check, the toast runs only on the false branch, so a supported feature produces
     * no user-visible output.
     */
    public boolean checkSkin() {
        boolean aBoolean = vpSpGetUtil.isSupportSkin();
        if (!aBoolean) {
            VPLogger.e("不支持此功能,Skin");
            toasteUnSupport();
        }
        return aBoolean;
    }

    /**
     * Toast.makeText throws on a thread that has no Looper, so any check that can fail must be
     * called from the main thread or another Looper thread.
     */
    private void toasteUnSupport() {
        // Fixed English text, independent of which feature failed and of the device locale.
        String string = "This feature is not supported";
        Toast.makeText(
                mContext, string, Toast.LENGTH_SHORT).show();
    }

}
