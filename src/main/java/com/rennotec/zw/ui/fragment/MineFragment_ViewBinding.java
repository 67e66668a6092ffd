package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rennotec.zw.R;

/**
 * Binds the profile header and option rows. The rows go to onViewClicked(View), the version
 * line to the no-argument onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View llTargetView;
  private View llInfoView;
  private View llSettingView;
  private View llGoogleFitView;
  private View tvVersionView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_target, "field 'llTarget' and method 'onViewClicked'");
    target.llTarget = Utils.castView(view, R.id.ll_target, "field 'llTarget'", LinearLayout.class);
    llTargetView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'llInfo' and method 'onViewClicked'");
    target.llInfo = Utils.castView(view, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_google_fit, "field 'llGoogleFit' and method 'onViewClicked'");
    target.llGoogleFit = Utils.castView(view, R.id.ll_google_fit, "field 'llGoogleFit'", LinearLayout.class);
    llGoogleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "method 'onViewClicked'");
    tvVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.llTarget = null;
    target.llInfo = null;
    target.llSetting = null;
    target.llGoogleFit = null;

    // Taking the listeners off stops the old views from calling back into the target.
    llTargetView.setOnClickListener(null);
    llTargetView = null;
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llGoogleFitView.setOnClickListener(null);
    llGoogleFitView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
  }
}
