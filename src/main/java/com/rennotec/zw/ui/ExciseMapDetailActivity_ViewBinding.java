package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Assigns the AMap view, the toolbar and the share button of the workout map screen.
 */
public class ExciseMapDetailActivity_ViewBinding implements Unbinder {
  private ExciseMapDetailActivity target;

  @UiThread
  public ExciseMapDetailActivity_ViewBinding(ExciseMapDetailActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExciseMapDetailActivity_ViewBinding(ExciseMapDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExciseMapDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.toolbar = null;
    target.fab = null;
  }
}
