/*
 * Callback the user implements to act when the device list item at a given position is clicked.
 */
package com.rennotec.hardsdkdemo.ProductNeed.Jinterface;

public interface OnItemSelectedListener {


    /**
     * 当设备的item项目被点击后，回调该接口，由用户实现该接口的相关的操作
     * @param position 当前点击的设备的项目的item的位置
     */
    void onItemSelected(int position);
}
