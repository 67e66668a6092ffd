package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.ProgressView;
import com.rennotec.zw.ui.widget.chart.SleepingDataChart;

/**
 * Binds the sleep page and its date selector. The @OnClick names its five views by number;
 * res/values/public.xml gives bt_close, tv_today, icon_search, chart and cv_chart those values,
 * so a click on a bound view shares the field's lookup, and the listener fields keep the numbers.
 */
public class SleepFragment_ViewBinding implements Unbinder {
  private SleepFragment target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View view2131689994;
  private View view2131689993;
  private View view2131689903;
  private View view2131689995;
  private View view2131689932;

  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvSleepCount = Utils.findRequiredViewAsType(source, R.id.tvSleepCount, "field 'tvSleepCount'", TextView.class);
    target.rlDash = Utils.findRequiredViewAsType(source, R.id.rl_dash, "field 'rlDash'", RelativeLayout.class);
    target.pvSleep = Utils.findRequiredViewAsType(source, R.id.pvSleep, "field 'pvSleep'", ProgressView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    // The @OnClick's 2131689994 is R.id.chart here, so click and field share this lookup.
    view = Utils.findRequiredView(source, R.id.chart, "field 'chart' and method 'onViewClicked'");
    target.chart = Utils.castView(view, R.id.chart, "field 'chart'", SleepingDataChart.class);
    view2131689994 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_chart, "field 'cvChart' and method 'onViewClicked'");
    target.cvChart = Utils.castView(view, R.id.cv_chart, "field 'cvChart'", CardView.class);
    view2131689993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pickerContent = Utils.findRequiredViewAsType(source, R.id.picker_content, "field 'pickerContent'", FrameLayout.class);
    target.cvDateSelector = Utils.findRequiredViewAsType(source, R.id.cv_date_selector, "field 'cvDateSelector'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    view2131689903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_search, "field 'iconSearch' and method 'onViewClicked'");
    target.iconSearch = Utils.castView(view, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    view2131689995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_today has no field, so its click is looked up by the @OnClick's own number.
    view = Utils.findRequiredView(source, 2131689932, "method 'onViewClicked'");
    view2131689932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEndTime = null;
    target.tvSleepCount = null;
    target.rlDash = null;
    target.pvSleep = null;
    target.tvStartTime = null;
    target.chart = null;
    target.cvChart = null;
    target.pickerContent = null;
    target.cvDateSelector = null;
    target.btClose = null;
    target.iconSearch = null;

    // Taking the listeners off stops the old views from calling back into the target.
    view2131689994.setOnClickListener(null);
    view2131689994 = null;
    view2131689993.setOnClickListener(null);
    view2131689993 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;
    view2131689995.setOnClickListener(null);
    view2131689995 = null;
    view2131689932.setOnClickListener(null);
    view2131689932 = null;
  }
}
