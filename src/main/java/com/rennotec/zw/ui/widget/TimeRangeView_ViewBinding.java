package com.rennotec.zw.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

/**
 * Binds the week, month and year buttons of linear_date_checker and sends their clicks to
 * onViewClicked.
 */
public class TimeRangeView_ViewBinding implements Unbinder {
  private TimeRangeView target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View ckWeekView;
  private View ckMonthView;
  private View ckYearView;

  @UiThread
  public TimeRangeView_ViewBinding(TimeRangeView target) {
    // A view binds against itself: its children are looked up under the view.
    this(target, target);
  }

  @UiThread
  public TimeRangeView_ViewBinding(final TimeRangeView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    view = Utils.findRequiredView(source, R.id.ck_week, "field 'ckWeek' and method 'onViewClicked'");
    target.ckWeek = Utils.castView(view, R.id.ck_week, "field 'ckWeek'", RadioButton.class);
    ckWeekView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_month, "field 'ckMonth' and method 'onViewClicked'");
    target.ckMonth = Utils.castView(view, R.id.ck_month, "field 'ckMonth'", RadioButton.class);
    ckMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_year, "field 'ckYear' and method 'onViewClicked'");
    target.ckYear = Utils.castView(view, R.id.ck_year, "field 'ckYear'", RadioButton.class);
    ckYearView = view;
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
    TimeRangeView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckWeek = null;
    target.ckMonth = null;
    target.ckYear = null;

    // Taking the listeners off stops the old views from calling back into the target.
    ckWeekView.setOnClickListener(null);
    ckWeekView = null;
    ckMonthView.setOnClickListener(null);
    ckMonthView = null;
    ckYearView.setOnClickListener(null);
    ckYearView = null;
  }
}
