/*
 * Connects a DeviceFragment to the views of its layout. The constructor searches the given root
 * view, stores seven text views in the fragment's fields and puts click listeners on thirteen
 * views. The row listeners pass the clicked view to onViewClicked(View), and the unbind button
 * calls the no-argument onViewClicked() instead. unbind undoes this once: it clears the binding's
 * own link, nulls the fragment's fields and detaches every listener.
 */
package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;

/**
 * Binds the Device tab's status texts. The twelve option rows go to onViewClicked(View), the
 * unbind button to the no-argument onViewClicked.
 */
public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in, or null after unbind; that null is how unbind spots a second
   * call.
   */
  private DeviceFragment target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View btUnbindView;
  private View llTargetView;
  private View llInfoView;
  private View llSettingView;
  private View llAboutView;
  private View llCallAlertView;
  private View llSmartAlertView;
  private View llUpdateView;
  private View llAlarmView;
  private View llSedentaryView;
  private View llHrDetectionView;
  private View llMoreView;
  private View llGoogleFitView;

  /**
   * Runs on the main thread because it reads and changes views; source is the root that each id is
   * searched under.
   */
  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    // Reused for every clicked lookup, so each result is copied into its own field before the next
    // lookup overwrites it.
    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvLastSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_last_sync_time, "field 'tvLastSyncTime'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvBatteryInfo = Utils.findRequiredViewAsType(source, R.id.tv_battery_info, "field 'tvBatteryInfo'", TextView.class);
    // This view is needed both as a field and as a click source, so the lookup checks only that it
    // exists and castView checks its type on the next line.
    view = Utils.findRequiredView(source, R.id.bt_unbind, "field 'btUnbind' and method 'onViewClicked'");
    target.btUnbind = Utils.castView(view, R.id.bt_unbind, "field 'btUnbind'", TextView.class);
    // unbind detaches the listener through this field, because by then it has already set
    // target.btUnbind to null.
    btUnbindView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument p0 is dropped here, unlike the rows, which hand it on.
        target.onViewClicked();
      }
    });
    target.tv_ConnectStatus = Utils.findRequiredViewAsType(source, R.id.tv_ConnectStatus, "field 'tv_ConnectStatus'", TextView.class);
    target.tv_totalCal = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'tv_totalCal'", TextView.class);
    // The rows have no field on the fragment, so the reference kept on the next line is the only
    // one unbind can use.
    view = Utils.findRequiredView(source, R.id.ll_target, "method 'onViewClicked'");
    llTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve rows call this same handler, so it can tell them apart only through p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
    llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_alert, "method 'onViewClicked'");
    llCallAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_smart_alert, "method 'onViewClicked'");
    llSmartAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onViewClicked'");
    llUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alarm, "method 'onViewClicked'");
    llAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sedentary, "method 'onViewClicked'");
    llSedentaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hr_detection, "method 'onViewClicked'");
    llHrDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'onViewClicked'");
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_google_fit, "method 'onViewClicked'");
    llGoogleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must still call this one, or the listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment can still be reached after this.target is cleared on the
    // next lines.
    DeviceFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above.
    this.target = null;

    // Nulling the fragment's fields lets the old views be collected while the fragment itself
    // lives on, and makes any late use of them fail as a null.
    target.tvDeviceName = null;
    target.tvLastSyncTime = null;
    target.tvDeviceVersion = null;
    target.tvBatteryInfo = null;
    target.btUnbind = null;
    target.tv_ConnectStatus = null;
    target.tv_totalCal = null;

    // Taking the listeners off stops the old views from calling back into the target.
    btUnbindView.setOnClickListener(null);
    btUnbindView = null;
    llTargetView.setOnClickListener(null);
    llTargetView = null;
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llCallAlertView.setOnClickListener(null);
    llCallAlertView = null;
    llSmartAlertView.setOnClickListener(null);
    llSmartAlertView = null;
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    llAlarmView.setOnClickListener(null);
    llAlarmView = null;
    llSedentaryView.setOnClickListener(null);
    llSedentaryView = null;
    llHrDetectionView.setOnClickListener(null);
    llHrDetectionView = null;
    llMoreView.setOnClickListener(null);
    llMoreView = null;
    // Each view that gets a listener in the constructor is detached here. A new clicked view needs
    // a kept field, a listener and a matching pair of lines in this method.
    llGoogleFitView.setOnClickListener(null);
    llGoogleFitView = null;
  }
}
