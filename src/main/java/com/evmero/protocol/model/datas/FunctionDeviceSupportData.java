/*
 * Collects what the device reports it can do into one mutable bean of five counts and twenty
 * feature states, each with a plain getter and setter and no range or null checks. Fields are set
 * as the two packets arrive, and the listener is told after each one. Between packets, the fields
 * of the packet still missing hold their starting values. For a feature, UNKONW therefore means
 * not told yet, which a caller should keep apart from UNSUPPORT.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The device's feature table, filled from its two packets. Until a packet arrives its fields keep
 * the defaults here: UNKONW for the features, and the lengths the stored-value getters assume.
 */
public class FunctionDeviceSupportData {
    /**
     * Length of a contact message (packet 2, byte 3).
     */
    private int contactMsgLength = 0;
    /**
     * Length of every message record; 4 until packet 1 names one (byte 9).
     */
    private int allMsgLength = 4;
    /**
     * Number of days of step data the band keeps (packet 2, byte 2).
     */
    private int wathcDay = 0;
    /**
     * Number of screen styles (packet 2, byte 6).
     */
    private int screenstyle = 0;
    /**
     * Number of days of sport-model data; 3 until packet 2 names one (byte 5).
     */
    private int sportmodelday = 3;
    /**
     * Every feature starts at UNKONW rather than null, so its getter returns null only if a caller
     * passed null to the setter.
     */
    private EFunctionStatus countDown = EFunctionStatus.UNKONW;
    private EFunctionStatus hidFuction = EFunctionStatus.UNKONW;
    /**
     * screenStyleFunction and the screenstyle count are set separately, so one can be filled while
     * the other still holds its default.
     */
    private EFunctionStatus screenStyleFunction = EFunctionStatus.UNKONW;
    private EFunctionStatus beathFunction = EFunctionStatus.UNKONW;
    /**
     * sportModel and sportmodelday are likewise separate: sportmodelday reads 3 whether or not
     * sportModel has been set.
     */
    private EFunctionStatus sportModel = EFunctionStatus.UNKONW;
    private EFunctionStatus heartDetect = EFunctionStatus.UNKONW;
    private EFunctionStatus bp = EFunctionStatus.UNKONW;
    private EFunctionStatus drink = EFunctionStatus.UNKONW;
    private EFunctionStatus longseat = EFunctionStatus.UNKONW;
    private EFunctionStatus heartWaring = EFunctionStatus.UNKONW;
    private EFunctionStatus weChatSport = EFunctionStatus.UNKONW;
    private EFunctionStatus camera = EFunctionStatus.UNKONW;
    private EFunctionStatus fatigue = EFunctionStatus.UNKONW;
    private EFunctionStatus spo2H = EFunctionStatus.UNKONW;
    private EFunctionStatus nightTurnSetting = EFunctionStatus.UNKONW;
    private EFunctionStatus women = EFunctionStatus.UNKONW;
    private EFunctionStatus angioAdjuster = EFunctionStatus.UNKONW;
    private EFunctionStatus alarm2 = EFunctionStatus.UNKONW;
    private EFunctionStatus screenLight = EFunctionStatus.UNKONW;
    /**
     * A feature added below starts at UNKONW like the rest and stays so until some code calls its
     * setter.
     */
    private EFunctionStatus newCalcSport = EFunctionStatus.UNKONW;

    /**
     * Returns 0 both before packet 2 arrives and when it reports 0.
     */
    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    /**
     * Returns 4 until setAllMsgLength is called, so a caller cannot tell a reported 4 from no
     * report at all.
     */
    public int getAllMsgLength() {
        return allMsgLength;
    }

    /**
     * No range is enforced: 0 or a negative length is stored and returned as given.
     */
    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    /**
     * Returns 0 both before packet 2 arrives and when it reports 0 days.
     */
    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    /**
     * Likewise 0 before packet 2 and for a reported 0.
     */
    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    /**
     * Returns 3 before packet 2 names a number, and a reported 3 looks the same.
     */
    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    /**
     * Feature getters return the state as last set; this class never moves a state from one value
     * to another on its own.
     */
    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }
}
