/*
 * Connects the ride statistics fragment's text fields to views in an inflated layout, and later
 * releases them. The constructor looks up eleven views by id in the given root and stores each in
 * the matching fragment field. unbind clears the same fields and forgets the fragment, so it must
 * run once, after the constructor, when the view is torn down.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class RideStatisticFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private RideStatisticFragment target;

  @UiThread
  public RideStatisticFragment_ViewBinding(RideStatisticFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from source or the view is
    // not a TextView, so a layout change fails here rather than later. The quoted field name only
    // goes into that error message.
    target.titleDistance = Utils.findRequiredViewAsType(source, R.id.title_distance, "field 'titleDistance'", TextView.class);
    // The id, not the field name, decides which view is bound: tvDistance receives the view with
    // id totalHuaTime, and the other value fields below follow the same pattern.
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
    RideStatisticFragment target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment holding on to the views of a destroyed layout.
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
