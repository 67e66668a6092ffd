/*
 * Wires IndoorDetailFragment's two text fields to views in the inflated layout and clears them
 * again. The constructor looks up each view by id and type through ButterKnife's required-view
 * helper. unbind nulls the fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.BabushkaText;

public class IndoorDetailFragment_ViewBinding implements Unbinder {
  private IndoorDetailFragment target;

  @UiThread
  public IndoorDetailFragment_ViewBinding(IndoorDetailFragment target, View source) {
    this.target = target;

    // Field tvHeartValue is bound to the view with id tvCalorieValue.
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.tvCalorieValue, "field 'tvHeartValue'", BabushkaText.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", BabushkaText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndoorDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeartValue = null;
    target.tvTimeValue = null;
  }
}
