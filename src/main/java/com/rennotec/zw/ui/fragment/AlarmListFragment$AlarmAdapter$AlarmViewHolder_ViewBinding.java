/*
 * Connects an alarm row holder's fields to views in its row layout and clears them again. The
 * constructor looks up each view in the given root by id and casts it to the field's type, and
 * unbind drops the holder and nulls every field so the row's views are no longer held.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.zw.R;

public class AlarmListFragment$AlarmAdapter$AlarmViewHolder_ViewBinding implements Unbinder {
  private AlarmListFragment.AlarmAdapter.AlarmViewHolder target;

  @UiThread
  public AlarmListFragment$AlarmAdapter$AlarmViewHolder_ViewBinding(
      AlarmListFragment.AlarmAdapter.AlarmViewHolder target, View source) {
    this.target = target;

    target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tvAlarmTime'", TextView.class);
    target.tvAlarmRepeat = Utils.findRequiredViewAsType(source, R.id.tv_alarm_repeat, "field 'tvAlarmRepeat'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.tvAlarmName = Utils.findRequiredViewAsType(source, R.id.tv_alarm_name, "field 'tvAlarmName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListFragment.AlarmAdapter.AlarmViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmTime = null;
    target.tvAlarmRepeat = null;
    target.switchButton = null;
    target.tvAlarmName = null;
  }
}
