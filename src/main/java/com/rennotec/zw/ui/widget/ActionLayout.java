/*
 * Frame layout that shows a full-size tinted overlay on demand and removes it again. expandContent
 * adds a fresh overlay view and fades it to the configured alpha; on Lollipop and later it also
 * grows the overlay as a circle from the centre of the view given to setSourceView.
 * collapseContent runs the reverse and removes the overlay when the animation ends. Tapping the
 * overlay notifies every registered OnCollapseCallback and then collapses. Both directions share
 * isExpanded and fillFrameAnimator: each first cancels any running animation, and the flag changes
 * when a transition starts rather than when it ends.
 */
package com.rennotec.zw.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.rennotec.zw.R;

import java.util.ArrayList;
import java.util.List;

public class ActionLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Fade duration in milliseconds for the pre-Lollipop path; the circular reveal uses the
     * platform's animation times instead.
     */
    public static final long ANIMATION_DURATION = 150;
    private View sourceView;
    private int mFrameColor;
    private float mFrameAlpha;
    /**
     * Run in insertion order on each overlay tap; the list allows duplicates, so a callback added
     * twice runs twice.
     */
    private List<OnCollapseCallback> collapseCallbackList = new ArrayList<>();
    /**
     * The overlay currently in the layout; each expand replaces it with a new view.
     */
    private View fillFrameView;
    /**
     * Animation in progress, kept so the next transition can cancel it; the Lollipop path clears
     * it when its set finishes.
     */
    private AnimatorSet fillFrameAnimator;
    private boolean isExpanded = false;
    private AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator();

    public ActionLayout(@NonNull Context context) {
        this(context, null);
    }

    public ActionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取配置参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionLayout);
        // Attributes are read by index, so 0 and 1 must match the order of the ActionLayout
        // styleable; the defaults are black and 0.7.
        mFrameColor = typedArray.getColor(0, Color.BLACK);
        mFrameAlpha = typedArray.getFloat(1, 0.7f);
        //释放资源
        typedArray.recycle();
    }

    /**
     * Shows the overlay once the expand animation starts and marks the layout expanded when it
     * ends; cancelling the animation also reaches onAnimationEnd.
     */
    AnimatorListenerAdapter expandListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            fillFrameView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            isExpanded = true;
        }
    };

    /**
     * Hides the overlay as the collapse animation starts and detaches it when the animation ends,
     * including when a later expand cancels it.
     */
    AnimatorListenerAdapter collapseListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            fillFrameView.setVisibility(GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(fillFrameView);
            isExpanded = false;
        }
    };

    /**
     * Must be set before expanding or collapsing on Lollipop and later, because reveal centres its
     * circle on this view.
     */
    public void setSourceView(View view) {
        this.sourceView = view;
    }


    @Override
    public void onClick(View v) {
        // Callbacks run before collapseContent, so they still see isExpanded as true.
        if (collapseCallbackList.size() > 0) {
            for (OnCollapseCallback callback : collapseCallbackList) {
                callback.onCollapse();
            }
        }
        collapseContent();
    }

    /**
     * 添加关闭按钮回调
     *
     * @param callback
     */
    public void addOnCollapseCallback(OnCollapseCallback callback) {
        collapseCallbackList.add(callback);
    }

    /**
     * 移除关闭按钮回调
     *
     * @param callback
     */
    public void removeOnCollapseCallback(OnCollapseCallback callback) {
        collapseCallbackList.remove(callback);
    }

    /**
     * 设置遮罩层颜色
     *
     * @param frameColor 颜色值
     */
    public void setFrameColor(int frameColor) {
        // Takes effect on the next expand, because the colour is applied only when the overlay is
        // created.
        mFrameColor = frameColor;
    }

    /**
     * 设置遮罩层透明
     *
     * @param frameAlpha 透明值，0-1
     */
    public void setFrameAlpha(float frameAlpha) {
        mFrameAlpha = frameAlpha;
    }

    /**
     * 返回是否呼出了菜单页面
     *
     * @return boolean 值
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * 呼出/关闭菜单页面
     */
    public void toggleContent() {
        if (isExpanded)
            collapseContent();
        else
            expandContent();
    }

    /**
     * The overlay starts hidden until the expand listener shows it. Its click listener is this
     * layout, which routes overlay taps to onClick.
     */
    private void setupBackFrame() {
        fillFrameView = new View(getContext());
        fillFrameView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fillFrameView.setBackgroundColor(mFrameColor);
        fillFrameView.setVisibility(View.GONE);
        fillFrameView.setOnClickListener(this);
        addView(fillFrameView);
    }

    /**
     * 呼出菜单页面
     */
    public void expandContent() {
        if (!isExpanded) {
            // Cancelling comes before the flag and the new overlay. An unfinished collapse fires
            // its end listener, which removes the old overlay and clears isExpanded; only then are
            // the flag set and a new overlay built, so that listener cannot remove the new one.
            endAnimatorSet();
            isExpanded = true;
            //添加遮罩层
            setupBackFrame();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                reveal(expandListener, true);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fillFrameView, "alpha", 0, mFrameAlpha);
                fillFrameAnimator = new AnimatorSet();
                animator.setDuration(ANIMATION_DURATION);
                animator.setInterpolator(mAccelerateInterpolator);
                animator.addListener(expandListener);
                fillFrameAnimator.play(animator);
                fillFrameAnimator.start();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reveal(AnimatorListenerAdapter listener, boolean isOpen) {
        int[] clearLocation = new int[2];

        sourceView.getLocationOnScreen(clearLocation);
        clearLocation[0] += sourceView.getWidth() / 2;
        clearLocation[1] += sourceView.getHeight() / 2;

        // Subtracts the overlay's left and top offsets from the source view's on-screen centre to
        // get the reveal centre.
        int revealCenterX = clearLocation[0] - fillFrameView.getLeft();
        int revealCenterY = clearLocation[1] - fillFrameView.getTop();

        double x1_2 = Math.pow(fillFrameView.getLeft() - revealCenterX, 2);
        double x2_2 = Math.pow(fillFrameView.getRight() - revealCenterX, 2);
        double y_2 = Math.pow(fillFrameView.getTop() - revealCenterY, 2);
        // The radius is the distance to the farther top corner: for an overlay spanning 0 to 1080
        // and a centre at (540, 100), both corners give sqrt(540² + 100²) ≈ 549.
        float revealRadius = (float) Math.max(Math.sqrt(x1_2 + y_2), Math.sqrt(x2_2 + y_2));

        float startRadius, endRadius;
        if (isOpen) {
            startRadius = 0;
            endRadius = revealRadius;
        } else {
            startRadius = revealRadius;
            endRadius = 0;
        }

        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(fillFrameView, revealCenterX, revealCenterY, startRadius, endRadius);
        // Reveal and fade play together with the platform's medium and short durations, so the
        // fade finishes first.
        revealAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        revealAnimator.addListener(listener);

        Animator alphaAnimator;
        if (isOpen) {
            alphaAnimator = ObjectAnimator.ofFloat(fillFrameView, View.ALPHA, mFrameAlpha);
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(fillFrameView, View.ALPHA, 0f);
        }
        alphaAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(revealAnimator).with(alphaAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Clears the stored set when it finishes, so a later endAnimatorSet has nothing to cancel.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                fillFrameAnimator = null;
            }
        });

        fillFrameAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * 关闭菜单页面
     */
    public void collapseContent() {
        if (isExpanded) {
            // Same ordering as in expandContent: cancelling an unfinished expand fires its end
            // listener, which sets isExpanded to true, so the flag is cleared only afterwards.
            endAnimatorSet();
            isExpanded = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                reveal(collapseListener, false);
            } else {
                // Fades from the configured alpha to zero; the collapse listener then removes the
                // overlay.
                ObjectAnimator animator = ObjectAnimator.ofFloat(fillFrameView, "alpha", mFrameAlpha, 0);
                fillFrameAnimator = new AnimatorSet();
                animator.setDuration(ANIMATION_DURATION);
                animator.setInterpolator(mAccelerateInterpolator);
                animator.addListener(collapseListener);
                fillFrameAnimator.play(animator);
                fillFrameAnimator.start();
            }
        }
    }

    /**
     * Both transitions rely on cancelling to run the pending animation's end callbacks.
     */
    private void endAnimatorSet() {
        if (fillFrameAnimator != null) {
            fillFrameAnimator.cancel();
        }
    }

    /**
     * 关闭菜单页面回调接口
     */
    public interface OnCollapseCallback {
        void onCollapse();
    }

}
