/*
 * Copies five views of a CallAlertActivity layout into the activity's fields when constructed, and
 * clears them again in unbind. The one-argument constructor searches the activity window's decor
 * view, so the content view must already be set. No listeners are attached, so unbind only has to
 * null fields.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the call alert switch, its detail panel and the delay seek bar.
 */
public class CallAlertActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here to reject a second
   * call.
   */
  private CallAlertActivity target;

  @UiThread
  public CallAlertActivity_ViewBinding(CallAlertActivity target) {
    // Any missing view throws partway through, leaving the fields assigned before it set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallAlertActivity_ViewBinding(CallAlertActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.sbWrist = Utils.findRequiredViewAsType(source, R.id.sb_wrist, "field 'sbWrist'", SwitchButton.class);
    target.callAlertDetail = Utils.findRequiredViewAsType(source, R.id.call_alert_detail, "field 'callAlertDetail'", LinearLayout.class);
    target.tvDetailsInfo = Utils.findRequiredViewAsType(source, R.id.tv_details_info, "field 'tvDetailsInfo'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity fields, so a repeated unbind stops at the check above instead of
    // nulling fields twice.
    this.target = null;

    target.toolbar = null;
    target.sbWrist = null;
    target.callAlertDetail = null;
    target.tvDetailsInfo = null;
    target.seekbar = null;
  }
}
