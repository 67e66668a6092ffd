/*
 * Butter Knife binding for UnitDialogFragment. It looks up the two radio buttons and the confirm
 * button in the given view and routes confirm taps to onViewClicked through a debouncing listener.
 * unbind can run once: it clears the fields and removes that listener, and a second call throws
 * IllegalStateException.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class UnitDialogFragment_ViewBinding implements Unbinder {
  private UnitDialogFragment target;

  /**
   * Keeps the confirm view so unbind can still remove its click listener after the field is
   * nulled.
   */
  private View view2131689895;

  @UiThread
  public UnitDialogFragment_ViewBinding(final UnitDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rbMetric = Utils.findRequiredViewAsType(source, R.id.rb_metric, "field 'rbMetric'", RadioButton.class);
    target.rbImperial = Utils.findRequiredViewAsType(source, R.id.rb_imperial, "field 'rbImperial'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", TextView.class);
    view2131689895 = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double press does not run
    // onViewClicked twice.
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
    UnitDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMetric = null;
    target.rbImperial = null;
    target.btConfirm = null;

    // Removing the listener stops a late tap from calling into a fragment whose fields are already
    // null.
    view2131689895.setOnClickListener(null);
    view2131689895 = null;
  }
}
