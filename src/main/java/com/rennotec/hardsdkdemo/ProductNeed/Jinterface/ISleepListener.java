/*
 * Listener signalled, with no arguments, when stored sleep data changes.
 */
package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface ISleepListener {


    /**
     * 睡眠数据发生变化
     */
    public void onSleepChange();
}
