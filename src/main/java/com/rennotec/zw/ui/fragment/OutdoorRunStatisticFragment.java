/*
 * Shows heart-rate statistics (average, minimum, maximum and counts for three exercise zones) for
 * the week, month or year chosen by dateType. The host passes new statistics through onGetData and
 * the period through onCheck; each stores its value and redraws via initView only while the view
 * exists. onCreateView draws from whatever was stored earlier, so updates that arrive before the
 * view exists are not lost.
 */
package com.rennotec.zw.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennotec.zw.R;
import com.rennotec.zw.model.HeartStatisticDetail;
import com.rennotec.zw.model.HeartStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

import java.util.Locale;

public class OutdoorRunStatisticFragment extends Fragment implements StatisticDataListener,
        TimeRangeView.OnCheckListener {

    @BindView(R.id.tv_average_hr)
    TextView tvAverageHr;//平均心率
    @BindView(R.id.tv_fat_burning)
    TextView tvFatBurning;
    @BindView(R.id.tv_max_hr)
    TextView tvMaxHr;
    @BindView(R.id.tv_cardio)
    TextView tvCardio;
    @BindView(R.id.tv_min_hr)
    TextView tvMinHr;
    @BindView(R.id.tv_extreme_exe)
    TextView tvExtremeExe;

    private StatisticsModel<HeartStatisticModel, HeartStatisticDetail> data;
    private boolean hasCreatedView;
    private Unbinder unbinder;
    /**
     * 0, 1 or 2 select the week, month or year details in initView; it starts at week.
     */
    private int dateType = 0;

    public static OutdoorRunStatisticFragment getInstance() {
        return new OutdoorRunStatisticFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_outdoor_s, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {
        String averageHr = "--";
        String maxHr = "--";
        String minHr = "--";
        // Used as-is when no statistics have arrived, so the screen shows dashes and zero counts.
        String fatBurning = "0times";
        String cardio = "0times";
        String extreme = "0times";
        if (data != null) {
            HeartStatisticDetail detail = null;
            // 0: week, 1: month, 2: year
            switch (dateType) {
                case 0:
                    detail = data.details.weekDetails;
                    break;
                case 1:
                    detail = data.details.monthDetails;
                    break;
                case 2:
                    detail = data.details.yearDetails;
                    break;
            }
            // dateType must be 0, 1 or 2 once data is set, because detail is read without a null
            // check.
            averageHr = String.valueOf(detail.averageHr);
            minHr = String.valueOf(detail.minHr);
            maxHr = String.valueOf(detail.maxHr);
            // The count is followed directly by the literal suffix, e.g. 3 shows 3times.
            fatBurning = String.format(Locale.CHINA, "%dtimes", detail.fatBurning);
            cardio = String.format(Locale.CHINA, "%dtimes", detail.cardio);
            extreme = String.format(Locale.CHINA, "%dtimes", detail.extremeExercise);
        }
        tvAverageHr.setText(averageHr);
        tvMaxHr.setText(maxHr);
        tvMinHr.setText(minHr);
        tvFatBurning.setText(fatBurning);
        tvCardio.setText(cardio);
        tvExtremeExe.setText(extreme);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Cleared before unbinding so a later onGetData or onCheck does not reach the nulled
        // views.
        hasCreatedView = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
        data = statisticsData;
        if (hasCreatedView) {
            initView();
        }
    }

    @Override
    public void onCheck(int id) {
        dateType = id;
        if (hasCreatedView) {
            initView();
        }
    }
}
