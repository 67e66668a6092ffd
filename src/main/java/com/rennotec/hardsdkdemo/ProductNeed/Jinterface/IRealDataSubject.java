package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IRealDataSubject {


    /**
     * 实时步数变化
     *
     * @param step
     * @param distance
     * @param cals
     */
    public void stepChanged(int step, float distance, int cals,boolean isRead);

    /**
     * 实时心率变化
     *
     * @param heartRate
     */
    public void heartRateChanged(int count, int heartRate);


    /**
     * 数据库中睡眠数据改变时调用
     * type 是否需要实时显示睡眠数据，0-不需要,会同步所有的睡眠数据，1-需要，会同步当前的实时的睡眠数据
     * num 睡眠段数量
     * total 总睡眠时间
     * sleepType 睡眠类型，0-未知，1-浅睡眠，2-深睡眠，3-醒来
     * start 睡眠开始时间数组
     * end 睡眠结束时间数组
     */
    public void sleepChanged(int type, int num, int total, int[] sleepType, int[] start, int[] end);

    public void bloodPressureChanged(int type,int systolic, int diastolic);
}
