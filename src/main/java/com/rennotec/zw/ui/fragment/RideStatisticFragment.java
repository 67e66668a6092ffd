/*
 * Shows ride totals and averages for distance, steps, calories and time over a week, month or
 * year, taken from a StatisticsModel. onGetData stores the model and onCheck stores the selected
 * range. Each redraws through initView when the view exists; otherwise onCreateView draws the
 * stored state later. Without a model every figure shows zero.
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
import com.rennotec.zw.model.ExerciseStatisticDetail;
import com.rennotec.zw.model.RideStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;

public class RideStatisticFragment extends Fragment implements StatisticDataListener, TimeRangeView.OnCheckListener {
    public static RideStatisticFragment getInstance() {
        return new RideStatisticFragment();
    }

    @BindView(R.id.totalHuaTime)
    TextView tvDistance;
    @BindView(R.id.avgHuaTime)
    TextView tvAverageDistance;

    @BindView(R.id.totalLhTime)
    TextView tvSteps;

    @BindView(R.id.avgLhTimes)
    TextView tvAverageSteps;

    @BindView(R.id.totalTimes)
    TextView tvTotalTime;
    @BindView(R.id.avgTime)
    TextView tvAvgTime;
    @BindView(R.id.calories)
    TextView tvCalories;

    @BindView(R.id.average_calories)
    TextView tvAverageCalories;
    @BindView(R.id.title_steps)
    TextView titleSteps;
    @BindView(R.id.title_distance)
    TextView titleDistance;
    @BindView(R.id.title_calories)
    TextView titleCalories;


    private StatisticsModel<RideStatisticModel, ExerciseStatisticDetail> data;
    /**
     * Selects which detail block initView reads; onCheck sets it from the TimeRangeView id.
     */
    private int dateType = 0;//0周，1月，2年

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_ride_s, container, false);
        // The binding is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private boolean hasCreatedView;
    private Unbinder unbinder;

    private void initView() {
        // Defaults shown until a model arrives.
        String distance = "0.00", avgdistance = "0.00";
        int steps = 0, avgsteps = 0, calories = 0, avgcalories = 0, totaltime = 0, avgtimes = 0;
        if (data != null) {
            ExerciseStatisticDetail exerciseStatisticDetail = null;

            // Only 0, 1 and 2 map to a detail block.
            switch (dateType) {
                case 0:
                    exerciseStatisticDetail = data.details.weekDetails;
                    break;
                case 1:
                    exerciseStatisticDetail = data.details.monthDetails;
                    break;
                case 2:
                    exerciseStatisticDetail = data.details.yearDetails;
                    break;
            }
            // Distances round half-up to two decimals, e.g. 12.346 shows as 12.35.
            BigDecimal bigDecimal = new BigDecimal(exerciseStatisticDetail.distance);

            float f = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance = String.valueOf(f);

            bigDecimal = new BigDecimal(exerciseStatisticDetail.averageDistance);

            float fs = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            avgdistance = String.valueOf(fs);
            steps = exerciseStatisticDetail.steps;
            avgsteps = exerciseStatisticDetail.averageSteps;
            calories = exerciseStatisticDetail.calories;
            avgcalories = exerciseStatisticDetail.averageCalories;
            totaltime = exerciseStatisticDetail.time;
            avgtimes = exerciseStatisticDetail.averageTime;

        }
        tvAverageCalories.setText(getString(R.string.calories_format, avgcalories));
        tvCalories.setText(getString(R.string.calories_format, calories));
        tvAverageDistance.setText(getString(R.string.distance_foramt, avgdistance));
        tvDistance.setText(getString(R.string.distance_foramt, distance));
        tvSteps.setText(getString(R.string.steps_format, steps));
        tvAverageSteps.setText(getString(R.string.steps_format, avgsteps));
        // Seconds are split into hours and remaining minutes without padding, e.g. 5400 gives
        // 1h30min.
        tvTotalTime.setText(totaltime / 3600 + "h" + totaltime / 60 % 60 + "min");
        tvAvgTime.setText(avgtimes / 3600 + "h" + avgtimes / 60 % 60 + "min");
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
        super.onDestroyView();
        // Cleared before unbinding so later data or range changes stop redrawing released views.
        hasCreatedView = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
        // The raw StatisticsModel is stored in the typed field; its detail blocks are read later
        // in initView.
        this.data = statisticsData;
        if (hasCreatedView) {
            initView();
        }
    }

    @Override
    public void onCheck(int id) {
        // The range is kept even without a view, so the next onCreateView uses it.
        dateType = id;
        if (hasCreatedView) {
            initView();
        }
    }
}
