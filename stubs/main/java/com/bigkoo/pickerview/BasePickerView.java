// Stand-in for the picker library's shared base (com.bigkoo.pickerview): the caller's custom layout (its root a
// vertical LinearLayout) with the picker's wheels (framework NumberPickers) added as its last row, shown inside
// a given decor view, in a dialog, or at the bottom of the activity's content over a dimmed backdrop. Only the
// caller's CustomListener looks up views in the custom layout.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    /** Builder settings both pickers share; every setter returns the concrete builder. */
    @SuppressWarnings("unchecked")
    public static class Options<B extends Options<B>> {
        final Context context;
        int layoutRes;
        CustomListener customListener;
        int bgColor = Color.WHITE;
        int dividerColor = Color.LTGRAY;
        boolean cyclic;
        boolean outSideCancelable = true;
        boolean dialog;
        ViewGroup decorView;

        Options(Context context) {
            this.context = context;
        }

        public B setLayoutRes(int layoutRes, CustomListener listener) {
            this.layoutRes = layoutRes;
            this.customListener = listener;
            return (B) this;
        }

        public B setBgColor(int color) {
            bgColor = color;
            return (B) this;
        }

        public B setDividerColor(int color) {
            dividerColor = color;
            return (B) this;
        }

        public B isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return (B) this;
        }

        public B isDialog(boolean dialog) {
            this.dialog = dialog;
            return (B) this;
        }

        public B setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return (B) this;
        }
    }

    final Options<?> options;
    /** The custom layout's root, which holds the wheel row. */
    final View contentView;
    final LinearLayout wheels;
    private final View shownView;
    private Dialog dialog;

    BasePickerView(Options<?> options) {
        this.options = options;
        Context context = options.context;
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // The divider colour goes to two lines drawn behind the wheel row, and the NumberPickers
        // keep their theme's own dividers; the library's wheels draw their dividers in this
        // colour.
        wheels.setBackground(new DividerDrawable(options.dividerColor));
        contentView = options.layoutRes != 0 ? LayoutInflater.from(context).inflate(options.layoutRes, null)
                : new FrameLayout(context);
        ((ViewGroup) contentView).addView(wheels, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(options.bgColor);
        contentView.setClickable(true);
        if (options.customListener != null) options.customListener.customLayout(contentView);
        if (options.decorView != null || options.dialog) {
            shownView = contentView;
        } else {
            FrameLayout backdrop = new FrameLayout(context);
            backdrop.setBackgroundColor(0x60000000);
            backdrop.setOnClickListener(v -> {
                if (options.outSideCancelable) dismiss();
            });
            backdrop.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            shownView = backdrop;
        }
    }

    /** Adds a wheel column to the row. */
    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        if (isShowing()) return;
        if (options.dialog) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            }
            dialog.show();
        } else {
            ViewGroup host = options.decorView != null ? options.decorView
                    : (ViewGroup) ((Activity) options.context).findViewById(android.R.id.content);
            host.addView(shownView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    options.decorView != null ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A 200 ms fade-in of the custom layout, where the library slides the picker up from the
        // bottom.
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            contentView.startAnimation(fadeIn);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : shownView.getParent() != null;
    }

    /**
     * Removes the view at once with no exit animation, unlike the library, which plays its out
     * animation and removes the view when that ends.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (shownView.getParent() != null) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
    }

    /** Hands the wheels' current choice to the select listener. */
    public abstract void returnData();

    /** Background of the wheel row: two lines in the divider colour around the middle (selected) row of three. */
    private static class DividerDrawable extends Drawable {
        private final Paint paint = new Paint();

        DividerDrawable(int color) {
            paint.setColor(color);
            paint.setStrokeWidth(2);
        }

        @Override
        public void draw(Canvas canvas) {
            int w = getBounds().width(), h = getBounds().height();
            canvas.drawLine(0, h / 3f, w, h / 3f, paint);
            canvas.drawLine(0, h * 2 / 3f, w, h * 2 / 3f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
