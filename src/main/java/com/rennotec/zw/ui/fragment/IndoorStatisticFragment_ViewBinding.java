/*
 * Binds IndoorStatisticFragment's TextView fields to views and releases them again, in the shape
 * ButterKnife binding classes take. The constructor finds each view by id under the given root and
 * assigns it to the matching field; unbind nulls them all. The fragment gets this object as its
 * Unbinder from ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class IndoorStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; used to detect a second unbind.
   */
  private IndoorStatisticFragment target;

  @UiThread
  public IndoorStatisticFragment_ViewBinding(IndoorStatisticFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or of the
    // wrong type, so a layout mismatch shows up at bind time.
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
    IndoorStatisticFragment target = this.target;
    // A second call throws, so the fragment nulls its Unbinder after calling unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references while the fragment instance may live on.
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
