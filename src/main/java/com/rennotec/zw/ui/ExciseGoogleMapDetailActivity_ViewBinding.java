/*
 * ButterKnife view binding for ExciseGoogleMapDetailActivity: the constructor finds the map view,
 * toolbar and floating button by ID under the given root and assigns them to the activity's
 * fields, failing if a view is missing or has the wrong type. unbind clears those fields and its
 * own target reference.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

public class ExciseGoogleMapDetailActivity_ViewBinding implements Unbinder {
  private ExciseGoogleMapDetailActivity target;

  @UiThread
  public ExciseGoogleMapDetailActivity_ViewBinding(ExciseGoogleMapDetailActivity target) {
    // Searches the whole window, so it has to run after setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExciseGoogleMapDetailActivity_ViewBinding(ExciseGoogleMapDetailActivity target,
      View source) {
    this.target = target;

    target.mGoogeMapView = Utils.findRequiredViewAsType(source, R.id.googleMapView, "field 'mGoogeMapView'", MapView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExciseGoogleMapDetailActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoogeMapView = null;
    target.toolbar = null;
    target.fab = null;
  }
}
