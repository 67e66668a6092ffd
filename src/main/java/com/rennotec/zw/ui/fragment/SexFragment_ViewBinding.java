/*
 * Binds SexFragment's two radio button fields to the views with ids ck_male and ck_female, and
 * clears them again on unbind. The lookup throws when a view is missing or is not a RadioButton,
 * and a second unbind throws because target is already null.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class SexFragment_ViewBinding implements Unbinder {
  private SexFragment target;

  @UiThread
  public SexFragment_ViewBinding(SexFragment target, View source) {
    this.target = target;

    target.ckMale = Utils.findRequiredViewAsType(source, R.id.ck_male, "field 'ckMale'", RadioButton.class);
    target.ckFemale = Utils.findRequiredViewAsType(source, R.id.ck_female, "field 'ckFemale'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckMale = null;
    target.ckFemale = null;
  }
}
