/*
 * Binds WalkDetailFragment's three reading views by ID and routes clicks on the more row to
 * onViewClicked, keeping that row so unbind can detach its listener.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.BabushkaText;

public class WalkDetailFragment_ViewBinding implements Unbinder {
  private WalkDetailFragment target;

  private View rlMoreView;

  @UiThread
  public WalkDetailFragment_ViewBinding(final WalkDetailFragment target, View source) {
    this.target = target;

    target.tvBpmValue = Utils.findRequiredViewAsType(source, R.id.tvCalorieValue, "field 'tvBpmValue'", BabushkaText.class);
    target.tvDistanceValue = Utils.findRequiredViewAsType(source, R.id.tvDistanceValue, "field 'tvDistanceValue'", BabushkaText.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", BabushkaText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlMore, "method 'onViewClicked'");
    rlMoreView = view;
    // The debouncing listener ignores clicks that follow a handled click in quick succession, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkDetailFragment target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBpmValue = null;
    target.tvDistanceValue = null;
    target.tvTimeValue = null;

    // Removing the listener drops the row view's hold on the anonymous class, which references the
    // fragment.
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}
