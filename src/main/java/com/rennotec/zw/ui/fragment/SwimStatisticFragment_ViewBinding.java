/*
 * Binds SwimStatisticFragment's eight TextView fields, which hold the titles and the totals and
 * averages for counts, laps and time, from an inflated view, and releases them later. The
 * constructor fills the target's fields from source by id, and unbind clears them. Every field
 * must be present in the layout, and the binding can be released only once.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class SwimStatisticFragment_ViewBinding implements Unbinder {
  private  SwimStatisticFragment target;

  @UiThread
  public SwimStatisticFragment_ViewBinding( SwimStatisticFragment target,  View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or if the view is not a TextView. The
    // quoted text names the field in that error.
    target.titleDistance = Utils.findRequiredViewAsType(source, R.id.title_distance, "field 'titleDistance'", TextView.class);
    target.tvHuaCount = Utils.findRequiredViewAsType(source, R.id.totalHuaTime, "field 'tvHuaCount'", TextView.class);
    target.tvAverageHuaCount = Utils.findRequiredViewAsType(source, R.id.avgHuaTime, "field 'tvAverageHuaCount'", TextView.class);
    target.titleSteps = Utils.findRequiredViewAsType(source, R.id.title_steps, "field 'titleSteps'", TextView.class);
    target.tvLhCount = Utils.findRequiredViewAsType(source, R.id.totalLhTime, "field 'tvLhCount'", TextView.class);
    target.tvAverageLhCount = Utils.findRequiredViewAsType(source, R.id.avgLhTimes, "field 'tvAverageLhCount'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.totalTimes, "field 'tvTotalTime'", TextView.class);
    target.tvAvgTime = Utils.findRequiredViewAsType(source, R.id.avgTime, "field 'tvAvgTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
     SwimStatisticFragment target = this.target;
    // Clearing this.target first is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are all null, so any later access to them fails.
    target.titleDistance = null;
    target.tvHuaCount = null;
    target.tvAverageHuaCount = null;
    target.titleSteps = null;
    target.tvLhCount = null;
    target.tvAverageLhCount = null;
    target.tvTotalTime = null;
    target.tvAvgTime = null;
  }
}
