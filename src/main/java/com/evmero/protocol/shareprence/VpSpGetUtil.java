/*
 * Reads feature-support flags, counters and measurement-status values from shared preferences
 * through one process-wide instance. Each public getter passes a fixed key and default to one of
 * three private readers. Those readers call SpUtil with the static application context and return
 * a fixed fallback if that call throws. getVpSpVariInstance must have run before any getter,
 * because it is what sets that context. traversalShareperence dumps the stored values for the keys
 * held in SputilVari's public fields.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;

import java.lang.reflect.Field;

public class VpSpGetUtil {

    /**
     * Volatile so the double-checked locking in getVpSpVariInstance cannot hand another thread a
     * reference to an instance whose construction is not yet visible to it.
     */
    private static volatile VpSpGetUtil mVpSpGetUtil;
    /**
     * Written once inside the lock, before the instance is published, then passed to every SpUtil
     * call made by the private readers.
     */
    private static Context mContext;
    private static Boolean HAVE_WOMEN = false;
    private static Boolean HAVE_SPO2H = false;

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument. The application context is stored rather than the caller's, so the static field
     * does not keep an activity or service alive.
     */
    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        if (mVpSpGetUtil == null) {
            synchronized (VpSpGetUtil.class) {
                if (mVpSpGetUtil == null) {
                    mContext = context.getApplicationContext();
                    mVpSpGetUtil = new VpSpGetUtil();
                }
            }
        }

        return mVpSpGetUtil;
    }

    /*↓---------get information methord-------------↓*/

    public boolean isOadModel() {
        return getBoolean("is_oad_model", false);
    }

    public String getSdkInfo() {
        return getString("info_updateuse_sdkinfo", "");
    }

    public int getPersonHeight() {
        return getInt("count_person_height", 175);
    }


    /**
     * The defaults passed here (4, and 0 and 3 below, 175 above) are what SpUtil is asked to
     * return for a missing key. The private reader's own fallback applies only when the read
     * throws.
     */
    public int getAllLength() {
        return getInt("count_message_post_number", 4);
    }

    public int getNickNameLength() {
        return getInt("count_nickname_post_number", 0);
    }

    public int getSportModelDay() {
        return getInt("count_sport_model_day", 3);
    }

    /*↓---------get support methord-------------↓*/

    /**
     * 是否支持查找手环
     */
    public boolean isSupportFindDevice() {
        return getBoolean("is_have_fuction_find_device", false);
    }

    public boolean isSupportCheckWear() {
        return getBoolean("is_have_fuction_check_wear", false);
    }

    public boolean isSupportBp() {
        return getBoolean("is_have_fuction_bp", false);
    }

    public boolean isSupportDrink() {
        return getBoolean("is_have_fuction_drink", false);
    }

    public boolean isSupportLongseat() {
        return getBoolean("is_have_fuction_longseat", false);
    }

    public boolean isSupportWechatSport() {
        return getBoolean("is_have_fuction_wechat_sport", false);
    }

    public boolean isSupportCamera() {
        return getBoolean("is_have_fuction_camera", false);
    }

    public boolean isSupportFtg() {
        return getBoolean("is_have_fuction_ftg", false);
    }

    /**
     * 索要离线血氧时用此判断
     */
    public boolean isSupportSpoh2NightMonitor() {
        // Reads the same key as isSupportSpo2h but without the HAVE_SPO2H gate, so this can report
        // true while isSupportSpo2h reports false.
        return getBoolean("is_have_fuction_spo2h", false);
    }

    /**
     * 支持血氧测量时用此判断
     */
    public boolean isSupportSpo2h() {
        // Storage is consulted only while HAVE_SPO2H is true; otherwise the answer is false
        // whatever the stored flag holds.
        if (HAVE_SPO2H)
            return getBoolean("is_have_fuction_spo2h", false);
        else {
            return false;
        }
    }

    public boolean isSupportHeartwaring() {
        return getBoolean("is_have_fuction_heartwaring", false);
    }

    public boolean isSupportNightturnSetting() {
        return getBoolean("is_have_fuction_nightturn_setting", false);
    }


    public boolean isSupportWomenSetting() {
        // Gated by HAVE_WOMEN in the same way isSupportSpo2h is gated by HAVE_SPO2H.
        if (HAVE_WOMEN)
            return getBoolean("is_have_fuction_women_setting", false);
        else {
            return false;
        }
    }

    public boolean isSupportScreenlight() {
        return getBoolean("is_have_fuction_screenlight", false);
    }

    public boolean isSupportCalcStepNew() {
        return getBoolean("is_have_fuction_calc_step_new", false);
    }

    public boolean isSupportAngioAdjuster() {
        return getBoolean("is_have_fuction_angio_adjuster", false);
    }

    public boolean isSupportMultiAlarm() {
        return getBoolean("is_have_fuction_multi_alarm", false);
    }

    /**
     * 是否支持频率调节
     */
    public boolean isSupportRate() {
        return getBoolean("is_have_fuction_rate", false);
    }

    public boolean isSupportCountdown() {
        return getBoolean("is_have_fuction_countdown", false);
    }

    public boolean isSupportHid() {
        return getBoolean("is_have_fuction_hid", false);
    }

    public boolean isSupportSportModel() {
        return getBoolean("is_have_fuction_sport_model", false);
    }

    public boolean isSupportScreenStyle() {
        return getBoolean("is_have_fuction_screen_style", false);
    }

    public boolean isSupportBreath() {
        return getBoolean("is_have_fuction_breath", false);
    }

    public boolean isSupportMetricsystem() {
        return getBoolean("is_have_fuction_metricsystem", false);
    }


    /**
     * 在运动中五分钟心率
     */
    public boolean isSupportFivemiuteHeart() {
        return getBoolean("is_have_fuction_fivemiute_heart", false);
    }

    /**
     * 在运动中五分钟血压
     */
    public boolean isSupportFivemiuteBp() {
        return getBoolean("is_have_fuction_fivemiute_bp", false);
    }

    /**
     * 在运动查询中 支持多个运动项
     */
    public boolean isSupportSportOverRemain() {
        return getBoolean("is_have_fuction_sport_over_remain", false);
    }

    /**
     * 在运动中 支持语音播报心率和血压数据
     */
    public boolean isSupportVoiceBpHeart() {
        return getBoolean("is_have_fuction_voice_bp_heart", false);
    }

    /**
     * 是否支持找手机界面
     */
    public boolean isSupportFindPhoneUi() {
        return getBoolean("is_have_fuction_find_phone_ui", false);
    }

    /**
     * 是否支持秒追表
     */
    public boolean isSupportSecondsWatch() {
        return getBoolean("is_have_fuction_seconds_watch", false);
    }

    /**
     * 是否支持血氧低氧报警
     */
    public boolean isSupportSpoh2LowRemain() {
        return getBoolean("is_have_fuction_spoh2_low_remain", false);
    }

    /**
     * 是否支持皮肤温度读取功能
     */
    public boolean isSupportSkin() {
        return getBoolean("is_have_fuction_skin", false);
    }

    public boolean isSupportScreenStyle_type() {
        return getBoolean("is_have_fuction_screen_style", false);
    }

    /*↓---------get detecting methord-------------↓*/

    /**
     * 正在手动测量心率
     */
    public boolean isDetectingHeart() {
        return getBoolean("is_detecting_rate", false);
    }

    /**
     * 正在手动测量血压
     */
    public boolean isDetectingBp() {
        return getBoolean("is_detecting_bp", false);
    }

    /**
     * 正在手动测量血氧
     */
    public boolean isDetectingSpo2h() {
        return getBoolean("is_detecting_spo2h", false);
    }

    public boolean isDetectingFtg() {
        return getBoolean("is_detecting_ftg", false);
    }

    public boolean isDetectingBeath() {
        return getBoolean("is_detecting_beath", false);
    }

    /**
     * get shareprences
     */
    private boolean getBoolean(String key, boolean defValue) {
        // If SpUtil throws, this returns false rather than defValue, because value keeps its
        // initial false. The key is printed so the failing read can be identified.
        boolean value = false;
        try {
            value = SpUtil.getBoolean(mContext, key, defValue);
        } catch (Exception e) {
            System.out.println("sp boolean->" + key);
            e.printStackTrace();
        }
        return value;
    }

    private String getString(String key, String defValue) {
        // The fallback on an exception is the literal none-null, not defValue, so it differs from
        // the empty default that getSdkInfo passes.
        String value = "none-null";
        try {
            value = SpUtil.getString(mContext, key, defValue);
        } catch (Exception e) {
            System.out.println("sp string->" + key);
            e.printStackTrace();
        }
        return value;
    }

    private int getInt(String key, int defValue) {
        // Returns -2 if the read throws, which differs from every default used by the getters
        // above and from the -1 used in traversalShareperence.
        int value = -2;
        try {
            value = SpUtil.getInt(mContext, key, defValue);
        } catch (Exception e) {
            System.out.println("sp int->" + key);
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Emits one line per public field of SputilVari, using each field's value as a storage key and
     * picking the reader from the field name. field.get receives a String as its target, which
     * reflection ignores only for static fields; an instance field would make get throw
     * IllegalArgumentException.
     */
    public String traversalShareperence() throws IllegalAccessException {
        StringBuffer sb = new StringBuffer();
        SputilVari sputilVari = new SputilVari();
        Class<? extends SputilVari> aClass = sputilVari.getClass();
        Field[] fields = aClass.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            String fieldGetName = String.valueOf(field.get(fieldName));
            String log;
            // The tests run in this order, so a name containing both IS and COUNT is read as a
            // boolean. For example, a field whose value is is_oad_model yields the line
            // is_oad_model-->false when the read returns false.
            if (fieldName.contains("IS")) {
                log = fieldGetName + "-->" + getBoolean(fieldGetName, false);
            } else if (fieldName.contains("COUNT")) {
                log = fieldGetName + "-->" + getInt(fieldGetName, -1);
            } else if (fieldName.contains("INFO")) {
                log = fieldGetName + "-->" + getString(fieldGetName, "null");
            } else {
                // With no reader type to choose, the line reports the field name itself instead of
                // a stored value.
                log = fieldName + "--> invailt name";
            }
            // The SDK info entry is still read like any INFO field, but it is left out of the
            // returned text.
            if (!fieldName.equals("INFO_UPDATEUSE_SDKINFO")) {
                sb.append(log);
                sb.append("\n");
            }
        }

        return sb.toString();
    }

}
