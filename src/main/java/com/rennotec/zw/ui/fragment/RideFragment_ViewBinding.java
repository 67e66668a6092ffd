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
 * Binds the cycling page and its date selector; today, search and close go to onViewClicked.
 */
public class RideFragment_ViewBinding implements Unbinder {
  private RideFragment target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View btCloseView;
  private View iconSearchView;
  private View tvTodayView;

  @UiThread
  public RideFragment_ViewBinding(final RideFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    btCloseView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cvDateSelector = Utils.findRequiredViewAsType(source, R.id.cv_date_selector, "field 'cvDateSelector'", RelativeLayout.class);
    target.pickerContent = Utils.findRequiredViewAsType(source, R.id.picker_content, "field 'pickerContent'", FrameLayout.class);
    target.rlDash = Utils.findRequiredViewAsType(source, R.id.rl_dash, "field 'rlDash'", RelativeLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_search, "field 'iconSearch' and method 'onViewClicked'");
    target.iconSearch = Utils.castView(view, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    iconSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pvActive = Utils.findRequiredViewAsType(source, R.id.pvActive, "field 'pvActive'", ProgressView.class);
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", TextView.class);
    target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.txtSpeed, "field 'txtSpeed'", TextView.class);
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
    RideFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvTitle = null;
    target.btClose = null;
    target.cvDateSelector = null;
    target.pickerContent = null;
    target.rlDash = null;
    target.tvDistance = null;
    target.iconSearch = null;
    target.pvActive = null;
    target.txtCalo = null;
    target.txtSpeed = null;

    // Taking the listeners off stops the old views from calling back into the target.
    btCloseView.setOnClickListener(null);
    btCloseView = null;
    iconSearchView.setOnClickListener(null);
    iconSearchView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
  }
}
