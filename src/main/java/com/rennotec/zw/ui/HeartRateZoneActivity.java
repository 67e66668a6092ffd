/*
 * Shows three heart rate values worked out from the stored birth year: a maximum of 220 minus age,
 * and 85 and 70 percent of it.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;

import java.util.Calendar;

public class HeartRateZoneActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_mid)
    TextView tvMid;
    @BindView(R.id.tv_low)
    TextView tvLow;


    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_zone);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());
        // A birth year of 0 or less skips the calculation and leaves the views as laid out; a
        // value that is not a number makes parseInt throw.
        if (Integer.parseInt(AppArgs.getBirthYear())>0){
            Calendar  calendar = Calendar.getInstance();
            int  year = calendar.get(Calendar.YEAR);
            int  age = year - Integer.parseInt(AppArgs.getBirthYear());
            // For example, age 30 gives 190, then 190*85/100 = 161 and 190*70/100 = 133 by integer
            // division.
            int  maxHeart = 220 - age;
            tvHigh.setText(String.valueOf(maxHeart));
            tvMid.setText(String.valueOf(maxHeart * 85 / 100));
            tvLow.setText(String.valueOf(maxHeart * 70 / 100));
        }

    }
}
