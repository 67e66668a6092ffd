/*
 * Plain holder of one 10-minute slot for an account and day: steps, heart rate and the two
 * blood-pressure values. Each value has a getter and a setter that store and return it unchanged.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * Values of one 10-minute slot reported by an rtk band; moment is the slot's minute of the day.
 */
public class TenData {
    private String account;
    private String date;        // yyyy-MM-dd
    /**
     * Minute of the day, so a slot at 01:30 has moment 90.
     */
    private int moment;
    private int step;
    private int heart;
    private int sbp;
    private int dbp;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getMoment() { return moment; }
    public void setMoment(int moment) { this.moment = moment; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getHeart() { return heart; }
    public void setHeart(int heart) { this.heart = heart; }
    public int getSbp() { return sbp; }
    public void setSbp(int sbp) { this.sbp = sbp; }
    public int getDbp() { return dbp; }
    public void setDbp(int dbp) { this.dbp = dbp; }
}
