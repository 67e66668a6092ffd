/*
 * Wires the MoreActivity settings screen by finding twenty-two views under a root and storing each
 * in a field of the activity. Seven row layouts also get a listener that forwards the clicked view
 * to onViewClicked, so that method must tell the rows apart by the view it receives. This binding
 * keeps those seven views in its own fields. unbind undoes both steps and may run only once. A
 * lookup that fails throws partway through the constructor, leaving the earlier fields and
 * listeners in place.
 */
package com.rennotec.zw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

/**
 * Binds the band option rows, switches and seek bars. The @OnClick names its seven rows by
 * number; res/values/public.xml gives ll_display, ll_lost_alert, ll_find_phone,
 * ll_autoScreenBright, ll_hr_zone, ll_disturb and ll_restart those values, so each click shares
 * the lookup of the field bound to the same id, and the listener fields keep the numbers.
 */
public class MoreActivity_ViewBinding implements Unbinder {
  /**
   * The listeners capture the constructor's final parameter, not this field, so nulling it in
   * unbind does not stop clicks; that is why unbind also detaches every listener.
   */
  private MoreActivity target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View view2131689745;
  /**
   * Each of these is set once in the two-argument constructor and read only by unbind. unbind
   * calls setOnClickListener on each without a null check, so all seven must have been assigned.
   */
  private View view2131689748;
  private View view2131689753;
  private View view2131689751;
  private View view2131689743;
  private View view2131689750;
  private View view2131689749;

  /**
   * Searches the decor view, so setContentView must have run first; otherwise the first lookup,
   * switch_anti, throws.
   */
  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the seven anonymous listeners capture it.
   */
  @UiThread
  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    this.target = target;

    // Reused for each clickable row, so one lookup result can be cast into the field, saved for
    // unbind and given a listener.
    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.switchAnti = Utils.findRequiredViewAsType(source, R.id.switch_anti, "field 'switchAnti'", SwitchButton.class);
    // The @OnClick's 2131689745 is R.id.ll_lost_alert here, so click and field share this
    // lookup; the same holds for the six rows below.
    view = Utils.findRequiredView(source, R.id.ll_lost_alert, "field 'llLostAlert' and method 'onViewClicked'");
    // castView checks the type only after the search succeeds, and its message names the field
    // alone.
    target.llLostAlert = Utils.castView(view, R.id.ll_lost_alert, "field 'llLostAlert'", LinearLayout.class);
    view2131689745 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookups are independent; their order only decides which missing view is reported first.
    view = Utils.findRequiredView(source, R.id.ll_find_phone, "field 'llFindPhone' and method 'onViewClicked'");
    target.llFindPhone = Utils.castView(view, R.id.ll_find_phone, "field 'llFindPhone'", LinearLayout.class);
    view2131689748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain lookup: no listener is attached to the switch here, only to the rows.
    target.switchFindPhone = Utils.findRequiredViewAsType(source, R.id.switch_find_phone, "field 'switchFindPhone'", SwitchButton.class);
    // The row saved in view2131689753 is the one that appears third among the saved rows, although
    // its field is declared after the row in view2131689748.
    view = Utils.findRequiredView(source, R.id.ll_restart, "field 'llRestart' and method 'onViewClicked'");
    target.llRestart = Utils.castView(view, R.id.ll_restart, "field 'llRestart'", LinearLayout.class);
    view2131689753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_disturb, "field 'llDisturb' and method 'onViewClicked'");
    target.llDisturb = Utils.castView(view, R.id.ll_disturb, "field 'llDisturb'", LinearLayout.class);
    view2131689751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_display, "field 'llDisplay' and method 'onViewClicked'");
    target.llDisplay = Utils.castView(view, R.id.ll_display, "field 'llDisplay'", LinearLayout.class);
    view2131689743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hr_zone, "field 'llHrZone' and method 'onViewClicked'");
    target.llHrZone = Utils.castView(view, R.id.ll_hr_zone, "field 'llHrZone'", LinearLayout.class);
    view2131689750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields need no listener, so the result goes straight into the activity.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.tvDisturb = Utils.findRequiredViewAsType(source, R.id.tv_disturb, "field 'tvDisturb'", TextView.class);
    target.tvDisplay = Utils.findRequiredViewAsType(source, R.id.tv_display, "field 'tvDisplay'", TextView.class);
    target.tvDetailsInfo = Utils.findRequiredViewAsType(source, R.id.tv_details_info, "field 'tvDetailsInfo'", TextView.class);
    // Stored as plain View with no type check, so any view type under these ids is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.screenBrightseekbar = Utils.findRequiredViewAsType(source, R.id.screenBrightseekbar, "field 'screenBrightseekbar'", SeekBar.class);
    target.wristScreenSensitivitySeekbar = Utils.findRequiredViewAsType(source, R.id.wristScreenSensitivitySeekbar, "field 'wristScreenSensitivitySeekbar'", SeekBar.class);
    target.llWristSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_wristSensitivity, "field 'llWristSensitivity'", LinearLayout.class);
    target.sbAutoScreenBright = Utils.findRequiredViewAsType(source, R.id.sb_autoScreenBright, "field 'sbAutoScreenBright'", SwitchButton.class);
    // The last of the seven clickable rows. It is looked up after its switch sbAutoScreenBright,
    // and its view is saved in view2131689749.
    view = Utils.findRequiredView(source, R.id.ll_autoScreenBright, "field 'llAutoScreenBright' and method 'onViewClicked'");
    target.llAutoScreenBright = Utils.castView(view, R.id.ll_autoScreenBright, "field 'llAutoScreenBright'", LinearLayout.class);
    view2131689749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAutoScreenBrightSeek = Utils.findRequiredViewAsType(source, R.id.ll_autoScreenBrightSeek, "field 'llAutoScreenBrightSeek'", LinearLayout.class);
    target.tvWristSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_wristSensitivity, "field 'tvWristSensitivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the check and the clearing below use one value.
    MoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches any of these fields sees null, so it must not run
    // after unbind.
    target.switchAnti = null;
    target.llLostAlert = null;
    target.llFindPhone = null;
    target.switchFindPhone = null;
    target.llRestart = null;
    target.llDisturb = null;
    target.llDisplay = null;
    target.llHrZone = null;
    target.toolbar = null;
    target.tvDisturb = null;
    target.tvDisplay = null;
    target.tvDetailsInfo = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.screenBrightseekbar = null;
    target.wristScreenSensitivitySeekbar = null;
    target.llWristSensitivity = null;
    target.sbAutoScreenBright = null;
    target.llAutoScreenBright = null;
    target.llAutoScreenBrightSeek = null;
    target.tvWristSensitivity = null;

    // Taking the listeners off stops the old views from calling back into the target.
    view2131689745.setOnClickListener(null);
    // Each listener is removed before its reference is dropped; once the field is null the view
    // can no longer be reached to detach it.
    view2131689745 = null;
    view2131689748.setOnClickListener(null);
    view2131689748 = null;
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689751.setOnClickListener(null);
    view2131689751 = null;
    view2131689743.setOnClickListener(null);
    view2131689743 = null;
    view2131689750.setOnClickListener(null);
    view2131689750 = null;
    view2131689749.setOnClickListener(null);
    // The last of the seven pairs. All seven must be cleared here, since a second unbind throws
    // before reaching them.
    view2131689749 = null;
  }
}
