package com.rennotec.zw.ui.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rennotec.zw.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own date/time wheel picker: up to six wheels (year, month, day, hour, minute,
 * second), each kept inside the range the builder gives (a wheel's bounds follow the wheels
 * before it: in the first year only the months from the start on, and so on). The wheels are
 * NumberPickers. A custom layout may hold views with the ids year, month, day, hour, min and
 * second: each is replaced by its wheel at the same place; wheels for missing ids go into the
 * layout's timepicker container (or its root). The picker is shown inside a decor view (by
 * default the activity's content) or as a dialog. returnData() hands the chosen time to the
 * select listener; the item select listener hears every wheel change.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};

    private final Builder builder;
    private final View root;
    private final NumberPicker[] wheels = new NumberPicker[6];
    // Wheel values: the calendar fields, month counted from 1.
    private final int[] values = new int[6];
    private ViewGroup decorView;
    private Dialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        if (builder.layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(builder.layoutRes, null, false);
        } else {
            root = new LinearLayout(context);
            root.setId(R.id.timepicker);
        }
        root.setBackgroundColor(builder.bgColor);
        View container = root.findViewById(R.id.timepicker);
        ViewGroup wheelHome = container instanceof ViewGroup ? (ViewGroup) container
                : root instanceof ViewGroup ? (ViewGroup) root : null;
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setId(IDS[i]);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int index = i;
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            wheel.setFormatter(value -> String.format(Locale.US, index == 0 ? "%d" : "%02d", value) + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                values[index] = newVal;
                refreshWheels();
                if (this.builder.itemSelectListener != null) {
                    this.builder.itemSelectListener.onItemSelected();
                }
            });
            View old = root.findViewById(IDS[i]);
            if (old != null && old.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) old.getParent();
                int at = parent.indexOfChild(old);
                parent.removeViewAt(at);
                parent.addView(wheel, at, old.getLayoutParams());
            } else if (wheelHome != null) {
                wheelHome.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        refreshWheels();
        if (builder.customListener != null) {
            builder.customListener.customLayout(root);
        }
        if (builder.dialog || (builder.decorView == null && !(context instanceof Activity))) {
            dialog = new Dialog(context);
            dialog.setContentView(root);
        } else {
            decorView = builder.decorView != null ? builder.decorView
                    : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
    }

    /**
     * Clamps every wheel into its bounds, from the year down.
     */
    private void refreshWheels() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int startValue = builder.startDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            int endValue = builder.endDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            int min = atStart || i == 0 ? startValue : i <= 2 ? 1 : 0;
            int max = atEnd || i == 0 ? endValue : maxOf(i);
            values[i] = Math.max(min, Math.min(max, values[i]));
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(Math.min(min, wheel.getMaxValue()));
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
            wheel.setValue(values[i]);
            wheel.setWrapSelectorWheel(builder.cyclic);
            atStart &= values[i] == startValue;
            atEnd &= values[i] == endValue;
        }
    }

    private int maxOf(int index) {
        switch (index) {
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar.getTime();
    }

    public void show(boolean animate) {
        if (dialog != null) {
            dialog.show();
        } else if (root.getParent() == null) {
            decorView.addView(root);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : root.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /**
     * Hands the time the wheels show to the select listener.
     */
    public void returnData() {
        if (builder.timeSelectListener != null) {
            builder.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private OnItemSelectListener itemSelectListener;
        private CustomListener customListener;
        private int layoutRes;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int bgColor = 0xFFFFFFFF;
        private boolean cyclic;
        private String[] labels = new String[6];
        private boolean[] type = {true, true, true, false, false, false};
        private ViewGroup decorView;
        private boolean dialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
            startDate = Calendar.getInstance();
            startDate.clear();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            endDate = Calendar.getInstance();
            endDate.clear();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setOnItemSelectListener(OnItemSelectListener listener) {
            this.itemSelectListener = listener;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            if (start != null) {
                startDate = start;
            }
            if (end != null) {
                endDate = end;
            }
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * The text after each wheel's numbers: year, month, day, hour, minute, second.
         */
        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener listener) {
            this.layoutRes = layoutRes;
            this.customListener = listener;
            return this;
        }

        /**
         * Which wheels show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * A NumberPicker writes the label beside each of its numbers, so either choice looks the
         * same here.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public interface OnItemSelectListener {
        void onItemSelected();
    }

    public interface CustomListener {
        void customLayout(View v);
    }
}
