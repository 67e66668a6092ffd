package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.rennotec.zw.R;

/**
 * Binds the birth year wheel, its panel and the value shown above it.
 */
public class BirthFragment_ViewBinding implements Unbinder {
  private BirthFragment target;

  @UiThread
  public BirthFragment_ViewBinding(BirthFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.llBirth = Utils.findRequiredViewAsType(source, R.id.ll_birth, "field 'llBirth'", LinearLayout.class);
    target.pickerBirth = Utils.findRequiredViewAsType(source, R.id.picker, "field 'pickerBirth'", WheelPicker.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tvBirth, "field 'tvBirth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBirth = null;
    target.pickerBirth = null;
    target.tvBirth = null;
  }
}
