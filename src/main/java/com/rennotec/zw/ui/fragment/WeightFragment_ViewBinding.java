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
 * Binds the weight wheel, its panel, the value and the unit label.
 */
public class WeightFragment_ViewBinding implements Unbinder {
  private WeightFragment target;

  @UiThread
  public WeightFragment_ViewBinding(WeightFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.pickerWeight = Utils.findRequiredViewAsType(source, R.id.picker_weight, "field 'pickerWeight'", WheelPicker.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.llWeight = Utils.findRequiredViewAsType(source, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeight = null;
    target.pickerWeight = null;
    target.unit = null;
    target.llWeight = null;
  }
}
