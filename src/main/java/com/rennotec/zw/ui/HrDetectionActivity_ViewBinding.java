package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the two heart rate detection rows and their radio buttons. A tap on a row or on its
 * button reaches the same onViewClicked.
 */
public class HrDetectionActivity_ViewBinding implements Unbinder {
  private HrDetectionActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View llAutoView;
  private View llManualView;
  private View rbManualView;
  private View rbAutoView;

  @UiThread
  public HrDetectionActivity_ViewBinding(HrDetectionActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrDetectionActivity_ViewBinding(final HrDetectionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    view = Utils.findRequiredView(source, R.id.ll_auto, "field 'llAuto' and method 'onViewClicked'");
    target.llAuto = Utils.castView(view, R.id.ll_auto, "field 'llAuto'", LinearLayout.class);
    llAutoView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manual, "field 'llManual' and method 'onViewClicked'");
    target.llManual = Utils.castView(view, R.id.ll_manual, "field 'llManual'", LinearLayout.class);
    llManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_manual, "field 'rbManual' and method 'onViewClicked'");
    target.rbManual = Utils.castView(view, R.id.rb_manual, "field 'rbManual'", RadioButton.class);
    rbManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_auto, "field 'rbAuto' and method 'onViewClicked'");
    target.rbAuto = Utils.castView(view, R.id.rb_auto, "field 'rbAuto'", RadioButton.class);
    rbAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HrDetectionActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.llAuto = null;
    target.llManual = null;
    target.rbManual = null;
    target.rbAuto = null;

    // Taking the listeners off stops the old views from calling back into the target.
    llAutoView.setOnClickListener(null);
    llAutoView = null;
    llManualView.setOnClickListener(null);
    llManualView = null;
    rbManualView.setOnClickListener(null);
    rbManualView = null;
    rbAutoView.setOnClickListener(null);
    rbAutoView = null;
  }
}
