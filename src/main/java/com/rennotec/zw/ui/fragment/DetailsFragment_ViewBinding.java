/*
 * Connects DetailsFragment's layout to seven fields. The caller supplies the root view, since no
 * window-based constructor exists. No listeners are attached, so unbind only clears the fields,
 * and it may run only once.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.ui.widget.TabScrollView;

/**
 * Binds the Details tab: toolbar, refresh layout, page strip and pager, the dashboard panel, the
 * detail frame and the location banner.
 */
public class DetailsFragment_ViewBinding implements Unbinder {
  private DetailsFragment target;

  @UiThread
  public DetailsFragment_ViewBinding(DetailsFragment target, View source) {
    // Saved first so that unbind can later find and clear this fragment.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    // The strip and the pager are separate views; only their types are checked here.
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pager_strip, "field 'pagerStrip'", TabScrollView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.dashPanel = Utils.findRequiredViewAsType(source, R.id.dash_panel, "field 'dashPanel'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.flDetail = Utils.findRequiredViewAsType(source, R.id.fl_detail, "field 'flDetail'", FrameLayout.class);
    // A lookup failure here throws after the earlier fields are already set.
    target.rlGps = Utils.findRequiredViewAsType(source, R.id.rlGps, "field 'rlGps'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these leaves the fragment holding no views after unbind.
    target.toolbar = null;
    target.pagerStrip = null;
    target.vp = null;
    target.dashPanel = null;
    target.refreshLayout = null;
    target.flDetail = null;
    target.rlGps = null;
  }
}
