package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Binds the outdoor run page and its date selector; close, today and search go to
 * onViewClicked.
 */
public class OutdoorFragment_ViewBinding implements Unbinder {
  private OutdoorFragment target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View iconSearchView;
  private View btCloseView;
  private View tvTodayView;

  @UiThread
  public OutdoorFragment_ViewBinding(final OutdoorFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.pvActive = Utils.findRequiredViewAsType(source, R.id.pvActive, "field 'pvActive'", ProgressView.class);
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", TextView.class);
    target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.txtSpeed, "field 'txtSpeed'", TextView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_search, "field 'iconSearch' and method 'onViewClicked'");
    target.iconSearch = Utils.castView(view, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    iconSearchView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlDash = Utils.findRequiredViewAsType(source, R.id.rl_dash, "field 'rlDash'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    btCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pickerContent = Utils.findRequiredViewAsType(source, R.id.picker_content, "field 'pickerContent'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.cvDateSelector = Utils.findRequiredViewAsType(source, R.id.cv_date_selector, "field 'cvDateSelector'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_today, "method 'onViewClicked'");
    tvTodayView = view;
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
    OutdoorFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvActive = null;
    target.txtCalo = null;
    target.txtSpeed = null;
    target.tvStep = null;
    target.iconSearch = null;
    target.rlDash = null;
    target.btClose = null;
    target.pickerContent = null;
    target.tvTitle = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.cvDateSelector = null;

    // Taking the listeners off stops the old views from calling back into the target.
    iconSearchView.setOnClickListener(null);
    iconSearchView = null;
    btCloseView.setOnClickListener(null);
    btCloseView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
  }
}
