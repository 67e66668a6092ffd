/*
 * Binds the views of OutDoorStatisticFragment's inflated layout to its fields and clears them
 * again, as the ButterKnife binding class for that fragment. The constructor looks up each id in
 * the source view and assigns it to its field. unbind nulls the same fields and may run only once
 * for each binding.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class OutDoorStatisticFragment_ViewBinding implements Unbinder {
  private OutDoorStatisticFragment target;

  @UiThread
  public OutDoorStatisticFragment_ViewBinding(OutDoorStatisticFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView, so a layout lacking any of these ids fails at bind time rather than on first use.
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
    OutDoorStatisticFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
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
