/*
 * Asks a screen to show one of four detail pages, chosen by an int constant that ViewType checks
 * at compile time.
 */
package com.rennotec.zw.ui.view;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DetailView {

  int ACTIVE = 0;
  int SLEEP = 1;
  int HEART_RATE = 2;
  int BLOOD_PRESSURE = 3;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ACTIVE, SLEEP, HEART_RATE, BLOOD_PRESSURE})
  @interface ViewType {

  }

  void showDetail(@ViewType int type);

}
