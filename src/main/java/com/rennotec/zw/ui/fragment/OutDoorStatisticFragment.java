/*
 * Shows outdoor exercise statistics (distance, steps, calories and time, each as a total and an
 * average) for a week, month or year range. New data arrives through onGetData and the chosen
 * range through onCheck. Both only store their value, and they re-render only while the view
 * exists, so they may be called before or after onCreateView. initView picks one
 * ExerciseStatisticDetail from the stored model by dateType and writes it into the bound
 * TextViews, or writes zeros when no data has arrived.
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

import com.rennotec.zw.R;
import com.rennotec.zw.model.ActiveStatisticModel;
import com.rennotec.zw.model.ExerciseStatisticDetail;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;

public class OutDoorStatisticFragment extends Fragment implements StatisticDataListener,TimeRangeView.OnCheckListener {

    @BindView(R.id.totalHuaTime)
    TextView tvDistance;
    @BindView(R.id.avgHuaTime)
    TextView tvAverageDistance;
    @BindView(R.id.totalLhTime)
    TextView tvSteps;
    @BindView(R.id.avgLhTimes)
    TextView tvAverageSteps;
    @BindView(R.id.calories)
    TextView tvCalories;
    @BindView(R.id.average_calories)
    TextView tvAverageCalories;
    @BindView(R.id.totalTimes)
    TextView tvTotalTime;
    @BindView(R.id.avgTime)
    TextView tvAvgTime;
    @BindView(R.id.title_distance)
    TextView titleDistance;
    @BindView(R.id.title_steps)
    TextView titleSteps;
    @BindView(R.id.title_calories)
    TextView titleCalories;
    private StatisticsModel<ActiveStatisticModel, ExerciseStatisticDetail> data;
    /**
     * True only between onCreateView and onDestroyView; it guards every initView call made from a
     * callback, so the bound views are never touched while they are absent.
     */
    private boolean hasCreatedView;
    /**
     * Set from the id passed to onCheck and used unchanged by the switch in initView.
     */
    private int dateType = 0;//0:week 1:month 2:year

    public static OutDoorStatisticFragment getInstance() {
        return new OutDoorStatisticFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_outdoor_s, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {
        String distance = "0.00";
        String averageDistance = "0.00";
        int steps = 0;
        int averageSteps = 0;
        int calories = 0;
        int averageCalories = 0;
        int totalTime = 0;
        int avgTime = 0;
        // Without data every value keeps its default above, so the screen shows "0.00" distances,
        // zero counts and 0h0min.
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
                default:
                    break;
            }
            // Distance is rounded half-up to two decimals, e.g. 3.456 becomes 3.46; converting
            // back to float makes String.valueOf drop trailing zeros, so 2.50 shows as "2.5".
            BigDecimal bigDecimal = new BigDecimal(detail.distance);
            float d = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance = String.valueOf(d);

            BigDecimal bigDecimal2 = new BigDecimal(detail.averageDistance);
            float ad = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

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
        // Times are treated as seconds and shown as whole hours plus leftover minutes, with
        // seconds dropped, e.g. 3725 gives 3725/3600 = 1 and 3725/60 % 60 = 62 % 60 = 2, so
        // "1h2min".
        tvTotalTime.setText((totalTime / 3600) + "h" + (totalTime / 60 % 60) + "min");
        tvAvgTime.setText((avgTime / 3600) + "h" + (avgTime / 60 % 60) + "min");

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
        // After this, later onGetData or onCheck calls only store their values until a new view is
        // created.
        hasCreatedView = false;
    }

    @Override
    public void onGetData(StatisticsModel data) {
        // Stored even when no view exists, so the initView in onCreateView renders it later.
        this.data = data;
        if (hasCreatedView) {
            initView();
        }
    }

    @Override
    public void onCheck(int id) {
        // Choosing a range before data arrives still works: the choice is kept and applied when
        // onGetData renders.
        this.dateType = id;
        if (hasCreatedView) {
            initView();
        }
    }

}
