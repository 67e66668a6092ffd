package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the sedentary alert switch, interval seek bar and time rows; taps on the start and end
 * rows reach onViewClicked.
 */
public class SedentaryAlertActivity_ViewBinding implements Unbinder {
  private SedentaryAlertActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View rlStartTimeView;
  private View rlEndTimeView;

  @UiThread
  public SedentaryAlertActivity_ViewBinding(SedentaryAlertActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SedentaryAlertActivity_ViewBinding(final SedentaryAlertActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.sbSedentary = Utils.findRequiredViewAsType(source, R.id.sb_sedentary, "field 'sbSedentary'", SwitchButton.class);
    target.sedentaryAlertDetail = Utils.findRequiredViewAsType(source, R.id.sedentary_alert_detail, "field 'sedentaryAlertDetail'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvSedentaryDetail = Utils.findRequiredViewAsType(source, R.id.tv_sedentary_detail, "field 'tvSedentaryDetail'", TextView.class);
    target.llTimeEdge = Utils.findRequiredViewAsType(source, R.id.ll_time_edge, "field 'llTimeEdge'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SedentaryAlertActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbSedentary = null;
    target.sedentaryAlertDetail = null;
    target.toolbar = null;
    target.seekbar = null;
    target.tvSedentaryDetail = null;
    target.llTimeEdge = null;
    target.rlStartTime = null;
    target.rlEndTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    // Taking the listeners off stops the old views from calling back into the target.
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
  }
}
