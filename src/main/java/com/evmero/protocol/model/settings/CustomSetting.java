/*
 * Packs one set of personal settings for writing as an immutable value. The constructor takes all
 * eleven values and the class offers only getters, so changing a setting needs a new object. The
 * four booleans always have a value. The seven EFunctionStatus fields keep whatever was passed,
 * null included, with no check.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Personal settings to write to the band (0xB8). The four switches are plain booleans; each other
 * feature is SUPPORT_OPEN or SUPPORT_CLOSE, UNSUPPORT when the band lacks it. CustomOprate sends
 * UNKONW or null as open.
 */
public class CustomSetting {
    private boolean isMetricSystem;
    private boolean is24Hour;
    private boolean isOpenAutoHeartDetect;
    private boolean isOpenAutoBpDetect;
    private EFunctionStatus isOpenSportRemain;
    private EFunctionStatus isOpenVoiceBpHeart;
    private EFunctionStatus isOpenFindPhoneUI;
    private EFunctionStatus isOpenStopWatch;
    private EFunctionStatus isOpenSpo2hLowRemind;
    private EFunctionStatus isOpenWearDetectSkin;
    private EFunctionStatus isOpenAutoInCall;

    /**
     * Four booleans come first and seven EFunctionStatus values after. Swapping two arguments of
     * the same type still compiles but gives one feature another's state: the stop-watch state
     * passed in isOpenFindPhoneUI's place is stored as isOpenFindPhoneUI.
     */
    public CustomSetting(boolean isMetricSystem, boolean is24Hour, boolean isOpenAutoHeartDetect, boolean isOpenAutoBpDetect,
                         EFunctionStatus isOpenSportRemain, EFunctionStatus isOpenVoiceBpHeart, EFunctionStatus isOpenFindPhoneUI,
                         EFunctionStatus isOpenStopWatch, EFunctionStatus isOpenSpo2hLowRemind, EFunctionStatus isOpenWearDetectSkin,
                         EFunctionStatus isOpenAutoInCall) {
        this.isMetricSystem = isMetricSystem;
        this.is24Hour = is24Hour;
        this.isOpenAutoHeartDetect = isOpenAutoHeartDetect;
        this.isOpenAutoBpDetect = isOpenAutoBpDetect;
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
    }

    /**
     * isMetricSystem and is24Hour are plain booleans, so this object cannot say that a band lacks
     * them.
     */
    public boolean isMetricSystem() {
        return isMetricSystem;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return isOpenAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return isOpenAutoBpDetect;
    }

    /**
     * Each status getter returns the value as passed, so a null given to the constructor comes
     * back null here.
     */
    public EFunctionStatus getIsOpenSportRemain() {
        return isOpenSportRemain;
    }

    public EFunctionStatus getIsOpenVoiceBpHeart() {
        return isOpenVoiceBpHeart;
    }

    public EFunctionStatus getIsOpenFindPhoneUI() {
        return isOpenFindPhoneUI;
    }

    public EFunctionStatus getIsOpenStopWatch() {
        return isOpenStopWatch;
    }

    public EFunctionStatus getIsOpenSpo2hLowRemind() {
        return isOpenSpo2hLowRemind;
    }

    public EFunctionStatus getIsOpenWearDetectSkin() {
        return isOpenWearDetectSkin;
    }

    public EFunctionStatus getIsOpenAutoInCall() {
        return isOpenAutoInCall;
    }
}
