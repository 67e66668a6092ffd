/*
 * Wraps one app-private SharedPreferences file named "userinfo" as a lazily created singleton,
 * with typed getters and setters for login identifiers, device capability flags, exercise goals
 * and per-account body measurements. Each setter writes through one shared Editor and calls
 * commit(), which writes synchronously, so the value is stored before the setter returns. Getters
 * fall back to fixed defaults when a key is absent. Height and weight keys are prefixed with the
 * account reported by HardSdk, so each account keeps its own values.
 */
package com.rennotec.hardsdkdemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;

public class MySharedPf {

    private SharedPreferences sharedPreferences;
    /**
     * Created once and reused by every setter; each put is followed straight away by a commit.
     */
    private SharedPreferences.Editor mEditor;
    private String sp_name = "userinfo";

    /**
     * The Context passed on the first getInstance call decides which preferences every later call
     * uses; later Context arguments are ignored.
     */
    private static MySharedPf instance = null;
    private MySharedPf(Context context) {
        sharedPreferences = context.getSharedPreferences(sp_name, context.MODE_PRIVATE);
        mEditor = sharedPreferences.edit();
    }

    public static MySharedPf getInstance(Context context) {
        if (instance == null) {
            instance = new MySharedPf(context);
        }
        return instance;
    }

    public void setUid(String uId) {
        mEditor.putString("uId", uId);
        mEditor.commit();
    }

    /**
     * Returns null when no uid is stored, unlike getSessionID and getToken, which fall back to
     * "0".
     */
    public String getUid() {
        return sharedPreferences.getString("uId",null);
    }


    public void setSessionID(String sessionID) {
        mEditor.putString("sessionids", sessionID);
        mEditor.commit();
    }

    public void setOpenID(String openID) {
        mEditor.putString("openid", openID);
        mEditor.commit();
    }

    public void setToken(String token) {
        mEditor.putString("token", token);
        mEditor.commit();
    }


    public String getSessionID() {
        return sharedPreferences.getString("sessionids", "0");
    }

    public String getOpenId() {

        return sharedPreferences.getString("openid", null);
    }

    public String getToken() {
        return sharedPreferences.getString("token","0");
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public String getString(String key, String defalut) {
        return sharedPreferences.getString(key, defalut);
    }

    public void setString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Returns -1 when the key is missing, so callers can tell an unset key from a stored
     * non-negative value.
     */
    public int  getInt(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public  int getInt(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    public void setInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }


    /**
     * The result is boxed but not null, because a missing key yields false.
     */
    public Boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }



    /**
     * Clears every key in the file, including goals and per-account height and weight, so
     * afterwards each getter returns its default.
     */
    public void deleteCache(){
        mEditor.clear().commit();
    }




    public String getZikuType() {
        return sharedPreferences.getString("ziku", "00");
    }

    public void setZikuType(String type) {
        mEditor.putString("ziku", type);
        mEditor.commit();
    }


    public void setIsSupportBlood(boolean setIsSupportBlood){
        mEditor.putBoolean("setIsSupportBlood", setIsSupportBlood);
        mEditor.commit();
    }

    /**
     * The parameter name is reused from the blood setter, but the value goes under
     * "setIsSupportGPS", the key getIsSupportGPS reads.
     */
    public void setIsSupportGPS(boolean setIsSupportBlood){
        mEditor.putBoolean("setIsSupportGPS", setIsSupportBlood);
        mEditor.commit();
    }

    public void setBraceletType(int type) {
        mEditor.putInt("braceletType", type);
        mEditor.commit();
    }

    public void  setBraceletVersion(int version){
        mEditor.putInt("braceletVersion", version);
        mEditor.commit();
    }

    /**
     * This class has no dedicated setter for "target"; it can be written with setInt("target",
     * value). The default is 7000.
     */
    public int getStepGoal() {
        return sharedPreferences.getInt("target", 7000);
    }

    public int getClimbGoal() {
        return sharedPreferences.getInt("target_climb", 6000);
    }

    /**
     * The Integer is unboxed for putInt, so passing null throws NullPointerException; the same
     * holds for the other goal setters.
     */
    public void setSwimGoal(Integer integer) {
        mEditor.putInt("target_swim", integer);
        mEditor.commit();
    }

    public int getSwimGoal() {
        return sharedPreferences.getInt("target_swim", 5);
    }

    public void setWalkGoal(Integer integer) {
        mEditor.putInt("target_walk", integer);
        mEditor.commit();
    }

    public int getWalkGoal() {
        return sharedPreferences.getInt("target_walk", 5000);
    }


    public void setRunGoal(Integer integer) {
        mEditor.putInt("target_run", integer);
        mEditor.commit();
    }

    public int getRunGoal() {
        return sharedPreferences.getInt("target_run", 3);
    }


    public void setCyclingGoal(Integer integer) {
        mEditor.putInt("target_cycling", integer);
        mEditor.commit();
    }

    public int getCyclingGoal() {
        return sharedPreferences.getInt("target_cycling", 8);
    }

    public boolean getIsSupportGPS() {
        return sharedPreferences.getBoolean("setIsSupportGPS", false);
    }

    public void setScreenOnTime(int value){
        mEditor.putInt("screen_on_time", value);
        mEditor.commit();
    }

    public int getScreenOnTime() {
        return sharedPreferences.getInt("screen_on_time", 5);
    }

    public void setHeight(int height) {
        // The key joins the current account and the field, so account "abc" stores under
        // "abc_height"; a null account gives "null_height".
        mEditor.putInt(HardSdk.getInstance().getAccount() + "_" + "height", height);
        mEditor.commit();
    }

    public void setWeight(int weight) {
        mEditor.putInt(HardSdk.getInstance().getAccount() + "_" + "weight", weight);
        mEditor.commit();
    }

    /**
     * Defaults to 170 when this account has no stored height; getWeight defaults to 60.
     */
    public int getHeight() {
        return sharedPreferences.getInt(HardSdk.getInstance().getAccount() + "_" + "height", 170);
    }

    public int getWeight() {
        return sharedPreferences.getInt(HardSdk.getInstance().getAccount() + "_" + "weight", 60);
    }

    public void setTimeUnitGap(long gap){
        mEditor.putLong("time_unit_gap", gap);
        mEditor.commit();
    }

    /**
     * Returns 0 until setTimeUnitGap has stored a value.
     */
    public long getTimeUnitGap(){
        return sharedPreferences.getLong("time_unit_gap", 0);
    }


}
