/*
 * Binds OutdoorDetailFragment's three BabushkaText fields and routes clicks on the rlMore view to
 * onViewClicked, as the ButterKnife binding class for that fragment. unbind undoes both.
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

public class OutdoorDetailFragment_ViewBinding implements Unbinder {
  private OutdoorDetailFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View rlMoreView;

  @UiThread
  public OutdoorDetailFragment_ViewBinding(final OutdoorDetailFragment target, View source) {
    this.target = target;

    target.tvCalorieValue = Utils.findRequiredViewAsType(source, R.id.tvCalorieValue, "field 'tvCalorieValue'", BabushkaText.class);
    target.tvDistanceValue = Utils.findRequiredViewAsType(source, R.id.tvDistanceValue, "field 'tvDistanceValue'", BabushkaText.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", BabushkaText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlMore, "method 'onViewClicked'");
    rlMoreView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so rapid taps call
    // onViewClicked once.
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
    OutdoorDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCalorieValue = null;
    target.tvDistanceValue = null;
    target.tvTimeValue = null;

    // Removing the listener stops a later click from calling into a fragment whose views are
    // released.
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}
