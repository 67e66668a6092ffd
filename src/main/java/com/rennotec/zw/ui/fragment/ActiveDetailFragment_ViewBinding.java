/*
 * Connects ActiveDetailFragment's tvDistanceValue field to its view. The constructor finds the
 * required view by id in the given root and casts it. unbind clears the field and the stored
 * target.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.BabushkaText;

public class ActiveDetailFragment_ViewBinding implements Unbinder {
  private ActiveDetailFragment target;

  @UiThread
  public ActiveDetailFragment_ViewBinding(ActiveDetailFragment target, View source) {
    this.target = target;

    target.tvDistanceValue = Utils.findRequiredViewAsType(source, R.id.tvDistanceValue, "field 'tvDistanceValue'", BabushkaText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveDetailFragment target = this.target;
    // Calling unbind a second time throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDistanceValue = null;
  }
}
