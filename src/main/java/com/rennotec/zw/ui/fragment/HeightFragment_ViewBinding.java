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
 * Binds the height wheel, its panel, the value and the unit label.
 */
public class HeightFragment_ViewBinding implements Unbinder {
  private HeightFragment target;

  @UiThread
  public HeightFragment_ViewBinding(HeightFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.pickerHeight = Utils.findRequiredViewAsType(source, R.id.picker_height, "field 'pickerHeight'", WheelPicker.class);
    target.llHeight = Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'llHeight'", LinearLayout.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeightFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerHeight = null;
    target.llHeight = null;
    target.tvWeight = null;
    target.unit = null;
  }
}
