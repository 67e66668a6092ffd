/*
 * Screen for choosing daily activity and sleep targets with two TargetSeekBar controls. Both bars
 * and their labels start from the values stored in AppArgs. While a bar is dragged, onSeek copies
 * its formatted text into the label above it. The toolbar's right icon saves both current values
 * to AppArgs and closes; the left icon closes without saving.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.ui.widget.TargetSeekBar;

/**
 * 目标设置界面
 */

public class TargetSettingActivity extends BaseActivity implements TargetSeekBar.OnSeekListener {

    @BindView(R.id.tvSportTarget)
    TextView tvSportTarget;
    @BindView(R.id.active_target_head)
    LinearLayout activeTargetHead;
    @BindView(R.id.tsb_active)
    TargetSeekBar tsbActive;
    @BindView(R.id.tvSleepTarget)
    TextView tvSleepTarget;
    @BindView(R.id.sleep_target_head)
    LinearLayout sleepTargetHead;
    @BindView(R.id.tsb_sleep)
    TargetSeekBar tsbSleep;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());
        toolbar.setOnRightIconClickEvent(v -> {
            // Both targets are saved together from the bars' current positions, so a bar that was
            // never moved writes back its loaded value.
            int sportTarget = tsbActive.getCurrentValue();
            int sleepTarget = tsbSleep.getCurrentValue();
            AppArgs.saveSportTarget(sportTarget);
            AppArgs.saveSleepTarget(sleepTarget);
            finish();
        });
        tsbSleep.setCurrentValue(AppArgs.getSleepTarget());
        // The label is filled by the bar's own formatter, so the starting text matches what onSeek
        // shows later.
        tvSleepTarget.setText(tsbSleep.getFormatValue(AppArgs.getSleepTarget()));
        tsbActive.setCurrentValue(AppArgs.getSportTarget());
        tvSportTarget.setText(tsbActive.getFormatValue(AppArgs.getSportTarget()));
        // This one activity listens to both bars, and onSeek tells them apart by view id.
        tsbActive.setOnSeekListener(this);
        tsbSleep.setOnSeekListener(this);
    }

    @Override
    public void onSeek(View view, String value) {
        // Any view id other than the two bars is ignored.
        switch (view.getId()) {
            case R.id.tsb_active:
                tvSportTarget.setText(value);
                break;

            case R.id.tsb_sleep:
                tvSleepTarget.setText(value);
                break;


        }
    }
}
