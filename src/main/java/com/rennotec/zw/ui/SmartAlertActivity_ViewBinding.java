/*
 * Connects SmartAlertActivity's layout to its fields: ten switches, the toolbar, two containers,
 * eleven clickable rows and an add image. The constructor looks each view up by id and assigns it
 * to the matching field. Each row also gets a listener that forwards the clicked view to
 * onViewClicked, so one handler tells the rows apart by the view it receives. unbind undoes both
 * steps: it nulls the fields and removes the eleven listeners. The constructor runs once and
 * unbind at most once; a second unbind throws.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds a switch and a row for each notification source. A tap anywhere on a row, and on the
 * add-more row, reaches onViewClicked.
 */
public class SmartAlertActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards, which is how unbind spots a second call.
   */
  private SmartAlertActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View rlWechatView;
  /**
   * Each holds the same view as the matching rl field on target. unbind nulls those target fields
   * before removing the listeners, so it needs these copies.
   */
  private View rlQqView;
  private View rlWhatsappView;
  private View rlTwitterView;
  private View rlLinkedinView;
  private View rlFacebookView;
  private View rlFaceMsgView;
  private View rlInsView;
  private View rlSmsView;
  private View rlNotifyView;
  /**
   * The add-more row is the only clicked row without a switch of its own.
   */
  private View rlAddMoreNoticeView;

  @UiThread
  public SmartAlertActivity_ViewBinding(SmartAlertActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which holds the
    // setContentView layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source only has to contain the ids; the one-argument constructor passes the decor view.
   */
  @UiThread
  public SmartAlertActivity_ViewBinding(final SmartAlertActivity target, View source) {
    // If a lookup below throws, the fields assigned before it stay set on target.
    this.target = target;

    // Reused for each clicked row: it holds the untyped view for the listener and this class's
    // copy, while castView types it for the target field.
    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.notifySwitch = Utils.findRequiredViewAsType(source, R.id.notify_switch, "field 'notifySwitch'", SwitchButton.class);
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.sms_switch, "field 'smsSwitch'", SwitchButton.class);
    target.wechatSwitch = Utils.findRequiredViewAsType(source, R.id.wechat_switch, "field 'wechatSwitch'", SwitchButton.class);
    target.facebookSwitch = Utils.findRequiredViewAsType(source, R.id.facebook_switch, "field 'facebookSwitch'", SwitchButton.class);
    target.qqSwitch = Utils.findRequiredViewAsType(source, R.id.qq_switch, "field 'qqSwitch'", SwitchButton.class);
    target.twitterSwitch = Utils.findRequiredViewAsType(source, R.id.twitter_switch, "field 'twitterSwitch'", SwitchButton.class);
    target.whatsappSwitch = Utils.findRequiredViewAsType(source, R.id.whatsapp_switch, "field 'whatsappSwitch'", SwitchButton.class);
    target.linkedinSwitch = Utils.findRequiredViewAsType(source, R.id.linkedin_switch, "field 'linkedinSwitch'", SwitchButton.class);
    target.insSwitch = Utils.findRequiredViewAsType(source, R.id.ins_switch, "field 'insSwitch'", SwitchButton.class);
    target.faceMsgSwitch = Utils.findRequiredViewAsType(source, R.id.face_msg_switch, "field 'faceMsgSwitch'", SwitchButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    // The two containers are only bound; they get no listener.
    target.llSns1 = Utils.findRequiredViewAsType(source, R.id.ll_sns1, "field 'llSns1'", LinearLayout.class);
    target.llSns2 = Utils.findRequiredViewAsType(source, R.id.ll_sns2, "field 'llSns2'", LinearLayout.class);
    // The message names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onViewClicked'");
    target.rlWechat = Utils.castView(view, R.id.rl_wechat, "field 'rlWechat'", RelativeLayout.class);
    rlWechatView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the one handler branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq, "field 'rlQq' and method 'onViewClicked'");
    target.rlQq = Utils.castView(view, R.id.rl_qq, "field 'rlQq'", RelativeLayout.class);
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_whatsapp, "field 'rlWhatsapp' and method 'onViewClicked'");
    target.rlWhatsapp = Utils.castView(view, R.id.rl_whatsapp, "field 'rlWhatsapp'", RelativeLayout.class);
    rlWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_twitter, "field 'rlTwitter' and method 'onViewClicked'");
    target.rlTwitter = Utils.castView(view, R.id.rl_twitter, "field 'rlTwitter'", RelativeLayout.class);
    rlTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_linkedin, "field 'rlLinkedin' and method 'onViewClicked'");
    target.rlLinkedin = Utils.castView(view, R.id.rl_linkedin, "field 'rlLinkedin'", RelativeLayout.class);
    rlLinkedinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_facebook, "field 'rlFacebook' and method 'onViewClicked'");
    target.rlFacebook = Utils.castView(view, R.id.rl_facebook, "field 'rlFacebook'", RelativeLayout.class);
    rlFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_face_msg, "field 'rlFaceMsg' and method 'onViewClicked'");
    target.rlFaceMsg = Utils.castView(view, R.id.rl_face_msg, "field 'rlFaceMsg'", RelativeLayout.class);
    rlFaceMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ins, "field 'rlIns' and method 'onViewClicked'");
    target.rlIns = Utils.castView(view, R.id.rl_ins, "field 'rlIns'", RelativeLayout.class);
    rlInsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sms, "field 'rlSms' and method 'onViewClicked'");
    target.rlSms = Utils.castView(view, R.id.rl_sms, "field 'rlSms'", RelativeLayout.class);
    rlSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notify, "field 'rlNotify' and method 'onViewClicked'");
    target.rlNotify = Utils.castView(view, R.id.rl_notify, "field 'rlNotify'", RelativeLayout.class);
    rlNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddMoreNotice, "field 'rlAddMoreNotice' and method 'onViewClicked'");
    target.rlAddMoreNotice = Utils.castView(view, R.id.rlAddMoreNotice, "field 'rlAddMoreNotice'", RelativeLayout.class);
    rlAddMoreNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last and given no listener of its own.
    target.ivadd = Utils.findRequiredViewAsType(source, R.id.ivadd, "field 'ivadd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target reachable for clearing its fields after this.target is
    // nulled.
    SmartAlertActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every view field on the target is null, so target code that still reads
    // them would fail.
    target.notifySwitch = null;
    target.smsSwitch = null;
    target.wechatSwitch = null;
    target.facebookSwitch = null;
    target.qqSwitch = null;
    target.twitterSwitch = null;
    target.whatsappSwitch = null;
    target.linkedinSwitch = null;
    target.insSwitch = null;
    target.faceMsgSwitch = null;
    target.toolbar = null;
    target.llSns1 = null;
    target.llSns2 = null;
    target.rlWechat = null;
    target.rlQq = null;
    target.rlWhatsapp = null;
    target.rlTwitter = null;
    target.rlLinkedin = null;
    target.rlFacebook = null;
    target.rlFaceMsg = null;
    target.rlIns = null;
    target.rlSms = null;
    target.rlNotify = null;
    target.rlAddMoreNotice = null;
    target.ivadd = null;

    // Taking the listeners off stops the old views from calling back into the target.
    rlWechatView.setOnClickListener(null);
    // setOnClickListener(null) must come before the field is nulled, or the call would throw a
    // NullPointerException.
    rlWechatView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    rlWhatsappView.setOnClickListener(null);
    rlWhatsappView = null;
    rlTwitterView.setOnClickListener(null);
    rlTwitterView = null;
    rlLinkedinView.setOnClickListener(null);
    rlLinkedinView = null;
    rlFacebookView.setOnClickListener(null);
    rlFacebookView = null;
    rlFaceMsgView.setOnClickListener(null);
    rlFaceMsgView = null;
    rlInsView.setOnClickListener(null);
    rlInsView = null;
    rlSmsView.setOnClickListener(null);
    rlSmsView = null;
    rlNotifyView.setOnClickListener(null);
    rlNotifyView = null;
    rlAddMoreNoticeView.setOnClickListener(null);
    // After this all eleven view copies are null, but a second unbind never reaches them, since it
    // throws at the target check.
    rlAddMoreNoticeView = null;
  }
}
