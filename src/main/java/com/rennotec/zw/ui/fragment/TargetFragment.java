/*
 * Shows two target pickers, one for activity and one for sleep, each a TargetSeekBar paired with a
 * text label. When the view is created, both bars and labels are filled from the values AppArgs
 * returns, and the fragment then listens to both bars so dragging either one rewrites its own
 * label. Hosts read the chosen numbers back through the two getters, which work only while the
 * view is bound.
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
import butterknife.Unbinder;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.TargetSeekBar;

public class TargetFragment extends Fragment implements TargetSeekBar.OnSeekListener {
    public static TargetFragment getInstance() {
        return new TargetFragment();
    }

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
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target, container, false);
        // Binding must come before the lines below, which all use the bound seek bars and labels.
        unbinder = ButterKnife.bind(this, view);
        tsbSleep.setCurrentValue(AppArgs.getSleepTarget());
        // The label text is formatted by the same bar that holds the value, from the stored
        // target.
        tvSleepTarget.setText(tsbSleep.getFormatValue(AppArgs.getSleepTarget()));
        tsbActive.setCurrentValue(AppArgs.getSportTarget());
        tvSportTarget.setText(tsbActive.getFormatValue(AppArgs.getSportTarget()));
        // One listener serves both bars; onSeek tells them apart by view ID and ignores any other
        // ID.
        tsbActive.setOnSeekListener(this);
        tsbSleep.setOnSeekListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Reads the sleep bar directly, so it is only valid between onCreateView and onDestroyView;
     * after unbinding the field is null.
     */
    public int getSleepTarget() {
        return tsbSleep.getCurrentValue();
    }

    public int getStepTarget() {
        return tsbActive.getCurrentValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind from running twice, which the binding rejects with
        // an exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onSeek(View v, String stringValue) {
        switch (v.getId()) {
            case R.id.tsb_active:
                tvSportTarget.setText(stringValue);
                break;
            case R.id.tsb_sleep:
                tvSleepTarget.setText(stringValue);
                break;
        }
    }
}
