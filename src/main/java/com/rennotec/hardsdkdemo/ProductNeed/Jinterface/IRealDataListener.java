package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface IRealDataListener {
    /**
     * 设置获取实时数据监听器，负责实时显示数据
     * step 步数，distance 路程，calories 消耗卡路里，heartRate 心率，
     * systolic 收缩压，diastolic 扩张压，sleep 睡眠时间
     */
    public void onRealData(int step, float distance, int calories, int heartRate,
                           int systolic, int diastolic, int sleep);
}
