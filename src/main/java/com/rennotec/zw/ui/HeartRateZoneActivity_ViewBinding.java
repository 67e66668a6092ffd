/*
 * Binds HeartRateZoneActivity's toolbar and three text views to their views by id, and unbind
 * clears those fields again.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

public class HeartRateZoneActivity_ViewBinding implements Unbinder {
  private HeartRateZoneActivity target;

  @UiThread
  public HeartRateZoneActivity_ViewBinding(HeartRateZoneActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeartRateZoneActivity_ViewBinding(HeartRateZoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description when a view is missing or is
    // of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tvHigh'", TextView.class);
    target.tvMid = Utils.findRequiredViewAsType(source, R.id.tv_mid, "field 'tvMid'", TextView.class);
    target.tvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tvLow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartRateZoneActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvHigh = null;
    target.tvMid = null;
    target.tvLow = null;
  }
}
