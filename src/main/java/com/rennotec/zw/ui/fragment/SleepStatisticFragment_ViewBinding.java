/*
 * Looks up the six sleep TextViews by id in the inflated view and assigns them to the fragment's
 * fields. unbind nulls those fields again. A second unbind throws, because the target reference is
 * cleared on the first call.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class SleepStatisticFragment_ViewBinding implements Unbinder {
  private SleepStatisticFragment target;

  @UiThread
  public SleepStatisticFragment_ViewBinding(SleepStatisticFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with that id is missing or has another type; the
    // quoted field name is used in that failure message.
    target.tvTotalSleep = Utils.findRequiredViewAsType(source, R.id.average_sleep, "field 'tvTotalSleep'", TextView.class);
    target.tvAverageTotalTime = Utils.findRequiredViewAsType(source, R.id.average_start_time, "field 'tvAverageTotalTime'", TextView.class);
    target.tvTotalDeep = Utils.findRequiredViewAsType(source, R.id.average_deep, "field 'tvTotalDeep'", TextView.class);
    target.tvAverageDeepTime = Utils.findRequiredViewAsType(source, R.id.average_end_time, "field 'tvAverageDeepTime'", TextView.class);
    target.tvLightSleep = Utils.findRequiredViewAsType(source, R.id.average_light_sleep, "field 'tvLightSleep'", TextView.class);
    target.tvAverageLight = Utils.findRequiredViewAsType(source, R.id.average_awake_time, "field 'tvAverageLight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepStatisticFragment target = this.target;
    // The target is kept until now so repeated unbinding is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalSleep = null;
    target.tvAverageTotalTime = null;
    target.tvTotalDeep = null;
    target.tvAverageDeepTime = null;
    target.tvLightSleep = null;
    target.tvAverageLight = null;
  }
}
