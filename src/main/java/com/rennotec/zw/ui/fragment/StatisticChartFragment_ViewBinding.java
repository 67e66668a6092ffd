/*
 * Assigns the time range selector and the chart card to the chart fragment by view id. unbind
 * nulls those fields and throws if it is called a second time.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.TimeRangeView;

public class StatisticChartFragment_ViewBinding implements Unbinder {
  private StatisticChartFragment target;

  @UiThread
  public StatisticChartFragment_ViewBinding(StatisticChartFragment target, View source) {
    this.target = target;

    target.timeRangView = Utils.findRequiredViewAsType(source, R.id.timeRangView, "field 'timeRangView'", TimeRangeView.class);
    target.cvChart = Utils.findRequiredViewAsType(source, R.id.cv_chart, "field 'cvChart'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticChartFragment target = this.target;
    // The cleared target marks the bindings as released, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeRangView = null;
    target.cvChart = null;
  }
}
