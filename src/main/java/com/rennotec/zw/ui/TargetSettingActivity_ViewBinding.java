/*
 * Butter Knife binding that fills TargetSettingActivity's annotated view fields from a view tree
 * and clears them again. The one-argument constructor searches the activity's window decor view,
 * so it must run after setContentView. Each lookup fails with an error naming the field when a
 * view is missing or has the wrong type. unbind can run once: it drops the activity reference and
 * nulls every bound field, and a second call throws IllegalStateException.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.ui.widget.TargetSeekBar;

public class TargetSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as already cleared.
   */
  private TargetSettingActivity target;

  @UiThread
  public TargetSettingActivity_ViewBinding(TargetSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetSettingActivity_ViewBinding(TargetSettingActivity target, View source) {
    this.target = target;

    target.tvSportTarget = Utils.findRequiredViewAsType(source, R.id.tvSportTarget, "field 'tvSportTarget'", TextView.class);
    target.activeTargetHead = Utils.findRequiredViewAsType(source, R.id.active_target_head, "field 'activeTargetHead'", LinearLayout.class);
    target.tsbActive = Utils.findRequiredViewAsType(source, R.id.tsb_active, "field 'tsbActive'", TargetSeekBar.class);
    target.tvSleepTarget = Utils.findRequiredViewAsType(source, R.id.tvSleepTarget, "field 'tvSleepTarget'", TextView.class);
    target.sleepTargetHead = Utils.findRequiredViewAsType(source, R.id.sleep_target_head, "field 'sleepTargetHead'", LinearLayout.class);
    target.tsbSleep = Utils.findRequiredViewAsType(source, R.id.tsb_sleep, "field 'tsbSleep'", TargetSeekBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetSettingActivity target = this.target;
    // Guards against a double unbind, which would otherwise null fields of an activity that no
    // longer owns this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSportTarget = null;
    target.activeTargetHead = null;
    target.tsbActive = null;
    target.tvSleepTarget = null;
    target.sleepTargetHead = null;
    target.tsbSleep = null;
    target.toolbar = null;
  }
}
