package com.rennotec.zw.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

/**
 * Binds the views that app_toolbar inflates into the toolbar: the left and right icons, the
 * title and the search button.
 */
public class AppToolBar_ViewBinding implements Unbinder {
  private AppToolBar target;

  @UiThread
  public AppToolBar_ViewBinding(AppToolBar target) {
    // A view binds against itself: its children are looked up under the view.
    this(target, target);
  }

  @UiThread
  public AppToolBar_ViewBinding(AppToolBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppToolBar target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivSearch = null;
  }
}
