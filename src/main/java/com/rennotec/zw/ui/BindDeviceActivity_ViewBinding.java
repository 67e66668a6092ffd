package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.ui.widget.SearchingView;

/**
 * Binds the scan screen's views and routes the refresh and OK buttons to onViewClicked, which
 * tells them apart by id.
 */
public class BindDeviceActivity_ViewBinding implements Unbinder {
  private BindDeviceActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View btOkView;
  private View btRefreshView;

  @UiThread
  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchingView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refresh, "field 'btRefresh' and method 'onViewClicked'");
    target.btRefresh = Utils.castView(view, R.id.bt_refresh, "field 'btRefresh'", Button.class);
    btRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", LinearLayout.class);
    target.rlDevice = Utils.findRequiredViewAsType(source, R.id.rl_device, "field 'rlDevice'", RelativeLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", LinearLayout.class);
    target.rlGps = Utils.findRequiredViewAsType(source, R.id.rlGps, "field 'rlGps'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvSearchInfo = Utils.findRequiredViewAsType(source, R.id.tv_search_info, "field 'tvSearchInfo'", TextView.class);
    target.tvDeviceTip = Utils.findRequiredViewAsType(source, R.id.tv_device_tip, "field 'tvDeviceTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.btOk = null;
    target.btRefresh = null;
    target.deviceList = null;
    target.rlDevice = null;
    target.tips = null;
    target.rlSearch = null;
    target.rlGps = null;
    target.tvTips = null;
    target.tvSearchInfo = null;
    target.tvDeviceTip = null;

    // Taking the listeners off stops the old views from calling back into the target.
    btOkView.setOnClickListener(null);
    btOkView = null;
    btRefreshView.setOnClickListener(null);
    btRefreshView = null;
  }
}
