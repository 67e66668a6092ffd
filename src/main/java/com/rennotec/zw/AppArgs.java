/*
 * Holds the app's persisted settings as static getter and setter pairs over one SharedPreferences
 * file. It covers the paired device, device capability flags, reminder toggles and intervals, the
 * user profile, and sync bookkeeping. Every accessor goes through getSp(), which lazily builds the
 * singleton; its constructor opens the file through AppApplication.INSTANCE, so no accessor may
 * run before the application's onCreate has set that field. A getter never throws on a missing key
 * and returns its hard-coded default instead. Most setters use apply(), so a read right after a
 * write already sees the new value. Alarm lists are keyed by the paired device's factory name,
 * which ties them to the stored device record.
 */
package com.rennotec.zw;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里，是APP的参数值
 */
public class AppArgs {

    /**
     * All values live in the private preferences file "com.rennotec.zw"; every accessor below is
     * static and goes through this one instance.
     */
    private SharedPreferences sp;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance, with its sp field set, to other threads.
     */
    private static volatile AppArgs instance;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static AppArgs getInstance() {
        if (instance == null) {
            synchronized (AppArgs.class) {
                if (instance == null) {
                    instance = new AppArgs();
                }
            }
        }
        return instance;
    }


    /**
     * Dereferences AppApplication.INSTANCE, so building this before Application.onCreate has run
     * throws NullPointerException.
     */
    private AppArgs() {
        this.sp = AppApplication.INSTANCE.getSharedPreferences("com.rennotec.zw",
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getInstance().sp;
    }

    public static String getApkFilePath() {
        // Returns the empty string when no path has been saved.
        String apkFilePath = getSp().getString("APK_FILE_PATH", "");
        return apkFilePath;
    }

    public static void setApkFilePath(String apkFilePath) {
        getSp().edit().putString("APK_FILE_PATH", apkFilePath).apply();
    }

    public static void setNeedUpdate(boolean isNeedUpdate) {
        getSp().edit().putBoolean("NEED_UPDATE", isNeedUpdate).apply();
    }

    /**
     * Uses commit(), which writes to disk before returning, unlike the apply() used by most
     * setters here; it blocks the calling thread for that write.
     */
    public static void setLocateData(String value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString("ld", value);
        editor.commit();
    }

    public static String getLocateData() {
        return getSp().getString("ld", "");
    }

    public static void updateLocateTime() {
        SharedPreferences.Editor editor = getSp().edit();
        // Stores wall-clock milliseconds; since getLastLocateTime returns 0 when nothing was
        // saved, currentTimeMillis() minus that value is at its largest for a device that never
        // located.
        editor.putLong("LAST_LOCATE_TIME", System.currentTimeMillis());
        editor.commit();
    }

    public static long getLastLocateTime() {
        long time = getSp().getLong("LAST_LOCATE_TIME", 0L);
        return time;
    }

    public static String getPhoneNo() {
        String phoneNo = getSp().getString("PHONE_NO", "");
        return phoneNo;
    }

    public static void setPhoneNo(String phoneNo) {
        getSp().edit().putString("PHONE_NO", phoneNo).apply();
    }

    public static int getSportTarget() {
        // Falls back to 6000 when no target has been saved.
        int target = getSp().getInt("SPORT_TARGET", 6000);
        return target;
    }

    public static void saveSportTarget(int target) {
        getSp().edit().putInt("SPORT_TARGET", target).apply();
    }

    public static int getSleepTarget() {
        // Falls back to 420 when no target has been saved.
        int target = getSp().getInt("SLEEP_TARGET", 420);
        return target;
    }

    public static void saveSleepTarget(int target) {
        getSp().edit().putInt("SLEEP_TARGET", target).apply();
    }


    //用户是否初始化
    public static void setUserState(boolean state) {
        getSp().edit().putBoolean("USER_STATE", state).apply();
    }

    public static boolean getUserState() {
        // False until setUserState(true) has been stored.
        return getSp().getBoolean("USER_STATE", false);
    }

    /**
     * 这里的绑定设备，做简单一点
     */
    public static void setPairedDevice(Device device) {
        // The address is written twice: DEVICE_ADDRESS marks the current binding, and
        // LAST_DEVICE_MAC outlives unBindDevice, which blanks only the other three keys. All four
        // puts go out in one editor, so readers see them change together.
        getSp().edit().putString("DEVICE_NAME", device.getDeviceName()).putString("DEVICE_ADDRESS",
                device.getDeviceAddr()).putString("DEVICE_FACTORY_NAME", device.getFactoryName())
                .putString("LAST_DEVICE_MAC", device.getDeviceAddr()).apply();
    }

    public static Device getPairedDevice() {
        // An empty address means no binding, either never set or cleared by unBindDevice, and
        // yields null, so callers must check for null.
        if (TextUtils.isEmpty(getSp().getString("DEVICE_ADDRESS", ""))) {
            return null;
        } else {
            // The Device constructor takes factory name, device name and address in that order;
            // the first two may be empty even when the address is set.
            Device device = new Device(getSp().getString("DEVICE_FACTORY_NAME", ""), getSp()
                    .getString("DEVICE_NAME", ""), getSp().getString("DEVICE_ADDRESS", ""));
            return device;
        }
    }

    /**
     * Alarms are stored under a key equal to the current DEVICE_FACTORY_NAME value, so each
     * factory name keeps its own list; with factory name X, the list's JSON goes under key X. A
     * null list writes no list; it blanks DEVICE_FACTORY_NAME instead, which changes both the key
     * getAlarm reads and the factory name getPairedDevice returns.
     */
    public static void setAlarm(List<Clock> mClocks) {
        if (mClocks == null) {
            //清除设备记录的数据
            getSp().edit().putString("DEVICE_FACTORY_NAME", "").apply();
        } else {
            //保存到本地一份
            getSp().edit().putString(getSp().getString("DEVICE_FACTORY_NAME", ""), new Gson()
                    .toJson(mClocks)).apply();
        }
    }

    public static List<Clock> getAlarm() {
        // Two reads: first the factory name, then the JSON stored under that name. A missing or
        // empty value gives a new empty list rather than null; otherwise Utils.parseClock decodes
        // the string.
        String clockStr = getSp().getString(getSp().getString("DEVICE_FACTORY_NAME", ""), "");
        if (TextUtils.isEmpty(clockStr)) {
            return new ArrayList<Clock>();
        } else {
            return Utils.parseClock(clockStr);
        }
    }

    public static void setLastSyncTime(long time) {
        getSp().edit().putLong("SYNC_TIME", time).apply();
    }

    public static long getLastSyncTime() {
        // Defaults to -1 when nothing was saved. The separate last_sync_time key read by
        // getLastSyncFitTimeInMillis defaults to 0 instead.
        long time = getSp().getLong("SYNC_TIME", -1L);
        return time;
    }

    public static void setHardwareVersion(String version) {
        getSp().edit().putString("HARDWARE_VERSION", version).apply();
    }

    public static String getHardwareVersion() {
        // The dash string is returned until a version has been saved; getBatteryInfo uses the same
        // default, and clearSettings writes it back for the battery text.
        String v = getSp().getString("HARDWARE_VERSION", "——");
        return v;
    }

    public static String getBatteryInfo() {
        String v = getSp().getString("BATTERY_INFO", "——");
        return v;
    }

    public static void setBatteryInfo(String v) {
        getSp().edit().putString("BATTERY_INFO", v).apply();
    }

    //是否支持来电提醒
    public static boolean isSupportCallAlert() {
        boolean isSupport = getSp().getBoolean("SUPPORT_CALL_ALERT", false);
        return isSupport;
    }

    public static void setSupportCallAlert(boolean isSupport) {
        getSp().edit().putBoolean("SUPPORT_CALL_ALERT", isSupport).apply();
    }

    //来电提醒开关
    public static boolean getCallAlertToggle() {
        return getSp().getBoolean("CALL_ALERT_TOGGLE", false);
    }

    public static void setCallAlertToggle(boolean isOpen) {
        getSp().edit().putBoolean("CALL_ALERT_TOGGLE", isOpen).apply();
    }

    public static void setSedentaryAlertToggle(boolean isOpen) {
        getSp().edit().putBoolean("SEDENTARY_ALERT_TOGGLE", isOpen).apply();
    }

    public static boolean getSedentaryAlertToggle() {
        return getSp().getBoolean("SEDENTARY_ALERT_TOGGLE", false);
    }

    //支持久坐提醒
    public static boolean isSupportSedentaryEdge() {
        boolean isSupport = getSp().getBoolean("SEDENTARY_EDGE_SUPPORT", false);
        return isSupport;
    }

    public static void setSupportSedentaryEdge(boolean isSupported) {
        getSp().edit().putBoolean("SEDENTARY_EDGE_SUPPORT", isSupported).apply();
    }

    //是否支持心率检测
    public static void setSupportHeartRate(boolean isSupported) {
        getSp().edit().putBoolean("HEART_RATE_SUPPORT", isSupported).apply();
    }

    public static boolean isSupportHeartRate() {
        // Unlike most capability flags, heart rate, blood pressure and lost-remind default to
        // true, so they read as supported until a value is stored. After clearSettings stores
        // false, the default no longer applies.
        boolean isSupport = getSp().getBoolean("HEART_RATE_SUPPORT", true);
        return isSupport;
    }

    //支持血压
    public static void setSupportBloodPressure(boolean isSupported) {
        getSp().edit().putBoolean("BLOOD_SUPPORT", isSupported).apply();
    }

    public static boolean isSupportBloodPressure() {
        boolean isSupport = getSp().getBoolean("BLOOD_SUPPORT", true);
        return isSupport;
    }

    //是否支持批量下发闹钟
    public static void setSupportBatchAlarm(boolean isSupported) {
        getSp().edit().putBoolean("BATCH_ALARM_SUPPORT", isSupported).apply();
    }

    //是否支持翻转屏幕
    public static void setSupportRotateScreen(boolean isSupported) {
        getSp().edit().putBoolean("ROTATE_SCREEN_SUPPORT", isSupported).apply();
    }

    public static boolean isSupportRotateScreen() {
        boolean isSupport = getSp().getBoolean("ROTATE_SCREEN_SUPPORT", false);
        return isSupport;
    }

    //是否支持手腕亮屏
    public static void setSupportWrist(boolean isSupported) {
        getSp().edit().putBoolean("WRIST_SUPPORT", isSupported).apply();
    }

    //是否支持查找设备
    public static void setSupportFindBand(boolean isSupported) {
        getSp().edit().putBoolean("FIND_DEVICE_SUPPORT", isSupported).apply();
    }

    //是否支持查找手机
    public static void setSupportFindPhone(boolean isSupported) {
        getSp().edit().putBoolean("IS_SUPPORT_FIND_PHONE", isSupported).apply();
    }

    public static boolean isSupportFindPhone() {
        boolean isSupportFindPhone = getSp().getBoolean("IS_SUPPORT_FIND_PHONE", false);
        return isSupportFindPhone;
    }

    //是否支持拍照
    public static boolean isSupportTakePhoto() {
        boolean isSupport = getSp().getBoolean("TAKE_PHOTO_SUPPORT", false);
        return isSupport;
    }

    /**
     * 设置丢失提醒功能
     */
    public static void setSupportLostRemind(boolean isSupported) {
        getSp().edit().putBoolean("LOST_REMIND", isSupported).apply();
    }

    /**
     * 获得是否支持丢失提醒功能
     */
    public static boolean isSupportLostRemind() {
        boolean isSupported = getSp().getBoolean("LOST_REMIND", true);
        return isSupported;
    }

    public static void setSupportTakePhoto(boolean isSupported) {
        getSp().edit().putBoolean("TAKE_PHOTO_SUPPORT", isSupported).apply();
    }

    //获取来电提醒间隔
    public static int getCallAlertInterval() {
        // Falls back to 3 when no interval has been saved; the value is stored as given, with no
        // range check.
        int interval = getSp().getInt("CALL_ALERT_INTERVAL", 3);
        return interval;
    }

    public static void setCallAlertInterval(int val) {
        getSp().edit().putInt("CALL_ALERT_INTERVAL", val).apply();
    }

    public static int getSedentaryInterval() {
        // Falls back to 30 when unset, and is stored as given with no range check.
        int val = getSp().getInt("SEDENTARY_INTERVAL", 30);
        return val;
    }

    public static void setSedentaryInterval(int val) {
        getSp().edit().putInt("SEDENTARY_INTERVAL", val).apply();
    }

    public static String getSedentaryStartTime() {
        // Times are kept as the strings passed in, such as 9:00 with no zero padding. Nothing here
        // checks the format, so code that parses them must accept whatever was saved.
        String val = getSp().getString("SEDENTARY_START", "9:00");
        return val;
    }

    public static void setSedentaryStartTime(String time) {
        getSp().edit().putString("SEDENTARY_START", time).apply();
    }

    public static String getSedentaryEndTime() {
        String val = getSp().getString("SEDENTARY_END", "18:00");
        return val;
    }

    public static void setSedentaryEndTime(String time) {
        getSp().edit().putString("SEDENTARY_END", time).apply();
    }

    /**
     * 是否允许通知提醒
     */
    public static boolean isAllowNotificationAlert() {
        // Also read during application start-up, where false skips rebinding the notification
        // listener.
        return getSp().getBoolean("NOTIFICATION_ALERT", false);
    }

    public static void setAllowNotificationAlert(boolean isAllow) {
        getSp().edit().putBoolean("NOTIFICATION_ALERT", isAllow).apply();
    }

    public static boolean getSMSAlertToggle() {
        return getSp().getBoolean("SMS_ALERT_TOGGLE", false);
    }

    public static void setSMSAlertToggle(boolean isOpen) {
        getSp().edit().putBoolean("SMS_ALERT_TOGGLE", isOpen).apply();
    }

    public static boolean isEnableWechatNotify() {
        return getSp().getBoolean("WECHAT_NOTIFY", false);
    }

    /**
     * 存储微信通知的状态
     */
    public static void setWechatNotify(boolean isEnable) {
        getSp().edit().putBoolean("WECHAT_NOTIFY", isEnable).apply();
    }


    public static boolean isEnableQQNotify() {
        return getSp().getBoolean("QQ_NOTIFY", false);
    }

    /**
     * 存储QQ通知的状态
     */
    public static void setQQNotify(boolean isEnable) {
        getSp().edit().putBoolean("QQ_NOTIFY", isEnable).apply();
    }

    public static boolean isEnableFacebookNotify() {
        return getSp().getBoolean("FACEBOOK_NOTIFY", false);
    }

    /**
     * 存储Facebook通知的状态
     */
    public static void setFacebookNotify(boolean isEnable) {
        getSp().edit().putBoolean("FACEBOOK_NOTIFY", isEnable).apply();
    }

    public static boolean isEnableTwitterNotify() {
        return getSp().getBoolean("TWITTER_NOTIFY", false);
    }

    /**
     * 存储Twitter通知的状态
     */
    public static void setTwitterNotify(boolean isEnable) {
        getSp().edit().putBoolean("TWITTER_NOTIFY", isEnable).apply();
    }


    public static boolean isEnableWhatsApp() {
        return getSp().getBoolean("WHATS_APP_NOTIFY", false);
    }

    /**
     * 存储WhatsApp通知的状态
     */
    public static void setWhatsAppNotify(boolean isEnable) {
        getSp().edit().putBoolean("WHATS_APP_NOTIFY", isEnable).apply();
    }

    public static boolean isEnableLinkedIn() {
        return getSp().getBoolean("LINKED_IN_NOTIFY", false);
    }

    /**
     * 存储Linkedin通知的状态
     */
    public static void setLinkedInNotify(boolean isEnable) {
        getSp().edit().putBoolean("LINKED_IN_NOTIFY", isEnable).apply();
    }

    public static boolean isEnableIns() {
        return getSp().getBoolean("INS_NOTIFY", false);
    }

    /**
     * 存储INS通知的状态
     */
    public static void setInsNotify(boolean isEnable) {
        getSp().edit().putBoolean("INS_NOTIFY", isEnable).apply();
    }

    public static boolean isEnableFaceMsg() {
        return getSp().getBoolean("FACE_MSG_NOTIFY", false);
    }

    /**
     * 存储FaceMsg通知的状态
     */
    public static void setFaceMsgNotify(boolean isEnable) {
        getSp().edit().putBoolean("FACE_MSG_NOTIFY", isEnable).apply();
    }

    public static void setGender(int gender) {
        getSp().edit().putInt("GENDER", gender).apply();
    }

    public static int getGender() {
        return getSp().getInt("GENDER", 0);
    }

    /*
        存储 生日的年份
     */
    public static void setBirthYear(String birthYear) {
        getSp().edit().putString("BIRTH", birthYear).apply();
    }

    public static String getBirthYear() {
        // The birth year is a String defaulting to "-1", while height and weight are ints and the
        // birthday is a long, each defaulting to -1.
        return getSp().getString("BIRTH", "-1");
    }

    public static void setHeight(int height) {
        getSp().edit().putInt("HEIGHT", height).apply();
    }

    public static int getHeight() {
        return getSp().getInt("HEIGHT", -1);
    }

    public static void setWeight(int weight) {
        getSp().edit().putInt("WEIGHT", weight).apply();
    }

    public static int getWeight() {
        return getSp().getInt("WEIGHT", -1);
    }

    //存储心率类型
    public static void setHRType(int mHRType) {
        getSp().edit().putInt("HR_TYPE", mHRType).apply();
    }

    public static int getHRType() {
        // Falls back to 0 when no type has been saved, the same default as gender.
        return getSp().getInt("HR_TYPE", 0);
    }

    /**
     * Resets the device capability flags and their related toggles, blanks the factory name
     * through setAlarm(null), restores the dash battery text and clears the has-synced mark.
     * Profile values, targets, intervals, units and the stored addresses are not touched, so
     * getPairedDevice can still return a device, now with an empty factory name.
     */
    public static void clearSettings() {
        //是否支持拍照功能
        AppArgs.setSupportTakePhoto(false);

        //是否支持手腕亮屏
        AppArgs.setSupportWrist(false);

        AppArgs.setSupportRotateScreen(false);

        //丢失提醒
        AppArgs.setSupportLostRemind(false);

        //支持来电提醒
        AppArgs.setSupportCallAlert(false);
        //支持久坐提醒
        AppArgs.setSupportSedentaryEdge(false);
        //是否支持批量发送闹钟
        AppArgs.setSupportBatchAlarm(false);
        //是否支持血压功能
        AppArgs.setSupportBloodPressure(false);
        //是否支持心率功能
        AppArgs.setSupportHeartRate(false);


        //来电提醒开关
        AppArgs.setCallAlertToggle(false);
        //更新设备的久坐提醒
        AppArgs.setSedentaryAlertToggle(false);
        //设置抬腕屏亮
        AppArgs.setWristSense(false);
        //设置通知
        AppArgs.setAllowNotificationAlert(false);
        //防丢开关
        AppArgs.setAntiToggle(false);

        Logy.d("清除设置 查找手机 开关关闭");
        AppArgs.setFindPhoneToggle(true);
        AppArgs.setAlarm(null);

        setBatteryInfo("——");

        setHadSync(false);
    }


    public static void unBindDevice() {
        // Blanks the name, address and factory name, which makes getPairedDevice return null.
        // LAST_DEVICE_MAC is kept, so getLastDeviceMac still gives the previous address.
        getSp().edit().putString("DEVICE_NAME", "").putString("DEVICE_ADDRESS",
                "").putString("DEVICE_FACTORY_NAME", "").apply();
    }

    public static void setDisplayMode(int displayMode) {
        getSp().edit().putInt("DISPLAY_MODE", displayMode).apply();
    }

    public static int getDisplayMode() {
        // Falls back to 0 when no mode has been saved.
        return getSp().getInt("DISPLAY_MODE", 0);
    }

    public static String getDisturbStartTime() {
        // The default window runs from 22:00 to 6:00, so the end time is earlier in the day than
        // the start and the window crosses midnight.
        return getSp().getString("DISTURB_START", "22:00");
    }

    public static void setDisturbStartTime(String time) {
        getSp().edit().putString("DISTURB_START", time).apply();
    }

    public static String getDisturbEndTime() {
        return getSp().getString("DISTURB_END", "6:00");
    }

    public static void setDisturbEndTime(String time) {
        getSp().edit().putString("DISTURB_END", time).apply();
    }

    public static boolean getWristSense() {
        return getSp().getBoolean("WRIST_SENSE", false);
    }

    public static void setWristSense(boolean isOpen) {
        getSp().edit().putBoolean("WRIST_SENSE", isOpen).apply();
    }

    public static boolean getAntiToggle() {
        // Defaults to true; clearSettings stores false here.
        return getSp().getBoolean("ANTI_TOGGLE", true);
    }

    public static void setAntiToggle(boolean isOpen) {
        getSp().edit().putBoolean("ANTI_TOGGLE", isOpen).apply();
    }

    public static boolean getFindPhoneToggle() {
        // Defaults to true, and clearSettings also stores true, so the value reads on after a
        // reset.
        return getSp().getBoolean("FIND_PHONE", true);
    }

    public static void setFindPhoneToggle(boolean isOpen) {
        Logy.d("找手机 设置了找手机开关 ：" + isOpen);
        getSp().edit().putBoolean("FIND_PHONE", isOpen).apply();
    }

    public static boolean getIsSupportDisturb() {
        // DONT_DISTURB records support and DISTURB records the toggle; they are separate keys and
        // are not kept in step here.
        return getSp().getBoolean("DONT_DISTURB", false);
    }

    public static void setSupportDisturb(boolean isSupport) {
        getSp().edit().putBoolean("DONT_DISTURB", isSupport).apply();
    }

    public static void setDisturbToggle(boolean isOpen) {
        getSp().edit().putBoolean("DISTURB", isOpen).apply();
    }

    public static boolean getDisturbToggle() {
        return getSp().getBoolean("DISTURB", false);
    }

    public static void setUnit(String unit) {
        getSp().edit().putString("UNIT", unit).apply();
    }

    public static String getUnit() {
        // Stored as free text defaulting to Metric; the inchType flag below is a separate key and
        // is not updated along with it.
        return getSp().getString("UNIT", "Metric");
    }

    public static void setIsInch(boolean isInch) {
        getSp().edit().putBoolean("inchType", isInch).apply();
    }

    public static boolean getIsInch() {
        return getSp().getBoolean("inchType", false);
    }

    public static void setUserName(String name) {
        getSp().edit().putString("USER_NAME", name).apply();
    }

    public static String getUserName() {
        return getSp().getString("USER_NAME", "");
    }

    public static long getBirthDay() {
        return getSp().getLong("BIRTH_DAY", -1L);
    }

    public static void setBirthDay(long time) {
        getSp().edit().putLong("BIRTH_DAY", time).apply();
    }

    public static void setUserAvatar(String path) {
        getSp().edit().putString("USER_IMG", path).apply();
    }

    public static String getUserAvatar() {
        return getSp().getString("USER_IMG", "");
    }

    public static void setPageSelect(String path) {
    }

    public static void setNeedGpsLinked(boolean isconn) {
        getSp().edit().putBoolean("gps_linked", isconn).apply();
    }

    public static boolean getNeedGpsLinked() {
        // Defaults to true when nothing was saved.
        return getSp().getBoolean("gps_linked", true);
    }


    public static String getLastDeviceMac() {
        // Written only by setPairedDevice and never cleared in this class, so it survives
        // unBindDevice.
        return getSp().getString("LAST_DEVICE_MAC", "");
    }

    public static boolean hasSync() {
        // Set back to false by clearSettings.
        return getSp().getBoolean("HAS_SYNC", false);
    }

    public static void setHadSync(boolean isSync) {
        getSp().edit().putBoolean("HAS_SYNC", isSync).apply();
    }



    // 屏幕模式
    public static void setScreenMode(int ScreenMode) {
        getSp().edit().putInt("screen_mode", ScreenMode).apply();
    }

    public static int getScreenMode() {
        // Screen mode defaults to 1 and brightness level to 4 when unset.
        return getSp().getInt("screen_mode", 1);
    }
    // 屏幕亮度等级
    public static void setScreenLevel(int ScreenLevel) {
        getSp().edit().putInt("screen_level", ScreenLevel).apply();
    }

    public static int getScreenLevel() {
        return getSp().getInt("screen_level", 4);
    }
    // 抬腕敏感度
    public static void setWristSensivity(int Sensivity) {
        getSp().edit().putInt("wrist_sensivity", Sensivity).apply();
    }

    public static int  getScreenSensivity() {
        // Reads the key that setWristSensivity writes, despite the different method name, and
        // defaults to 4.
        return getSp().getInt("wrist_sensivity",4);
    }

    // 适配 同步上次计步
    public static void setLastStepFit(int Step) {
        getSp().edit().putInt("fit_step", Step).apply();
    }
    public static int  getLastStepFit() {
        // fit_step defaults to 0, and it is a separate key from the step and sync values above.
        return getSp().getInt("fit_step",0);
    }

    // 上次同步时间毫秒数
    public static void setLastSyncFitTimeInMillis(long TimeInMillis) {
        getSp().edit().putLong("last_sync_time", TimeInMillis).apply();
    }
    public static long  getLastSyncFitTimeInMillis() {
        // last_sync_time defaults to 0, unlike SYNC_TIME, which defaults to -1; the two timestamps
        // are stored independently.
        return getSp().getLong("last_sync_time", 0);
    }


}
