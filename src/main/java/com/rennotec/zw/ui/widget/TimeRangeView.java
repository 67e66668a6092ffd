/*
 * Inflates a layout of three radio buttons and binds them with ButterKnife. It makes them act as
 * one choice by clearing the other two on each click, and reports the choice as 0, 1 or 2 to a
 * single listener. An optional color state list, taken from the view's attributes or set through
 * setColorStateList, colors the text of all three.
 */
package com.rennotec.zw.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennotec.zw.R;

/**
 * Time range selector (week, month, year).
 */

public class TimeRangeView extends FrameLayout {
    @BindView(R.id.ck_week)
    RadioButton ckWeek;
    @BindView(R.id.ck_month)
    RadioButton ckMonth;
    @BindView(R.id.ck_year)
    RadioButton ckYear;

    private ColorStateList colorStateList;

    private OnCheckListener listener;

    public interface OnCheckListener {
        void onCheck(int position);
    }

    public TimeRangeView(@NonNull Context context) {
        this(context, null);
    }

    public TimeRangeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRangeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeRangeView);
        // Index 0 of the TimeRangeView styleable; this is null when the attribute is not set,
        // which initView checks.
        colorStateList = array.getColorStateList(0);
        array.recycle();
        initView(context);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a color resource id; the buttons must already be bound, which the constructor ensures.
     */
    public void setColorStateList(int colorId) {
        colorStateList = getResources().getColorStateList(colorId);
        ckWeek.setTextColor(colorStateList);
        ckMonth.setTextColor(colorStateList);
        ckYear.setTextColor(colorStateList);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.linear_date_checker, this, true);
        // Binding must follow the inflate, since the annotated fields are looked up among the
        // inflated children.
        ButterKnife.bind(this);
        if (colorStateList != null) {
            ckWeek.setTextColor(colorStateList);
            ckMonth.setTextColor(colorStateList);
            ckYear.setTextColor(colorStateList);
        }
    }

    @OnClick({R.id.ck_week, R.id.ck_month, R.id.ck_year})
    public void onViewClicked(View view) {
        // The clicked button checks itself through its own click handling, so only the other two
        // are cleared here. The listener fires on every click, including on a button that is
        // already checked.
        switch (view.getId()) {
            case R.id.ck_week:
                ckYear.setChecked(false);
                ckMonth.setChecked(false);
                if (listener!=null)
                listener.onCheck(0);
                break;
            case R.id.ck_month:
                ckYear.setChecked(false);
                ckWeek.setChecked(false);
                if (listener!=null)
                listener.onCheck(1);
                break;
            case R.id.ck_year:
                ckWeek.setChecked(false);
                ckMonth.setChecked(false);
                if (listener!=null)
                listener.onCheck(2);
                break;
        }
    }
}
