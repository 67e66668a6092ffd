// Stand-in for WheelPicker (com.aigestudio.wheelpicker): a scrolling wheel over a list of items, built on
// the framework NumberPicker; it reports the item the user scrolls to.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on NumberPicker, so it carries NumberPicker's own methods and look, unlike the library's
 * WheelPicker, which extends View and draws its wheel itself.
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<?> data) {
        this.data = data;
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setWrapSelectorWheel(false);
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (picker, oldPosition, position) -> listener.onItemSelected(this, data.get(position), position));
    }
}
