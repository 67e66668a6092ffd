/*
 * Lets the user pick a height on a wheel and returns it in centimetres. The wheel lists whole
 * values in the unit given by AppArgs.getUnit: centimetres from 60 to 239, or inches derived from
 * those bounds when the unit is "Imperial". onCreateView fills the list and selects the middle
 * entry, onItemSelected mirrors each choice into a label, and getHeight, which needs onCreateView
 * to have run first, converts the selection back to centimetres.
 */
package com.rennotec.zw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HeightFragment extends Fragment implements WheelPicker.OnItemSelectedListener {
    @BindView(R.id.picker_height)
    WheelPicker pickerHeight;
    @BindView(R.id.ll_height)
    LinearLayout llHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    List<Integer> data;

    @BindView(R.id.unit)
    TextView unit;

    public static HeightFragment getInstance() {
        return new HeightFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_height, container, false);
        ButterKnife.bind(this, content);
        int start = 60;
        int end = 240;
        if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
            BigDecimal bigDecimalStart = new BigDecimal(60);
            BigDecimal bigDecimalEnd = new BigDecimal(240);
            BigDecimal ftFactor = new BigDecimal(2.54);
            // Divides with scale 0 and mode 4 (ROUND_HALF_UP): 60 / 2.54 = 23.62 gives 24, and 240
            // / 2.54 = 94.49 gives 94, so imperial lists 24 to 93 inches.
            start = bigDecimalStart.divide(ftFactor, 0, 4).intValue();
            end = bigDecimalEnd.divide(ftFactor, 0, 4).intValue();
            unit.setText(R.string.in);
        } else {
            unit.setText(R.string.cm);
        }
        data = new ArrayList<>();
        // end is exclusive, so metric yields 180 values, 60 to 239.
        for (int i = start; i < end; i++) {
            data.add(i);
        }

        pickerHeight.setData(data);
        pickerHeight.setOnItemSelectedListener(this);
        // Middle position: metric 180 / 2 = 90 selects 150 cm, and imperial 70 / 2 = 35 selects 59
        // in. The label is filled directly from that entry.
        pickerHeight.setSelectedItemPosition(data.size() / 2);
        tvWeight.setText(String.valueOf(data.get(pickerHeight.getCurrentItemPosition())));

        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        tvWeight.setText(data.toString());
    }

    public int getHeight() {
        if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
            BigDecimal ftFactor = new BigDecimal(2.54);
            int heightInt = data.get(pickerHeight.getCurrentItemPosition());
            BigDecimal valueDec = new BigDecimal(heightInt);
            // Converts inches back to centimetres, rounded half up: 59 in × 2.54 = 149.86 gives
            // 150.
            return valueDec.multiply(ftFactor).setScale(0, 4).intValue();
        } else {
            return data.get(pickerHeight.getCurrentItemPosition());
        }
    }
}
