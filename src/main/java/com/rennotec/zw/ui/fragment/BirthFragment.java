/*
 * Lets the user pick a birth year from a wheel and shows the chosen year in a label. onCreateView
 * fills the wheel with the years 1960 to 2016 and starts it in the middle; getBirthYear maps the
 * wheel's current position back into that list, so it needs the view to have been created.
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
import com.rennotec.zw.R;

import java.util.ArrayList;
import java.util.List;

public class BirthFragment extends Fragment implements WheelPicker.OnItemSelectedListener {

    public static BirthFragment getInstance() {
        return new BirthFragment();
    }


    @BindView(R.id.ll_birth)
    LinearLayout llBirth;
    @BindView(R.id.picker)
    WheelPicker pickerBirth;
    @BindView(R.id.tvBirth)
    TextView tvBirth;

    List<Integer> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_birth, container, false);
        ButterKnife.bind(this, content);

        data = new ArrayList<>();
        // The upper bound is excluded, giving 57 years.
        for (int i = 1960; i < 2017; i++) {
            data.add(i);
        }

        pickerBirth.setData(data);
        pickerBirth.setOnItemSelectedListener(this);

        // 57 / 2 = 28, so the wheel starts on 1960 + 28 = 1988.
        pickerBirth.setSelectedItemPosition(data.size() / 2);
        tvBirth.setText(String.valueOf(data.get(pickerBirth.getCurrentItemPosition())));

        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public String getBirthYear() {
        return String.valueOf(data.get(pickerBirth.getCurrentItemPosition()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // data here is the picked item, which hides the field of the same name.
        tvBirth.setText(data.toString());
    }
}
