/*
 * Binds SwimDetailFragment's four BabushkaText fields from an inflated view and releases them
 * later. The constructor fills the target's fields, and unbind sets them back to null.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.BabushkaText;

public class SwimDetailFragment_ViewBinding implements Unbinder {
  private  SwimDetailFragment target;

  @UiThread
  public SwimDetailFragment_ViewBinding( SwimDetailFragment target,  View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or if the view is not a BabushkaText. The
    // quoted text names the field in that error.
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.tvCalorieValue, "field 'tvHeartValue'", BabushkaText.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", BabushkaText.class);
    target.tvSwimType = Utils.findRequiredViewAsType(source, R.id.tvSwimType, "field 'tvSwimType'", BabushkaText.class);
    target.tvHuashuiValue = Utils.findRequiredViewAsType(source, R.id.tvHuashuiValue, "field 'tvHuashuiValue'", BabushkaText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
     SwimDetailFragment target = this.target;
    // A second call finds target already null and throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeartValue = null;
    target.tvTimeValue = null;
    target.tvSwimType = null;
    target.tvHuashuiValue = null;
  }
}
