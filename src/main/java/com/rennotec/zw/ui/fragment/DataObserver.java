/*
 * Callback contract that receives one value of type T.
 */
package com.rennotec.zw.ui.fragment;

public interface DataObserver<T> {
    void onGetData(T t);
}
