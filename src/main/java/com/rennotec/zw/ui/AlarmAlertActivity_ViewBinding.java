package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the toolbar and the frame that holds the alarm list or detail fragment.
 */
public class AlarmAlertActivity_ViewBinding implements Unbinder {
  private AlarmAlertActivity target;

  @UiThread
  public AlarmAlertActivity_ViewBinding(AlarmAlertActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmAlertActivity_ViewBinding(AlarmAlertActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.alertContent = Utils.findRequiredViewAsType(source, R.id.alert_content, "field 'alertContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmAlertActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.alertContent = null;
  }
}
