/*
 * Binds DisplayModeActivity's toolbar and two check boxes from its layout, and clears those fields
 * again on unbind.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

public class DisplayModeActivity_ViewBinding implements Unbinder {
  private DisplayModeActivity target;

  @UiThread
  public DisplayModeActivity_ViewBinding(DisplayModeActivity target) {
    // Without an explicit source view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisplayModeActivity_ViewBinding(DisplayModeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.ckV = Utils.findRequiredViewAsType(source, R.id.ck_v, "field 'ckV'", CheckBox.class);
    target.ckH = Utils.findRequiredViewAsType(source, R.id.ck_h, "field 'ckH'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayModeActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ckV = null;
    target.ckH = null;
  }
}
