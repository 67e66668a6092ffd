/*
 * Lets the user pick a body weight on a wheel picker and returns it in kilograms. onCreateView
 * fills the wheel with whole numbers from 30 to 129 kg, or their pound equivalents when AppArgs
 * reports the "Imperial" unit. It then selects the middle entry and mirrors the selection into a
 * text label, which onItemSelected keeps current as the wheel turns. getWeight reads the selection
 * back and converts pounds to kilograms, so it needs the view to exist and the unit setting to
 * match the one the list was built with.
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

public class WeightFragment extends Fragment implements WheelPicker.OnItemSelectedListener{
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.picker_weight)
    WheelPicker pickerWeight;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    /**
     * Wheel values in the displayed unit; built in onCreateView, so null until then.
     */
    List<Integer> data;

    public static WeightFragment getInstance() {
        return new WeightFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_weight, container, false);
        ButterKnife.bind(this, content);
        int start,end;
        if(AppArgs.getUnit().equalsIgnoreCase("Imperial")){
            BigDecimal b=new BigDecimal(2.2);
             // 30 kg and 130 kg become 66 and 286 lb after multiplying by 2.2 and rounding half
             // up.
             start= new BigDecimal(30).multiply(b).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
             end= new BigDecimal(130).multiply(b).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
            unit.setText(R.string.lb);
        }
        else {
            start=30;end=130;
            unit.setText(R.string.kg);
        }
        data=new ArrayList<>();
        // The end bound is exclusive: metric gives 100 entries (30 to 129), imperial 220 entries
        // (66 to 285).
        for (int i = start; i <end; i++) {
            data.add(i);
        }
        pickerWeight.setData(data);
        pickerWeight.setOnItemSelectedListener(this);
        // Starts on the middle entry: index 50 shows 80 kg, index 110 shows 176 lb.
        pickerWeight.setSelectedItemPosition(data.size()/2);
        tvWeight.setText(String.valueOf(data.get(pickerWeight.getCurrentItemPosition())));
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

    public int getWeight() {
        if(AppArgs.getUnit().equalsIgnoreCase("Imperial")){
            BigDecimal b=new BigDecimal(data.get(pickerWeight.getCurrentItemPosition()));
            // Converts back to whole kilograms, rounding half up, e.g. 176 lb / 2.2 gives 80.
            return b.divide(new BigDecimal(2.2),0,BigDecimal.ROUND_HALF_UP).intValue();
        }
        else return data.get(pickerWeight.getCurrentItemPosition());
    }

}
