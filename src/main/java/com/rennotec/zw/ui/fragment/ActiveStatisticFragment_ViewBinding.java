/*
 * Wires the six text views of the active statistics layout into the fragment's fields when
 * constructed, and clears them again in unbind. ButterKnife creates this binder, and the fragment
 * calls unbind when its view goes away.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class ActiveStatisticFragment_ViewBinding implements Unbinder {
  private ActiveStatisticFragment target;

  @UiThread
  public ActiveStatisticFragment_ViewBinding(ActiveStatisticFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, so a
    // layout mismatch fails at bind time rather than later.
    target.titleSteps = Utils.findRequiredViewAsType(source, R.id.title_steps, "field 'titleSteps'", TextView.class);
    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.totalLhTime, "field 'tvSteps'", TextView.class);
    target.tvAverageSteps = Utils.findRequiredViewAsType(source, R.id.avgLhTimes, "field 'tvAverageSteps'", TextView.class);
    target.titleCalories = Utils.findRequiredViewAsType(source, R.id.title_calories, "field 'titleCalories'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'tvCalories'", TextView.class);
    target.tvAverageCalories = Utils.findRequiredViewAsType(source, R.id.average_calories, "field 'tvAverageCalories'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveStatisticFragment target = this.target;
    // A binder can be cleared only once; a second unbind throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSteps = null;
    target.tvSteps = null;
    target.tvAverageSteps = null;
    target.titleCalories = null;
    target.tvCalories = null;
    target.tvAverageCalories = null;
  }
}
