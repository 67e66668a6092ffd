/*
 * Holds one decoded personal-settings reply as a mutable bean: fields are set one by one and the
 * listener reads them, with no checks and no links between fields. Three settings come as a
 * boolean beside an EFunctionStatus: metric system, auto heart detect and auto BP detect. Skin
 * comes as an int level beside its status. Each pair is set separately, so one half may be filled
 * while the other keeps its default. Unlike the other fields, status starts null.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.operate.CustomOprate;

/**
 * A decoded 0xB8 personal settings reply. Fields the frame did not set keep their defaults (false,
 * 0, UNKONW).
 */
public class CustomSettingData {
    /**
     * What the frame was: a read or setting answered, or UNKONW for a short frame.
     */
    private CustomOprate.DCStatus status;
    /**
     * haveMetricSystem and metricSystemValue both start false. So metricSystemValue false means
     * imperial only once haveMetricSystem or metricSystem has also been set; alone it cannot be
     * told from unset.
     */
    private boolean haveMetricSystem;
    /**
     * true for metric, false for imperial.
     */
    private boolean metricSystemValue;
    private EFunctionStatus metricSystem = EFunctionStatus.UNKONW;
    private boolean is24Hour;
    /**
     * openAutoHeartDetect and autoHeartDetect are independent: autoHeartDetect can read
     * SUPPORT_OPEN while openAutoHeartDetect is still false, if only the status was set.
     */
    private boolean openAutoHeartDetect;
    private EFunctionStatus autoHeartDetect = EFunctionStatus.UNKONW;
    /**
     * The BP pair behaves the same way.
     */
    private boolean openAutoBpDetect;
    private EFunctionStatus autoBpDetect = EFunctionStatus.UNKONW;
    /**
     * These states start at UNKONW, so a value still UNKONW after decoding was either left unset
     * or set to UNKONW.
     */
    private EFunctionStatus sportOverRemain = EFunctionStatus.UNKONW;
    private EFunctionStatus voiceBpHeart = EFunctionStatus.UNKONW;
    private EFunctionStatus findPhoneUi = EFunctionStatus.UNKONW;
    private EFunctionStatus secondsWatch = EFunctionStatus.UNKONW;
    private EFunctionStatus lowSpo2hRemain = EFunctionStatus.UNKONW;
    /**
     * The raw skin byte, read as a level.
     */
    private int skinLevel;
    /**
     * skinLevel and skin are set separately, and skinLevel 0 is both the default and a possible
     * stored level.
     */
    private EFunctionStatus skin = EFunctionStatus.UNKONW;
    private EFunctionStatus autoIncall = EFunctionStatus.UNKONW;

    /**
     * Returns null until setStatus is called, while the EFunctionStatus getters return UNKONW when
     * unset, so test for null before switching on it.
     */
    public CustomOprate.DCStatus getStatus() {
        return status;
    }

    public void setStatus(CustomOprate.DCStatus status) {
        this.status = status;
    }

    public boolean isHaveMetricSystem() {
        return haveMetricSystem;
    }

    public void setHaveMetricSystem(boolean haveMetricSystem) {
        this.haveMetricSystem = haveMetricSystem;
    }

    public boolean isMetricSystemValue() {
        return metricSystemValue;
    }

    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    /**
     * Returns false both when unset and when set false.
     */
    public boolean is24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        this.openAutoHeartDetect = openAutoHeartDetect;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        this.openAutoBpDetect = openAutoBpDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    /**
     * Returns the raw level as stored; no range is applied.
     */
    public int getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    /**
     * Lists every field in declaration order and writes status as null when unset, which makes a
     * partly filled reply easy to spot in logs.
     */
    @Override
    public String toString() {
        return "CustomSettingData{" + "status=" + status + ", "
                + "haveMetricSystem=" + haveMetricSystem + ", "
                + "metricSystemValue=" + metricSystemValue + ", "
                + "metricSystem=" + metricSystem + ", "
                + "is24Hour=" + is24Hour + ", "
                + "openAutoHeartDetect=" + openAutoHeartDetect + ", "
                + "autoHeartDetect=" + autoHeartDetect + ", "
                + "openAutoBpDetect=" + openAutoBpDetect + ", "
                + "autoBpDetect=" + autoBpDetect + ", "
                + "sportOverRemain=" + sportOverRemain + ", "
                + "voiceBpHeart=" + voiceBpHeart + ", "
                + "findPhoneUi=" + findPhoneUi + ", "
                + "secondsWatch=" + secondsWatch + ", "
                + "lowSpo2hRemain=" + lowSpo2hRemain + ", "
                + "skinLevel=" + skinLevel + ", "
                + "skin=" + skin + ", "
                + "autoIncall=" + autoIncall + '}';
    }
}
