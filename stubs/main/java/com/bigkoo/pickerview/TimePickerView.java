// Stand-in for TimePickerView (com.bigkoo.pickerview): year/month/day/hour/minute/second wheels (those the
// type flags show) kept inside a date range; returnData hands the chosen date to the select listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public static class Builder extends Options<Builder> {
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** false: every item of a wheel carries its label; true: the label sits once beside the wheel. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        start = builder.start != null ? builder.start : day(1900, 0, 1);
        end = builder.end != null ? builder.end : day(2100, 11, 31);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) continue;
            final int field = FIELDS[i];
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            NumberPicker wheel = addWheel();
            wheel.setFormatter(value -> String.format(Locale.getDefault(), field == Calendar.YEAR ? "%d" : "%02d",
                    field == Calendar.MONTH ? value + 1 : value) + (builder.centerLabel ? "" : label));
            wheel.setOnValueChangedListener((picker, oldValue, value) -> {
                put(field, value);
                updateWheels();
            });
            columns[i] = wheel;
            if (builder.centerLabel && !label.isEmpty()) {
                TextView labelView = new TextView(builder.context);
                labelView.setText(label);
                wheels.addView(labelView);
            }
        }
        setDate(builder.date);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /** Moves the wheels to date, kept inside the range. */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        updateWheels();
    }

    @Override
    public void returnData() {
        listener.onTimeSelect(selected.getTime(), contentView);
    }

    /** Sets one field; a month or year change keeps the day inside the new month (31 Jan -> Feb gives 28/29 Feb). */
    private void put(int field, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Clamps each field, from year down to second, to what the range allows: a date field is bounded by the
     * range's start (end) only while all larger fields equal the start's (end's); the range leaves the time
     * fields free.
     */
    private void updateWheels() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, selected.get(field)));
            put(field, value);
            atStart &= field != Calendar.DAY_OF_MONTH && value == start.get(field);
            atEnd &= field != Calendar.DAY_OF_MONTH && value == end.get(field);
            NumberPicker wheel = columns[i];
            if (wheel != null) {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
                wheel.setValue(value);
                wheel.setWrapSelectorWheel(options.cyclic);
            }
        }
    }
}
