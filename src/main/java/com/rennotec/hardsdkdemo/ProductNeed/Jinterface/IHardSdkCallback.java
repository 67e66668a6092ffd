package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IHardSdkCallback {
    /**
     * <p>@Title: onCallbackResult
     * <p>@Description: 回调下发数据是否成功了
     * <p>@param cmdtype，看
     * <p>@param succlessful
     * <p>@param object
     * <p>Description:
     */
    void onCallbackResult(int cmdtype, boolean succlessful, Object object);


    /**
     * <p>@Title: onStepChanged
     * <p>@Description: 实时步数改变
     * <p>@param step
     * <p>@param distance
     * <p>@param cals
     * <p>Description:
     */

    void onStepChanged(int step, float distance, int cals,boolean isRead);

    /**
     * <p>@Title: onHeartRateChanged
     * <p>@Description: 实时心率变化
     * <p>@param count 队列中心率点个数
     * <p>@param bpmData 心率值
     * <p>Description:
     */
    void onHeartRateChanged(int count, int bpmData);


    /**
     * <p>@Title: onSleepChanged
     * <p>@Description: 数据库中睡眠数据改变时调用
     * <p>@param isSyncRt 是否需要实时显示睡眠数据，0-不需要,会同步所有的睡眠数据，1-需要，会同步当前的实时的睡眠数据
     * <p>@param sleepNum 睡眠段数量
     * <p>@param totalSleep 总睡眠时间
     * <p>@param sleepType 睡眠类型，0-未知，1-浅睡眠，2-深睡眠，3-醒来
     * <p>@param startTime 睡眠开始时间数组
     * <p>@param endTime 睡眠结束时间数组
     * <p>Description:
     */
    void onSleepChanged(int isSyncRt, int sleepNum, int totalSleep, int[] sleepType, int[] startTime, int[] endTime);

    /**
     * @Title: onBloodPressureChanged
     * @Description:
     * @param maxValue
     * @param minVlue
     */
    void onBloodPressureChanged(int isSynrt,int maxValue,int minVlue);


}
