/*
 * Keeps a foreground service that connects to the paired band and pulls its data, re-arming a
 * ten-minute wakeup alarm each time a sync is requested. onStartCommand checks Bluetooth and the
 * intent action, connects or reconnects through DeviceDelegateImpl when needed, then calls
 * syncData and setAlarm. syncData skips non-forced runs within ten minutes of the last successful
 * sync stored in AppArgs. It reports start, success or failure through local broadcasts, and on
 * success copies the band's feature flags from HardSdk into AppArgs. A time-tick receiver
 * registered in onCreate and removed in onDestroy sends a global broadcast at midnight.
 */
package com.rennotec.zw.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.receiver.AlarmReceiver;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.util.BluetoothUtil;
import com.rennotec.zw.util.Logy;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DataSyncService extends Service {
    private static final String TAG = DataSyncService.class.getSimpleName();

    /**
     * 跨零点刷新通知
     *
     */

    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // The tick receiver is registered before the service goes foreground and stays registered
        // until onDestroy.
        initTimerBroad();

        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        Intent nfIntent = new Intent(this, MainActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setContentTitle("Geefit")
                .setSmallIcon(R.mipmap.ic_launcher)
              .setContentText(this.getString(R.string.lookForMore))
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // Notification id 100 keeps the service in the foreground; tapping it opens MainActivity.
        startForeground(100, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logy.d("启动数据同步服务");
        // With Bluetooth off, every action is ignored, so neither a sync nor a new alarm happens
        // and the alarm chain stops until another start request arrives.
        if (!BluetoothUtil.isEnable()) {
            Logy.d("蓝牙未开启, 忽略");
            return super.onStartCommand(intent, flags, startId);
        }

        // The default return lets the system restart the service with a null intent; that case and
        // an intent without an action are both dropped here.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        switch (action) {
            case "com.rennotec.goldeneast.ACTION_CONNECT_DEVICE": {
                Logy.d("开始连接设备 \n 设备信息：%s", AppArgs.getPairedDevice());
                // An already connected band skips connecting and syncs at once, always forced.
                if (HardSdk.getInstance().isDevConnected()) {
                    Logy.d("设备未断开， 开始同步");
                    syncData(true);
                    setAlarm();
                    return super.onStartCommand(intent, flags, startId);
                }
                // Connects to the paired device saved in AppArgs and waits 3000 ms after success
                // before a forced sync; on failure only a log line is written and no alarm is
                // scheduled.
                DeviceDelegateImpl.getInstance(this).connectDevice(AppArgs.getPairedDevice())
                        .delay(3000, TimeUnit.MILLISECONDS)
                        .subscribe(device -> {
                            Logy.d("连接成功");
                            syncData(true);
                            setAlarm();
                        }, throwable -> {
                            Logy.d("连接失败");
                        });
                break;
            }
            case "com.rennotec.goldeneast.ACTION_SYNC_DATA": {
                // FORCE defaults to false, so requests without the extra are held to syncData's
                // ten-minute rule.
                boolean isForce = intent.getBooleanExtra("FORCE", false);
                if (!HardSdk.getInstance().isDevConnected()) {
                    Logy.d("开始重连设备");
                    // This reconnect path syncs after a 3000 ms delay and then reschedules the
                    // alarm.
                    DeviceDelegateImpl.getInstance(this).reConnectDevice()
                            .compose(ReactiveExecutor.asyncTransformer())
                            .delay(3000, TimeUnit.MILLISECONDS)
                            .subscribe(aBoolean -> {
                                Logy.d("重连成功");
                                syncData(isForce);
                                setAlarm();
                            }, throwable -> {
                                Logy.d("重连失败");
                            });
                } else {
                    syncData(isForce);
                    setAlarm();
                }
                break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void setAlarm() {
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
           // 10 * 60 * 1000 = 600000 ms, ten minutes, which fits easily in an int.
           int sid=10*60*1000;
            long triggerAtTime = SystemClock.elapsedRealtime() + sid;
            Intent i = new Intent(this, AlarmReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
            // AlarmManager.set replaces any pending alarm instead of adding another; set is
            // one-shot, so the chain continues only when a later request calls setAlarm again.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device, so wall-clock changes do not move the alarm.
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }
    }

    /**
     * @param isForce false：距离上次同步时间超过10分钟才会同步
     */
    private void syncData(boolean isForce) {
        // Example: last sync at 12:00:00 and now 12:09:59 gives 599000 < 600000, so the sync is
        // skipped. The sync's start time is written only on success, so a failed sync never delays
        // the next one.
        if (!isForce && System.currentTimeMillis() - AppArgs.getLastSyncTime() < 1000 * 60 * 10) {
            Logy.d("距离上次同步时间不足10分钟，暂不同步");
        } else {
            Logy.d("开始同步数据");
            // Taken before the broadcast and the async call, so the next ten-minute window is
            // measured from when this sync began rather than when it finished.
            long startTime = System.currentTimeMillis();
            // Receivers get ACTION_SYNC_START before the device call begins, then
            // ACTION_SYNC_SUCCESS for each emitted result or ACTION_SYNC_FAILED on error.
            Intent intent = new Intent("com.rennotec.goldeneast.ACTION_SYNC_START");
            LocalBroadcastManager.getInstance(DataSyncService.this)
                    .sendBroadcast(intent);

            DeviceDelegateImpl.getInstance(DataSyncService.this).syncUserData()
                    .compose(ReactiveExecutor.<Object>asyncTransformer())
                    .subscribe(o -> {
                        Intent actionSync = new Intent("com.rennotec.goldeneast.ACTION_SYNC_SUCCESS");
                        Logy.d("清除配置 AppArgs.hasSync(): " + AppArgs.hasSync());
                        Logy.d("数据同步成功");
                        // Each flag below is read from HardSdk after the sync and stored in
                        // AppArgs; call alerts are recorded as supported whatever the band
                        // reports.
                        AppArgs.setSupportSedentaryEdge(HardSdk.getInstance().isSupportSetSedentarinessTime());
                        AppArgs.setSupportCallAlert(true);

                        Logy.d("获取是否支持心率: %b", HardSdk.getInstance().isSupportHeartRate(""));
                        AppArgs.setSupportHeartRate(HardSdk.getInstance().isSupportHeartRate(""));

                        Logy.d("获取是否支持血压: %b", HardSdk.getInstance().isSupportBloodPressure(""));
                        AppArgs.setSupportBloodPressure(HardSdk.getInstance().isSupportBloodPressure(""));

                        Logy.d("获取是否支持批量操作闹钟: %b", HardSdk.getInstance().isNeedAlarmListSetting());
                        AppArgs.setSupportBatchAlarm(HardSdk.getInstance().isNeedAlarmListSetting());

                        Logy.d("获取是否支持转腕亮屏: %b", HardSdk.getInstance().isSupportWristScreen());
                        AppArgs.setSupportWrist(HardSdk.getInstance().isSupportWristScreen());

                        Logy.d("获取是否支持屏幕旋转: %b", HardSdk.getInstance().isSupportControlHVScreen());
                        AppArgs.setSupportRotateScreen(HardSdk.getInstance().isSupportControlHVScreen());
                        Logy.d("获取是否支持找回手环: %b", HardSdk.getInstance().isSupportFindBand());
                        AppArgs.setSupportLostRemind(HardSdk.getInstance().isSupportUnLostRemind(""));
                        Logy.d("获取是否支持找回手机: %b", HardSdk.getInstance().isFindPhone());
                        AppArgs.setSupportFindPhone(HardSdk.getInstance().isFindPhone());

                        Logy.d("获取是否支持拍照: %b", HardSdk.getInstance().isSupportTakePhoto());
                        AppArgs.setSupportTakePhoto(HardSdk.getInstance().isSupportTakePhoto());

                        Logy.d("获取是否支持勿扰模式: %b", HardSdk.getInstance().isSupportDisturbMode(""));
                        AppArgs.setSupportDisturb(HardSdk.getInstance().isSupportDisturbMode(""));

                        // Only a successful sync while hasSync is false adds IS_FIRST to the
                        // success intent and sends FUNC_CHANGE before it; setHadSync(true) stops
                        // this on later syncs.
                        if (!AppArgs.hasSync()) {
                            actionSync.putExtra("IS_FIRST", true);
                            LocalBroadcastManager.getInstance(DataSyncService.this)
                                    .sendBroadcast(new Intent("com.rennotec.goldeneast.FUNC_CHANGE"));
                            AppArgs.setHadSync(true);
                        }
                        LocalBroadcastManager.getInstance(DataSyncService.this)
                                .sendBroadcast(actionSync);
                        AppArgs.setLastSyncTime(startTime);
                    }, throwable -> {
                        Logy.d("数据同步失败");
                        Intent actionSync = new Intent("com.rennotec.goldeneast.ACTION_SYNC_FAILED");
                        LocalBroadcastManager.getInstance(DataSyncService.this)
                                .sendBroadcast(actionSync);
                    });
        }
    }

    /**
     * 初始化零点广播
     */
    private void initTimerBroad() {
        // ACTION_TIME_TICK arrives once a minute, at the start of each minute, and only reaches
        // receivers registered in code, as this one is.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        Logy.d("开始注册时间接收广播");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "收到了时间变化广播");
                Calendar mCalendar=Calendar.getInstance();
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
               int mintues = mCalendar.get(Calendar.MINUTE);
                // Hour and minute are joined as text without padding: 0:00 gives "00" = 0, 0:05
                // gives "05" = 5 and 12:30 gives "1230", so the value is zero only at midnight.
                int updateTime = Integer.valueOf(String.valueOf("" + hour + mintues));
                if (updateTime == 0) {
                    Intent intent1 = new Intent();
                    intent1.setAction("update_zero_time");
                    // Uses the context's global sendBroadcast, not LocalBroadcastManager, with
                    // action update_zero_time and no extras.
                    sendBroadcast(intent1);
                    Log.d(TAG, "onReceive: 发送了跨零点重置命令");
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册时间广播
        if (receiver != null)
            try {
                // Any exception from unregistering is printed and swallowed so teardown continues.
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service runs only as a started service.
        return null;
    }
}
