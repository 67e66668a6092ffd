/*
 * Shows walking totals and averages of distance, steps, calories and time for one period of a
 * StatisticsModel. onGetData stores the model and onCheck picks the period, 0 week, 1 month or 2
 * year; each redraws through initView only while the view exists, and onCreateView draws whatever
 * was stored before. With no model, every field shows zero.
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
import com.rennotec.zw.model.ActiveStatisticModel;
import com.rennotec.zw.model.ExerciseStatisticDetail;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;

public class WalkStatisticFragment extends Fragment implements StatisticDataListener , TimeRangeView.OnCheckListener {

    @BindView(R.id.title_distance)
    TextView titleDistance;
    @BindView(R.id.totalHuaTime)
    TextView tvDistance;
    @BindView(R.id.avgHuaTime)
    TextView tvAverageDistance;
    @BindView(R.id.title_steps)
    TextView titleSteps;
    @BindView(R.id.totalLhTime)
    TextView tvSteps;
    @BindView(R.id.avgLhTimes)
    TextView tvAverageSteps;
    @BindView(R.id.title_calories)
    TextView titleCalories;
    @BindView(R.id.calories)
    TextView tvCalories;
    @BindView(R.id.average_calories)
    TextView tvAverageCalories;
    @BindView(R.id.totalTimes)
    TextView tvTotalTime;
    @BindView(R.id.avgTime)
    TextView tvAvgTime;

    public WalkStatisticFragment() {
    }

    public static WalkStatisticFragment getInstance() {
        return new WalkStatisticFragment();
    }

    /**
     * Stored unchecked from onGetData; its details hold separate week, month and year figures,
     * chosen by dateType.
     */
    private StatisticsModel<ActiveStatisticModel, ExerciseStatisticDetail> data;

    /**
     * True only between onCreateView and onDestroyView, so callbacks that arrive without a view
     * just store their values.
     */
    private boolean hasCreatedView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_walk_s, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    /**
     * Starts from zero defaults and replaces them only when data is present, choosing the detail
     * that matches dateType.
     */
    private void initView() {

       String   distance = "0.00";
       String  averageDistance = "0.00";
       int    steps = 0;
       int   averageSteps = 0;
        int calories = 0;
        int averageCalories = 0;
        int totalTime = 0;
        int avgTime = 0;

        if (data != null) {
            ExerciseStatisticDetail detail = null;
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

            // Distances are rounded half-up to two places, e.g. 3.456 becomes 3.46; converting the
            // float back to text drops trailing zeros, so 3.40 shows as "3.4".
            BigDecimal bigDecimal = new BigDecimal(detail.distance);
            float d = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance = String.valueOf(d);
            BigDecimal decimal = new BigDecimal(detail.averageDistance);
            float ad = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            averageDistance = String.valueOf(ad);
            steps = detail.steps;
            averageSteps = detail.averageSteps;
            calories = detail.calories;
            averageCalories = detail.averageCalories;
            totalTime = detail.time;
            avgTime = detail.averageTime;
        }

        tvAverageCalories.setText(getString(R.string.calories_format, averageCalories));
        tvCalories.setText(getString(R.string.calories_format, calories));
        tvAverageDistance.setText(getString(R.string.distance_foramt, averageDistance));
        tvDistance.setText(getString(R.string.distance_foramt, distance));
        tvSteps.setText(getString(R.string.steps_format, steps));
        tvAverageSteps.setText(getString(R.string.steps_format, averageSteps));
        // Times are taken as seconds and leftover seconds are dropped, e.g. 5430 gives 5430/3600 =
        // 1 and (5430/60) % 60 = 30, shown as "1h30min".
        tvTotalTime.setText(totalTime / 3600 + "h" + (totalTime / 60) % 60 + "min");
        tvAvgTime.setText(avgTime / 3600 + "h" + (avgTime / 60) % 60 + "min");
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
        // The flag is cleared before unbind nulls the views, so a later onGetData or onCheck only
        // stores its value.
        hasCreatedView = false;
        unbinder.unbind();
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
        data = statisticsData;
        if (hasCreatedView) {
            initView();
        }
    }
    /**
     * Starts at 0, so the week details show until onCheck picks another period.
     */
    private int dateType = 0;

    @Override
    public void onCheck(int id) {
        dateType = id;
        if (hasCreatedView) {
            initView();
        }
    }
}
