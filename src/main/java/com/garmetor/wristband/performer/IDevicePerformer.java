package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

/**
 * demo常规使用功能接口，会存在命令不支持的情况
 *
 */
public interface IDevicePerformer {

    /**
     * 心率
     */
    int HEALTHY_TYPE_HEART_RATE = 0;

    /**
     * 血氧
     */
    int HEALTHY_TYPE_OXYGEN = 1;

    /**
     * 血压
     */
    int HEALTHY_TYPE_BLOOD_PRESSURE = 2;

    /**
     * 呼吸率
     */
    int HEALTHY_TYPE_RESPIRATORY_RATE = 3;

    /**
     * Marks int parameters that take one of the HEALTHY_TYPE_* codes above, from 0 for heart rate
     * to 3 for respiratory rate. With SOURCE retention the annotation is dropped from class files
     * and lists no allowed values, so nothing checks the argument and any int compiles. The same
     * code comes back as the type argument of the listener's onOpenHealthyRealTimeData,
     * onCloseHealthyRealTimeData and onResultHealthyRealTimeData, so a listener matches reports to
     * requests by this number. Only blood pressure (2) fills value2 to value4 of the real-time
     * report; for the other types they are 0. The constants are compile-time constants, so callers
     * hold their own copies and must be recompiled after a value changes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface HealthyType {}


    /**
     * 开启健康实时数据
     *
     * @param healthyType {@link HealthyType}
     * @return 是否成功
     */
    boolean openHealthyRealTimeData(@HealthyType int healthyType);


    /**
     * 关闭健康实时数据
     *
     * @param healthyType {@link HealthyType}
     * @return 是否成功
     */
    boolean closeHealthyRealTimeData(@HealthyType int healthyType);


    /**
     * 发送查找手环命令
     *
     * @return
     */
    boolean cmd_findWristband();


    /**
     * 读取手环版本
     *
     * @return
     */
    boolean cmd_requestWristbandVersion();

    /**
     * 读取手环配置
     *
     * @return
     */
    boolean cmd_requestWristbandConfig();


    /**
     * 请求进入升级模式
     *
     * @return
     */
    boolean cmd_requestEnterOTA();

    /**
     * 开始同步数据
     *
     * @return
     */
    boolean syncData();

    /**
     * 获取闹钟列表
     *
     * @return
     */
    boolean cmd_requestAlarmList();

    /**
     * 设置闹钟列表
     *
     * @param alarmList
     * @return
     */
    boolean cmd_setAlarmList(List<WristbandAlarm> alarmList);


    /**
     * 获取电量
     *
     * @return
     */
    boolean cmd_requestBattery();

    /**
     * 获取消息提醒配置
     *
     * @return
     */
    boolean cmd_requestNotificationConfig();

    /**
     * 发送信息提醒
     *
     * @return
     */
    boolean sendWristbandNotification(WristbandNotification notification);

    /**
     * 设置戴手习惯,true表示左手
     *
     * @param leftHand
     * @return
     */
    boolean cmd_setWearWay(boolean leftHand);

    /**
     * 配置用户数据 (必传)
     *
     * @param isMan    用户性别，true表示男  false表示女
     * @param birthday 用户生日，注意秒需要置零
     * @param height   用户身高，单位cm
     * @param weight   用户体重，保留一位小数 单位kg，如50.6kg则传 506
     * @return
     */
    boolean cmd_setUserInfo(boolean isMan, Date birthday, int height, int weight);


    /**
     * 设置消息提醒
     *
     * @param config
     * @return
     */
    boolean cmd_setNotificationConfig(NotificationConfig config);


    /**
     * 配置自定义并且关联的数据页面（使用数据见{@link WristbandConfig#pageConfig}
     * 参数为空时恢复设备端默认设置
     *
     * @param config
     * @return
     */
    boolean cmd_setPageConfig(PageConfig config);


    /**
     * 设置功能配置
     *
     * @param config
     * @return
     */
    boolean cmd_setFunctionConfig(FunctionConfig config);


    /**
     * 设置健康配置
     *
     * @param config
     * @return
     */
    boolean cmd_setHealthyConfig(HealthyConfig config);

    /**
     * 设置喝水配置
     *
     * @param config
     * @return
     */
    boolean cmd_setDrinkWaterConfig(DrinkWaterConfig config);

    /**
     * 设置久坐配置
     *
     * @param config
     * @return
     */
    boolean cmd_setSedentaryConfig(SedentaryConfig config);

    /**
     * 设置血压配置
     *
     * @param config
     * @return
     */
    boolean cmd_setBloodPressureConfig(BloodPressureConfig config);

    /**
     * 摇一摇拍照功能
     *
     * @param isOpen
     * @return
     */
    boolean cmd_setCameraStatus(boolean isOpen);

    /**
     * 天气 (必传)
     *
     * @param climateType    天气类型 参考 {@link PerformerProxy#WEATHER_CLIMATE_CLEAR}
     * @param temperature    温度，单位度，带符号 32度 ===> 32， -8度 ===> -8
     * @param weatherCityName 城市名称,城市名称关系到整个数字显示效果.尽量保证城市名称为手机当前所在的实际城市 ，避免出现设备内无法显示的字符 传入null给默认值bj
     * @return
     */
    boolean cmd_setWeather(int climateType, int temperature, String weatherCityName);


    /**
     * 解绑（谨慎使用）
     *
     * @return
     */
    boolean userUnBind();


    /**
     * 添加监听器
     *
     * @param listener
     */
    void addPerformerListener(PerformerListener listener);


    /**
     * 删除监听器
     *
     * @param listener
     */
    void removePerformerListener(PerformerListener listener);

}
