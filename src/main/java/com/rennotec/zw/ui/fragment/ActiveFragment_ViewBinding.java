/*
 * Connects ActiveFragment to its inflated layout. The constructor looks up each view by id, casts
 * it and assigns the fragment's fields, then wires the close, search and today views to
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listeners, and it
 * may run only once.
 */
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

public class ActiveFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ActiveFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View btCloseView;

  private View iconSearchView;

  private View tvTodayView;

  @UiThread
  public ActiveFragment_ViewBinding(final ActiveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.pvActive = Utils.findRequiredViewAsType(source, R.id.pvActive, "field 'pvActive'", ProgressView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvDailyCalo = Utils.findRequiredViewAsType(source, R.id.tvDailyTarget, "field 'tvDailyCalo'", TextView.class);
    target.rlDash = Utils.findRequiredViewAsType(source, R.id.rl_dash, "field 'rlDash'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    btCloseView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cvDateSelector = Utils.findRequiredViewAsType(source, R.id.cv_date_selector, "field 'cvDateSelector'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_search, "field 'iconSearch' and method 'onViewClicked'");
    target.iconSearch = Utils.castView(view, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    iconSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pickerContent = Utils.findRequiredViewAsType(source, R.id.picker_content, "field 'pickerContent'", FrameLayout.class);
    // tv_today has no fragment field; only its view is stored so its listener can be detached.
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
    ActiveFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvActive = null;
    target.tvTitle = null;
    target.tvStep = null;
    target.tvDailyCalo = null;
    target.rlDash = null;
    target.btClose = null;
    target.cvDateSelector = null;
    target.iconSearch = null;
    target.pickerContent = null;

    // Listeners are removed so the views no longer call into the fragment.
    btCloseView.setOnClickListener(null);
    btCloseView = null;
    iconSearchView.setOnClickListener(null);
    iconSearchView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
  }
}
