/*
 * Runs the app's process-wide start-up in onCreate, in a fixed order. The application first
 * publishes itself through static fields and starts Crashlytics. It then initialises the wristband
 * SDK and its notice settings, records whether Google Play services are usable, and, if the user
 * has allowed notification alerts, makes the system rebind the notification listener service.
 * INSTANCE must be set before anything else, because AppArgs reads it when first built, and the
 * last step builds it.
 */
package com.rennotec.zw;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.wearable.WearableListener;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.manager.NoticeInfoManager;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.notification.NotificationService;
import com.rennotec.zw.service.NotifyService;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends MultiDexApplication {
    /**
     * Assigned at the top of onCreate and read by the AppArgs constructor, so it is null until the
     * application has been created.
     */
    public static AppApplication INSTANCE;
    public static Context mContext;
    public static final String WEATHER_KEY = "YOUR_WEATHER_API_KEY";
    /**
     * Stays false when the availability check throws or returns any result other than SUCCESS.
     */
    public static boolean isSupportGooglePlayService = false;

    public static String city = "";
    public static String county = "";


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before toggleNotificationListenerService, whose AppArgs call creates the
        // preferences singleton from this field.
        INSTANCE = this;
        mContext = this;

        Fabric.with(this, new Crashlytics());

        //原始创建SDK
        initDeviceSdk();

        checkIsSupportGooglePlayService();


        toggleNotificationListenerService();
    }

    /**
     * 开启用于接收通知的NotificationService
     */
    private void startNotificationService() {
        // Each call creates a new listener and hands it to NotificationController, which replaces
        // whatever listener it held before.
        NotificationService mNotificationService = new NotificationService();
        NotificationController.setListener(mNotificationService);
    }


    private void checkIsSupportGooglePlayService() {
        try {
            GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();

            int code = mGoogleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
            // Only ConnectionResult.SUCCESS gives true; for example, SERVICE_MISSING or
            // SERVICE_VERSION_UPDATE_REQUIRED both leave the flag false.
            isSupportGooglePlayService = (code == ConnectionResult.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDeviceSdk() {
        //初始化SDK
        HardSdk.getInstance().init(this);

        // Called for its side effect; the returned instance is not kept here.
        DeviceDelegateImpl.getInstance(this);
        NoticeInfoManager mNoticeInfoManager = NoticeInfoManager.getInstance(
                getApplicationContext());
        // Every launch sets each of these notice categories to true before saveNoticeInfo is
        // called, so they start enabled on every run.
        mNoticeInfoManager.setAllowOther(true);
        mNoticeInfoManager.setIsEnablePhoneRemind(true);
        mNoticeInfoManager.setEnableWhatsApp(true);
        mNoticeInfoManager.setIsEnableQQRemind(true);
        mNoticeInfoManager.setIsEnableWeChatRemind(true);
        mNoticeInfoManager.setIsEnableMsgRemind(true);
        mNoticeInfoManager.setEnableFaceBook(true);
        mNoticeInfoManager.setEnableTwitter(true);
        mNoticeInfoManager.setEnableLinkedin(true);
        mNoticeInfoManager.setEnableInstagram(true);
        mNoticeInfoManager.saveNoticeInfo();
    }

    private WearableListener mWearableListener = new WearableListener() {
        @Override
        public void onConnectChange(int oldState, int newState) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onModeSwitch(int newMode) {
        }
    };

    private void toggleNotificationListenerService() {
        Log.d("MyApplication", "toggleNotificationListenerService  start ...");
        NoticeInfoManager mNoticeInfoManager = NoticeInfoManager.getInstance(
                getApplicationContext());
        // Loads the locally stored notice info before the alert check below decides whether to
        // rebind.
        mNoticeInfoManager.getLocalNoticeInfo();

        // Reads the NOTIFICATION_ALERT preference, which defaults to false, so a fresh install
        // skips the rebind entirely.
        if (AppArgs.isAllowNotificationAlert()) {
            //如果用户开启了通知提醒，则开启
            ComponentName thisComponent = new ComponentName(this, NotifyService.class);
            PackageManager pm = getPackageManager();
            // Disabling and then re-enabling NotifyService makes the system drop and re-create its
            // binding to the listener. DONT_KILL_APP stops the component-state change from killing
            // this process.
            pm.setComponentEnabledSetting(thisComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(thisComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // requestRebind only exists from API 24. It targets the NotifyService component
            // toggled above.
            if (Build.VERSION.SDK_INT >= 24) {
                ComponentName componentName = new ComponentName(getApplicationContext(),
                        NotifyService.class);
                NotificationListenerService.requestRebind(componentName);
            }
        }
    }

}
