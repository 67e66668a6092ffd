package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the Google Fit screen's hint and buttons; both buttons share onViewClicked.
 */
public class GoogleFitActivity_ViewBinding implements Unbinder {
  private GoogleFitActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View mSyncDataBtnView;
  private View mBindBtnView;

  @UiThread
  public GoogleFitActivity_ViewBinding(GoogleFitActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleFitActivity_ViewBinding(final GoogleFitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.google_hint_text, "field 'mHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sync_data_button, "field 'mSyncDataBtn' and method 'onViewClicked'");
    target.mSyncDataBtn = Utils.castView(view, R.id.sync_data_button, "field 'mSyncDataBtn'", Button.class);
    mSyncDataBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_button, "field 'mBindBtn' and method 'onViewClicked'");
    target.mBindBtn = Utils.castView(view, R.id.bind_button, "field 'mBindBtn'", Button.class);
    mBindBtnView = view;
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
    GoogleFitActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mHintText = null;
    target.mSyncDataBtn = null;
    target.mBindBtn = null;

    // Taking the listeners off stops the old views from calling back into the target.
    mSyncDataBtnView.setOnClickListener(null);
    mSyncDataBtnView = null;
    mBindBtnView.setOnClickListener(null);
    mBindBtnView = null;
  }
}
