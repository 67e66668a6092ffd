/*
 * Dialog and toast callbacks that screens implement for presenters to call.
 */
package com.rennotec.zw.ui.view;

import android.view.View;

public interface BaseView {

  void showDialog(String title, String content, View.OnClickListener listener);

  void showToast(String content);

}
