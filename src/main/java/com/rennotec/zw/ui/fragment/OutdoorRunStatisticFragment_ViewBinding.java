/*
 * ButterKnife binding for OutdoorRunStatisticFragment: the constructor fills the six TextView
 * fields from the inflated layout, and unbind clears them so the fragment holds no views after
 * onDestroyView.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class OutdoorRunStatisticFragment_ViewBinding implements Unbinder {
  private OutdoorRunStatisticFragment target;

  @UiThread
  public OutdoorRunStatisticFragment_ViewBinding(OutdoorRunStatisticFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or is not a TextView,
    // naming the field.
    target.tvAverageHr = Utils.findRequiredViewAsType(source, R.id.tv_average_hr, "field 'tvAverageHr'", TextView.class);
    target.tvFatBurning = Utils.findRequiredViewAsType(source, R.id.tv_fat_burning, "field 'tvFatBurning'", TextView.class);
    target.tvMaxHr = Utils.findRequiredViewAsType(source, R.id.tv_max_hr, "field 'tvMaxHr'", TextView.class);
    target.tvCardio = Utils.findRequiredViewAsType(source, R.id.tv_cardio, "field 'tvCardio'", TextView.class);
    target.tvMinHr = Utils.findRequiredViewAsType(source, R.id.tv_min_hr, "field 'tvMinHr'", TextView.class);
    target.tvExtremeExe = Utils.findRequiredViewAsType(source, R.id.tv_extreme_exe, "field 'tvExtremeExe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutdoorRunStatisticFragment target = this.target;
    // Clearing target first means a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the fragment itself may live on.
    target.tvAverageHr = null;
    target.tvFatBurning = null;
    target.tvMaxHr = null;
    target.tvCardio = null;
    target.tvMinHr = null;
    target.tvExtremeExe = null;
  }
}
