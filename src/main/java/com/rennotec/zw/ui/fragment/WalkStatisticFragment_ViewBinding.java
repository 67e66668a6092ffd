/*
 * Connects WalkStatisticFragment's TextView fields to views found by id in its inflated layout and
 * clears them again. ButterKnife.bind creates it in onCreateView and returns it as the Unbinder,
 * and the fragment calls unbind in onDestroyView.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class WalkStatisticFragment_ViewBinding implements Unbinder {
  private WalkStatisticFragment target;

  @UiThread
  public WalkStatisticFragment_ViewBinding(WalkStatisticFragment target, View source) {
    this.target = target;

    target.titleDistance = Utils.findRequiredViewAsType(source, R.id.title_distance, "field 'titleDistance'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.totalHuaTime, "field 'tvDistance'", TextView.class);
    target.tvAverageDistance = Utils.findRequiredViewAsType(source, R.id.avgHuaTime, "field 'tvAverageDistance'", TextView.class);
    target.titleSteps = Utils.findRequiredViewAsType(source, R.id.title_steps, "field 'titleSteps'", TextView.class);
    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.totalLhTime, "field 'tvSteps'", TextView.class);
    target.tvAverageSteps = Utils.findRequiredViewAsType(source, R.id.avgLhTimes, "field 'tvAverageSteps'", TextView.class);
    target.titleCalories = Utils.findRequiredViewAsType(source, R.id.title_calories, "field 'titleCalories'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'tvCalories'", TextView.class);
    target.tvAverageCalories = Utils.findRequiredViewAsType(source, R.id.average_calories, "field 'tvAverageCalories'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.totalTimes, "field 'tvTotalTime'", TextView.class);
    target.tvAvgTime = Utils.findRequiredViewAsType(source, R.id.avgTime, "field 'tvAvgTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkStatisticFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer holds views from the destroyed layout.
    target.titleDistance = null;
    target.tvDistance = null;
    target.tvAverageDistance = null;
    target.titleSteps = null;
    target.tvSteps = null;
    target.tvAverageSteps = null;
    target.titleCalories = null;
    target.tvCalories = null;
    target.tvAverageCalories = null;
    target.tvTotalTime = null;
    target.tvAvgTime = null;
  }
}
