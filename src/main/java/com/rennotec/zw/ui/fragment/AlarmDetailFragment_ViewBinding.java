/*
 * Connects AlarmDetailFragment's fields and click handlers to its inflated layout. The constructor
 * finds each view by id, casts it to the field's type and stores it in the fragment. The three
 * rows are routed to onViewClicked and the seven day checkboxes to onCheckDay. Those ten clickable
 * views are also kept here, so unbind can detach their listeners after clearing the fragment's
 * fields. The fragment creates this through ButterKnife.bind in onCreateView and calls unbind from
 * onDestroyView.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

public class AlarmDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AlarmDetailFragment target;

  /**
   * Kept only so unbind can remove the listeners later, since the fragment's own fields are
   * cleared first.
   */
  private View rlAlertView;
  private View rlRepeatView;
  private View rlTimeView;
  private View ckSunView;
  private View ckMonView;
  private View ckTueView;
  private View ckWedView;
  private View ckThuView;
  private View ckFriView;
  private View ckSatView;

  @UiThread
  public AlarmDetailFragment_ViewBinding(final AlarmDetailFragment target, View source) {
    this.target = target;

    // The description string goes into the exception thrown when the id is absent or the view has
    // the wrong type.
    target.tvAlertName = Utils.findRequiredViewAsType(source, R.id.tv_alert_name, "field 'tvAlertName'", TextView.class);
    // Reused for each clickable view: found once, cast for the field, remembered for unbind, then
    // given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_alert, "field 'rlAlert' and method 'onViewClicked'");
    target.rlAlert = Utils.castView(view, R.id.rl_alert, "field 'rlAlert'", RelativeLayout.class);
    rlAlertView = view;
    // Forwards to onViewClicked, which tells the three rows apart by view id. The debouncing base
    // class ignores further clicks until the main thread has processed the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_repeat, "field 'rlRepeat' and method 'onViewClicked'");
    target.rlRepeat = Utils.castView(view, R.id.rl_repeat, "field 'rlRepeat'", RelativeLayout.class);
    rlRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'rlTime' and method 'onViewClicked'");
    target.rlTime = Utils.castView(view, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four containers get no handlers; the fragment uses two of them as picker hosts and
    // toggles the visibility of the repeat detail panel.
    target.llAlarmHolder = Utils.findRequiredViewAsType(source, R.id.ll_alarm_holder, "field 'llAlarmHolder'", FrameLayout.class);
    target.llAlarmTime = Utils.findRequiredViewAsType(source, R.id.ll_alarm_time, "field 'llAlarmTime'", FrameLayout.class);
    target.llRepeatButton = Utils.findRequiredViewAsType(source, R.id.ll_repeat_button, "field 'llRepeatButton'", LinearLayout.class);
    target.llRepeatDetail = Utils.findRequiredViewAsType(source, R.id.ll_repeat_detail, "field 'llRepeatDetail'", LinearLayout.class);
    // All seven checkboxes share onCheckDay, which recomputes the repeat label from the whole set.
    view = Utils.findRequiredView(source, R.id.ckSun, "field 'ckSun' and method 'onCheckDay'");
    target.ckSun = Utils.castView(view, R.id.ckSun, "field 'ckSun'", CheckBox.class);
    ckSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckMon, "field 'ckMon' and method 'onCheckDay'");
    target.ckMon = Utils.castView(view, R.id.ckMon, "field 'ckMon'", CheckBox.class);
    ckMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckTue, "field 'ckTue' and method 'onCheckDay'");
    target.ckTue = Utils.castView(view, R.id.ckTue, "field 'ckTue'", CheckBox.class);
    ckTueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckWed, "field 'ckWed' and method 'onCheckDay'");
    target.ckWed = Utils.castView(view, R.id.ckWed, "field 'ckWed'", CheckBox.class);
    ckWedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckThu, "field 'ckThu' and method 'onCheckDay'");
    target.ckThu = Utils.castView(view, R.id.ckThu, "field 'ckThu'", CheckBox.class);
    ckThuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckFri, "field 'ckFri' and method 'onCheckDay'");
    target.ckFri = Utils.castView(view, R.id.ckFri, "field 'ckFri'", CheckBox.class);
    ckFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckSat, "field 'ckSat' and method 'onCheckDay'");
    target.ckSat = Utils.castView(view, R.id.ckSat, "field 'ckSat'", CheckBox.class);
    ckSatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckDay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDetailFragment target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so it keeps none of the destroyed layout.
    target.tvAlertName = null;
    target.rlAlert = null;
    target.tvRepeat = null;
    target.rlRepeat = null;
    target.tvTime = null;
    target.rlTime = null;
    target.llAlarmHolder = null;
    target.llAlarmTime = null;
    target.llRepeatButton = null;
    target.llRepeatDetail = null;
    target.ckSun = null;
    target.ckMon = null;
    target.ckTue = null;
    target.ckWed = null;
    target.ckThu = null;
    target.ckFri = null;
    target.ckSat = null;

    // Each anonymous listener holds target, so detaching them stops the views from keeping the
    // fragment reachable.
    rlAlertView.setOnClickListener(null);
    rlAlertView = null;
    rlRepeatView.setOnClickListener(null);
    rlRepeatView = null;
    rlTimeView.setOnClickListener(null);
    rlTimeView = null;
    ckSunView.setOnClickListener(null);
    ckSunView = null;
    ckMonView.setOnClickListener(null);
    ckMonView = null;
    ckTueView.setOnClickListener(null);
    ckTueView = null;
    ckWedView.setOnClickListener(null);
    ckWedView = null;
    ckThuView.setOnClickListener(null);
    ckThuView = null;
    ckFriView.setOnClickListener(null);
    ckFriView = null;
    ckSatView.setOnClickListener(null);
    ckSatView = null;
  }
}
