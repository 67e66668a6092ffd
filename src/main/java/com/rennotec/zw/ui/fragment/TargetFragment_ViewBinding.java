/*
 * Connects TargetFragment's annotated fields to views found by ID in an inflated layout, and
 * clears them again on unbind. The constructor fills every field at once, and unbind may be called
 * only once per instance.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.TargetSeekBar;

public class TargetFragment_ViewBinding implements Unbinder {
  private TargetFragment target;

  @UiThread
  public TargetFragment_ViewBinding(TargetFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from source or the view is not of the requested type,
    // so the layout must contain all six views.
    target.tvSportTarget = Utils.findRequiredViewAsType(source, R.id.tvSportTarget, "field 'tvSportTarget'", TextView.class);
    target.activeTargetHead = Utils.findRequiredViewAsType(source, R.id.active_target_head, "field 'activeTargetHead'", LinearLayout.class);
    target.tsbActive = Utils.findRequiredViewAsType(source, R.id.tsb_active, "field 'tsbActive'", TargetSeekBar.class);
    target.tvSleepTarget = Utils.findRequiredViewAsType(source, R.id.tvSleepTarget, "field 'tvSleepTarget'", TextView.class);
    target.sleepTargetHead = Utils.findRequiredViewAsType(source, R.id.sleep_target_head, "field 'sleepTargetHead'", LinearLayout.class);
    target.tsbSleep = Utils.findRequiredViewAsType(source, R.id.tsb_sleep, "field 'tsbSleep'", TargetSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetFragment target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSportTarget = null;
    target.activeTargetHead = null;
    target.tsbActive = null;
    target.tvSleepTarget = null;
    target.sleepTargetHead = null;
    target.tsbSleep = null;
  }
}
