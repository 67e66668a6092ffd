/*
 * Callbacks reporting device search, connection and sync progress, plus BaseView's dialog and
 * toast methods.
 */
package com.rennotec.zw.ui.view;

import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;

public interface SearchView extends BaseView{

  void onStartAction();

  void onStartConnect();

  void onConnectError();

  void onConnect();

  void onFindDevice(Device device);

  void onSearchComplete(int count);

  void onSyncFinish();
}
