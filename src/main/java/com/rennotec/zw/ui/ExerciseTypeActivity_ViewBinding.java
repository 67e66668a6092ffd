package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the workout list, its empty-state panel and the toolbar.
 */
public class ExerciseTypeActivity_ViewBinding implements Unbinder {
  private ExerciseTypeActivity target;

  @UiThread
  public ExerciseTypeActivity_ViewBinding(ExerciseTypeActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseTypeActivity_ViewBinding(ExerciseTypeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseTypeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.rlNoData = null;
    target.toolbar = null;
  }
}
