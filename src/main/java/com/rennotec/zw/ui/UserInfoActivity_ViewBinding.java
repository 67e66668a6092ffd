/*
 * Connects UserInfoActivity's layout to its fields and tap handlers. A constructor looks up each
 * view under a root view, stores it in the activity's fields and attaches the listeners, and
 * unbind undoes both. The one-argument constructor searches the window's decor view, so it has to
 * run after the activity's layout is in place, or the first lookup throws. After unbind every
 * bound field of the activity is null, so the activity must not use them. A binding can be cleared
 * only once.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the profile rows and their values. The five rows share onViewClicked(View); the photo
 * goes to the no-argument onViewClicked.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UserInfoActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View llUserNameView;
  private View llBirthdayView;
  private View llSexView;
  private View llHeightView;
  private View llWeightView;
  /**
   * The photo is kept like the rows, but its listener calls the no-argument handler, so that
   * handler never receives the tapped view.
   */
  private View userImgView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binding against the decor view means the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // Reused for each clicked view: found as a plain View, cast into its field, kept for unbind,
    // then given its listener.
    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    view = Utils.findRequiredView(source, R.id.ll_user_name, "field 'llUserName' and method 'onViewClicked'");
    // castView throws if the view is not a LinearLayout; its message names only the field.
    target.llUserName = Utils.castView(view, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    llUserNameView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so one handler serves all five rows and tells them apart
        // from this argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onViewClicked'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookups do not depend on each other, so their order only decides which missing id is
    // reported first.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    view = Utils.findRequiredView(source, R.id.ll_height, "field 'llHeight' and method 'onViewClicked'");
    target.llHeight = Utils.castView(view, R.id.ll_height, "field 'llHeight'", LinearLayout.class);
    llHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The height and weight values get no listeners; taps on them are handled by their rows.
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_weight, "field 'llWeight' and method 'onViewClicked'");
    target.llWeight = Utils.castView(view, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
    llWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onViewClicked'");
    target.userImg = Utils.castView(view, R.id.user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped here.
        target.onViewClicked();
      }
    });
    target.tvBirthDay = Utils.findRequiredViewAsType(source, R.id.tvBirthDay, "field 'tvBirthDay'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvSubUserName = Utils.findRequiredViewAsType(source, R.id.tvSubUserName, "field 'tvSubUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as cleared before anything else, so any further unbind call throws.
    this.target = null;

    // Clearing the fields leaves the activity holding none of these views.
    target.llUserName = null;
    target.llBirthday = null;
    target.tvSex = null;
    target.llSex = null;
    target.toolbar = null;
    target.llHeight = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.llWeight = null;
    target.userImg = null;
    target.tvBirthDay = null;
    target.tvUserName = null;
    target.tvSubUserName = null;

    // Taking the listeners off stops the old views from calling back into the target.
    llUserNameView.setOnClickListener(null);
    // Dropping the kept reference leaves the binding itself holding no view.
    llUserNameView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    llHeightView.setOnClickListener(null);
    llHeightView = null;
    llWeightView.setOnClickListener(null);
    llWeightView = null;
    // The photo's listener is removed too, although its field was already cleared above.
    userImgView.setOnClickListener(null);
    userImgView = null;
  }
}
