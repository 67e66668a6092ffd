package com.rennotec.hardsdkdemo.ProductNeed.entity;

public class SleepStatisticDetail {

    public int totalSleep;// 所有的天数睡眠总数

    public int averageSleep;// 平均睡眠

    public int totalDeepSleep;// 总深度睡眠

    public int averageDeepSleep;// 平均深度睡眠

    public int totalLight;// 总浅度睡眠

    public int averageLightSleep;//平均浅度睡眠

}
