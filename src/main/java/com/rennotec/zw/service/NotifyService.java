/*
 * Listens to the phone's status-bar notifications, mirrors selected ones to the connected band and
 * removes them from the band when the notification goes away. onNotificationPosted drops a
 * notification unless the band is connected and not syncing and alerts are allowed. It then picks
 * a title from the ticker text or body and maps the posting package to a message type that
 * sendMessage passes to DeviceDelegateImpl. onNotificationRemoved repeats the same package-to-type
 * mapping and calls removeMessage. Packages outside the fixed list are matched against the
 * soft-remind list from the NoticeInfoManager set up in onCreate.
 */
package com.rennotec.zw.service;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.entity.NoticeDevice;
import com.rennotec.hardsdkdemo.ProductNeed.manager.NoticeInfoManager;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.util.Logy;

import java.util.List;

public class NotifyService extends NotificationListenerService {
    private final String TAG = NotifyService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
       // debug
        System.out.println("NotifyService: running");
        // The manager is set here, before any notification callback, since both callbacks read its
        // soft-remind list for unknown packages.
        noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        noticeInfoManager.getLocalNoticeInfo();
    }

    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        // Disables and then re-enables this listener component; DONT_KILL_APP keeps the app
        // process running across both changes.
        pm.setComponentEnabledSetting(new ComponentName(this, NotifyService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotifyService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    NoticeInfoManager noticeInfoManager;

    /**
     * 有通知信息的时候
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Logy.d("NotifyService sbn: " + sbn.getPackageName());
        // Checks run in order: no connected band, a sync in progress, alerts turned off in AppArgs
        // or a missing notification each drop the event before any text is read.
        if(!HardSdk.getInstance().isDevConnected()){
            return;
        }
        if(HardSdk.getInstance().isSyncing()){
            return;
        }
        Logy.d("消息 AppArgs.isAllowNotificationAlert():" + AppArgs.isAllowNotificationAlert());
        if (!AppArgs.isAllowNotificationAlert() || sbn.getNotification() == null)
            return;
        // The body comes from the android.text extra, with an empty string when that extra is
        // absent.
        String content = sbn.getNotification().extras.getCharSequence("android.text", "").toString();
        Logy.d("NotifyService content: " + content);
        String tittle;
        // The title is the ticker text when present, else the body; with both empty nothing is
        // sent. Example: no ticker and body "hi" gives the title "hi".
        if (TextUtils.isEmpty(sbn.getNotification().tickerText)) {
            if (TextUtils.isEmpty(content)) return;
            tittle = content;
        } else {
            tittle = sbn.getNotification().tickerText.toString();
        }
        // Three fixed titles are dropped by exact match, so any other wording or spacing still
        // reaches the band.
        if ("QQ 正在后台运行".equals(tittle) || "QQ正在后台运行".equals(tittle) || "点击查看详情".equals(tittle))
            return;
        // 当有新消息时会产生通知，获取包名，用以区分不同应用
        String packageName = sbn.getPackageName();
        // Eight fixed package names map to type codes 1, 0, 6, 6, 8, 9, 10 and 7, each gated by
        // its own AppArgs switch; the two type-6 packages share a type but have separate switches.
        if (packageName.equals("com.tencent.mm")) {
            if (AppArgs.isEnableWechatNotify())
                sendMessage(1, tittle, sbn);
        } else if (packageName.equals("com.tencent.mobileqq")) {
            Logy.d("发送消息 AppArgs.isEnableQQNotify()：" + AppArgs.isEnableQQNotify());
            if (AppArgs.isEnableQQNotify())
                sendMessage(0, tittle, sbn);
        } else if(packageName.equals("com.facebook.katana")){
            if (AppArgs.isEnableFacebookNotify())
                sendMessage(6, tittle, sbn);
        }  else if(packageName.equals("com.facebook.orca")){
            if (AppArgs.isEnableFaceMsg())
                sendMessage(6, tittle, sbn);
        } else if(packageName.equals("com.whatsapp")){
            if (AppArgs.isEnableWhatsApp())
                sendMessage(8, tittle, sbn);
        } else if(packageName.equals("com.instagram.android")){
            if (AppArgs.isEnableIns())
                sendMessage(9, tittle, sbn);
        } else if(packageName.equals("com.linkedin.android")){
            if (AppArgs.isEnableLinkedIn())
                sendMessage(10, tittle, sbn);
        }  else if(packageName.equals("com.twitter.android")){
            if (AppArgs.isEnableTwitterNotify())
                sendMessage(7, tittle, sbn);
        }  else {
            // Any other package is sent as type 14 once per soft-remind entry whose packageInfo
            // equals it, so a package listed twice is sent twice; this path has no per-app switch.
            List<NoticeDevice> noticeDeviceList = noticeInfoManager.getSoftRemindList();
            for (NoticeDevice noticeDevice : noticeDeviceList) {
                if (noticeDevice.packageInfo.equals(packageName)) {
                    sendMessage(14, tittle, sbn);
                }
            }
        }
        Logy.d("onNotificationPosted: " + sbn.getNotification().when + " time:" + System.currentTimeMillis());
    }

    public void sendMessage(int type, String tittle, StatusBarNotification sbn) {
        // Type plus the notification's when value is the only link between a sent message and its
        // later removal. Errors are logged.
        DeviceDelegateImpl.getInstance(this).sendMessage(type, tittle, sbn.getNotification().when)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(result -> { }, throwable -> Logy.d("NotifyService sendMessage error: " + throwable));
    }

    public void removeMessage(int type, StatusBarNotification sbn) {
        // Passes the same type and when value as the earlier send so the band can match the
        // message; errors are only logged.
        DeviceDelegateImpl.getInstance(this).removeMessage(type, sbn.getNotification().when)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(result -> { }, throwable -> Logy.d("NotifyService removeMessage error: " + throwable));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // 获取包名，用以区分不同应用
        String packageName = sbn.getPackageName();
        // Removal needs only a connected band; the syncing and global alert checks used when
        // posting are not repeated, while each package's own switch still applies.
        if(!HardSdk.getInstance().isDevConnected()){
            return;
        }
        if (packageName.equals("com.tencent.mm")) {
            if (AppArgs.isEnableWechatNotify())
                removeMessage(1, sbn);
        } else if (packageName.equals("com.tencent.mobileqq")) {
            Logy.d("发送消息 AppArgs.isEnableQQNotify()：" + AppArgs.isEnableQQNotify());
            if (AppArgs.isEnableQQNotify())
                removeMessage(0, sbn);
        }  else if(packageName.equals("com.facebook.katana")){
            if (AppArgs.isEnableFacebookNotify())
                removeMessage(6, sbn);
        }  else if(packageName.equals("com.facebook.orca")){
            if (AppArgs.isEnableFaceMsg())
                removeMessage(6, sbn);
        }  else if(packageName.equals("com.whatsapp")){
            if (AppArgs.isEnableWhatsApp())
                removeMessage(8, sbn);
        }  else if(packageName.equals("com.instagram.android")){
            if (AppArgs.isEnableIns())
                removeMessage(9, sbn);
        }  else if(packageName.equals("com.linkedin.android")){
            if (AppArgs.isEnableLinkedIn())
                removeMessage(10, sbn);
        }  else if(packageName.equals("com.twitter.android")){
            if (AppArgs.isEnableTwitterNotify())
                removeMessage(7, sbn);
        } else {
            // The same per-entry loop as posting, so a duplicate entry issues duplicate removals.
            List<NoticeDevice> noticeDeviceList = noticeInfoManager.getSoftRemindList();
            for (NoticeDevice noticeDevice : noticeDeviceList) {
                if (noticeDevice.packageInfo.equals(packageName)) {
                    removeMessage(14, sbn);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // debug
        System.out.println("NotifyService: destory");
        stopForeground(true);
    }
}
