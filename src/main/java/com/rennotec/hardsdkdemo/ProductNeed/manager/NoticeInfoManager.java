/*
 * Keeps notification-forwarding choices in a SharedPreferences file. The constructor loads them
 * into fields, the setters change only those fields, and saveNoticeInfo writes every switch and
 * the app list back, so changes are lost unless saved. Calling getLocalNoticeInfo again discards
 * unsaved changes by reloading. The app list is stored as Gson JSON text under its own key.
 */
package com.rennotec.hardsdkdemo.ProductNeed.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennotec.hardsdkdemo.ProductNeed.entity.NoticeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Which notifications are forwarded to the band: one switch per category, and the list of other
 * apps whose notifications go too. saveNoticeInfo stores the switches and the app list,
 * getLocalNoticeInfo loads them; the instance starts with what was stored.
 */
public class NoticeInfoManager {
    /**
     * File name; save and load both go through this one file.
     */
    private static final String SP_NAME = "notice_info";
    private static final String KEY_SOFT_LIST = "softRemindList";

    private static NoticeInfoManager instance;
    private final SharedPreferences sp;

    private boolean allowOther;
    private boolean enablePhoneRemind;
    private boolean enableWhatsApp;
    private boolean enableQQRemind;
    private boolean enableWeChatRemind;
    private boolean enableMsgRemind;
    private boolean enableFaceBook;
    private boolean enableTwitter;
    private boolean enableLinkedin;
    private boolean enableInstagram;
    /**
     * Replaced on every load, so a reference taken earlier no longer matches the stored state
     * after getLocalNoticeInfo runs.
     */
    private List<NoticeDevice> softRemindList = new ArrayList<>();

    private NoticeInfoManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Runs after sp is assigned, because the load reads from it.
        getLocalNoticeInfo();
    }

    /** The first Context passed is kept. */
    public static NoticeInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeInfoManager(context);
        }
        return instance;
    }

    public void setAllowOther(boolean allow) {
        allowOther = allow;
    }

    public void setIsEnablePhoneRemind(boolean enable) {
        enablePhoneRemind = enable;
    }

    public void setEnableWhatsApp(boolean enable) {
        enableWhatsApp = enable;
    }

    public void setIsEnableQQRemind(boolean enable) {
        enableQQRemind = enable;
    }

    public void setIsEnableWeChatRemind(boolean enable) {
        enableWeChatRemind = enable;
    }

    public void setIsEnableMsgRemind(boolean enable) {
        enableMsgRemind = enable;
    }

    public boolean isEnablePhoneRemind() {
        return enablePhoneRemind;
    }

    public boolean isEnableMsgRemind() {
        return enableMsgRemind;
    }

    public void setEnableFaceBook(boolean enable) {
        enableFaceBook = enable;
    }

    public void setEnableTwitter(boolean enable) {
        enableTwitter = enable;
    }

    public void setEnableLinkedin(boolean enable) {
        enableLinkedin = enable;
    }

    public void setEnableInstagram(boolean enable) {
        enableInstagram = enable;
    }

    public void saveNoticeInfo() {
        // Each key name must match the one read in getLocalNoticeInfo, or a saved switch would
        // come back as false. apply updates memory at once and writes to disk in the background,
        // so a read right after sees the new values.
        sp.edit()
                .putBoolean("allowOther", allowOther)
                .putBoolean("phone", enablePhoneRemind)
                .putBoolean("whatsApp", enableWhatsApp)
                .putBoolean("qq", enableQQRemind)
                .putBoolean("weChat", enableWeChatRemind)
                .putBoolean("msg", enableMsgRemind)
                .putBoolean("faceBook", enableFaceBook)
                .putBoolean("twitter", enableTwitter)
                .putBoolean("linkedin", enableLinkedin)
                .putBoolean("instagram", enableInstagram)
                .putString(KEY_SOFT_LIST, new Gson().toJson(softRemindList))
                .apply();
    }

    public void getLocalNoticeInfo() {
        // Keys absent from the file, as on first run, read as false.
        allowOther = sp.getBoolean("allowOther", false);
        enablePhoneRemind = sp.getBoolean("phone", false);
        enableWhatsApp = sp.getBoolean("whatsApp", false);
        enableQQRemind = sp.getBoolean("qq", false);
        enableWeChatRemind = sp.getBoolean("weChat", false);
        enableMsgRemind = sp.getBoolean("msg", false);
        enableFaceBook = sp.getBoolean("faceBook", false);
        enableTwitter = sp.getBoolean("twitter", false);
        enableLinkedin = sp.getBoolean("linkedin", false);
        enableInstagram = sp.getBoolean("instagram", false);
        // A missing key yields null here, and a stored JSON null also parses to null; both become
        // an empty list, so getSoftRemindList never returns null.
        String json = sp.getString(KEY_SOFT_LIST, null);
        // The anonymous TypeToken subclass keeps the element type NoticeDevice, which a plain
        // List.class would lose, so Gson builds NoticeDevice objects.
        List<NoticeDevice> list = json == null ? null
                : new Gson().<List<NoticeDevice>>fromJson(json, new TypeToken<List<NoticeDevice>>() {
                }.getType());
        softRemindList = list == null ? new ArrayList<NoticeDevice>() : list;
    }

    /** Other apps whose notifications are forwarded; never null. */
    public List<NoticeDevice> getSoftRemindList() {
        // The stored list itself is returned, so callers can edit it and persist the edit with
        // saveNoticeInfo.
        return softRemindList;
    }
}
