package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 对应{@link IDevicePerformer}, 监听回调
 *
 */
public interface PerformerListener {

    /**
     * Codes passed to onCommandSend so a listener can tell which request a send result belongs to,
     * so every value must stay distinct. These are compile-time constants, so callers hold their
     * own copies and must be recompiled after a change.
     */
    int TYPE_NONE = 0;
    int TYPE_REQUEST_ENTER_OTA = 1;
    int TYPE_SET_ALARM_LIST = 2;
    int TYPE_REQUEST_ALARM_LIST = 3;

    int TYPE_REQUEST_NOTIFICATION_CONFIG = 4;
    int TYPE_SET_NOTIFICATION_CONFIG = 5;
    int TYPE_SET_USER_INFO = 6;
    int TYPE_REQUEST_WRISTBAND_VERSION = 7;
    int TYPE_SET_WEAR_WAY = 8;

    int TYPE_REQUEST_WRISTBAND_CONFIG = 9;
    int TYPE_REQUEST_BATTERY = 10;
    int TYPE_SET_PAGE_CONFIG = 11;

    int TYPE_SET_FUNCTION_CONFIG = 12;
    int TYPE_SET_HEALTHY_CONFIG = 13;
    int TYPE_SET_DRINK_WATER_CONFIG = 14;

    int TYPE_SET_SEDENTARY_CONFIG = 15;
    int TYPE_SET_BLOOD_PRESSURE_CONFIG = 16;
    /**
     * Covers only the phone-to-band find request. A band asking for the phone arrives through
     * onFindPhone and has no code here.
     */
    int TYPE_FIND_WRISTBAND = 17;

    int TYPE_SET_WEATHER = 18;
    int TYPE_SET_CAMERA_STATUS = 19;

    /**
     * With SOURCE retention and no list of allowed values, nothing checks the code and any int
     * compiles. onCommandSend only reports whether the command went out. Answers such as the
     * version, alarm list or battery arrive later through their own onResponse callbacks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CommandType {
    }

    /**
     * 请求命令发送结果
     *
     * @param success     是否发送成功
     * @param commandType {@link CommandType}
     */
    void onCommandSend(boolean success, @CommandType int commandType);


    /**
     * 查找手机
     */
    void onFindPhone();

    /**
     * 返回手环版本
     * @param version
     */
    void onResponseWristbandVersion(WristbandVersion version);


    /**
     * 返回手环配置
     */
    void onResponseWristbandConfig(WristbandConfig config);

    /**
     * 请求进入升级模式回调
     *
     * @param success
     * @param modeType 模式类型
     */
    void onResponseEnterOTA(boolean success, int modeType);

    /**
     * 同步数据返回,数据返回完毕时，列表为null
     *
     * @param list
     */
    void onSyncDataResult(List<SyncRawData> list);


    /**
     * 同步步数健康数据返回
     *
     * @param data
     */
    void onSyncDataTodayTotalData(TodayTotalData data);

    /**
     * 同步数据回调
     *
     * @param status true为开始同步 false为同步结束
     */
    void onSyncDataStart(boolean status);

    /**
     * 同步数据结束回调
     *
     * @param status true为成功 false为失败
     */
    void onSyncDataEnd(boolean status);

    /**
     * 返回闹钟列表
     *
     * @param alarms
     */
    void onResponseAlarmList(List<WristbandAlarm> alarms);

    /**
     * 返回电量
     *
     * @param battery 电量, 0~100
     * @param charge  0 未充电, 1 充电中
     */
    void onResponseBattery(int battery, int charge);

    /**
     * 返回通知提醒设置
     *
     * @param config
     */
    void onResponseNotificationConfig(NotificationConfig config);

    /**
     * 实时数据上报
     *
     * @param type   健康类型 {@link IDevicePerformer.HealthyType}
     * @param value1 健康异常定义如下：心率为Lv 血氧为SPo2, 血压 DBP, 呼吸 Lv
     * @param value2 收缩压 (仅血压使用， 其它类型置为0)
     * @param value3 舒张压 (仅血压使用， 其它类型置为0)
     * @param value4 状态 (仅血压使用{0:开始测量; 1:测量完成; 2:测量过程;}, 其它类型置为0)
     */
    void onResultHealthyRealTimeData(int type, int value1, int value2, int value3, int value4);

    /**
     * 开启健康实时数据回调
     *
     * @param type   健康类型 {@link IDevicePerformer.HealthyType}
     * @param result
     */
    void onOpenHealthyRealTimeData(int type, boolean result);

    /**
     * 关闭健康实时数据回调
     *
     * @param type 健康类型 {@link IDevicePerformer.HealthyType}
     */
    void onCloseHealthyRealTimeData(int type);

    /**
     * 解绑回调
     *
     * @param success
     */
    void onUserUnBind(boolean success);

    /**
     * 相机控制
     */
    void onCameraTakePhoto();

}
