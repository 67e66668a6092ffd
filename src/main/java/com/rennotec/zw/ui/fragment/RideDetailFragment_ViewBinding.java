package com.rennotec.zw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.BabushkaText;

/**
 * Binds the cycling detail values and sends the more button to onViewClicked.
 */
public class RideDetailFragment_ViewBinding implements Unbinder {
  private RideDetailFragment target;

  /**
   * The clicked views, kept so that unbind can take their listeners off again.
   */
  private View btnMoreView;

  @UiThread
  public RideDetailFragment_ViewBinding(final RideDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the message names
    // the field.
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.tvCalorieValue, "field 'tvHeartValue'", BabushkaText.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", BabushkaText.class);
    view = Utils.findRequiredView(source, R.id.btnMore, "method 'onViewClicked'");
    btnMoreView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is
    // handled, so one tap runs the handler only once.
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
    RideDetailFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeartValue = null;
    target.tvTimeValue = null;

    // Taking the listeners off stops the old views from calling back into the target.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
  }
}
