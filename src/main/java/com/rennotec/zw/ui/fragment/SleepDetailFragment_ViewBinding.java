/*
 * Binds SleepDetailFragment's three BabushkaText fields to the views with the same ids in the
 * inflated layout, and clears them on unbind. Each lookup throws if the view is missing or is not
 * a BabushkaText, so a layout mismatch fails at bind time. unbind nulls the fragment reference
 * first, so a second call throws IllegalStateException.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.BabushkaText;

public class SleepDetailFragment_ViewBinding implements Unbinder {
  private SleepDetailFragment target;

  @UiThread
  public SleepDetailFragment_ViewBinding(SleepDetailFragment target, View source) {
    this.target = target;

    target.tvDetailDeepSleep = Utils.findRequiredViewAsType(source, R.id.tvDetailDeepSleep, "field 'tvDetailDeepSleep'", BabushkaText.class);
    target.tvDetailLightSleep = Utils.findRequiredViewAsType(source, R.id.tvDetailLightSleep, "field 'tvDetailLightSleep'", BabushkaText.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", BabushkaText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailDeepSleep = null;
    target.tvDetailLightSleep = null;
    target.tvTimeValue = null;
  }
}
