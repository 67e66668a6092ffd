/*
 * Shows activity totals and averages for the week, month or year chosen through onCheck, taken
 * from a StatisticsModel delivered by onGetData. Both entry points store their input and redraw
 * only while the view exists, and onCreateView draws from whatever is stored, so data and period
 * may arrive in either order.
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
import com.rennotec.zw.model.ActiveStatisticDetail;
import com.rennotec.zw.model.ActiveStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;

public class ActiveStatisticFragment extends Fragment implements StatisticDataListener, TimeRangeView.OnCheckListener {

    @BindView(R.id.calories)
    TextView tvCalories;
    @BindView(R.id.average_calories)
    TextView tvAverageCalories;
    @BindView(R.id.totalLhTime)
    TextView tvSteps;
    @BindView(R.id.avgLhTimes)
    TextView tvAverageSteps;
    @BindView(R.id.title_steps)
    TextView titleSteps;
    @BindView(R.id.title_calories)
    TextView titleCalories;

    /**
     * True between onCreateView and onDestroyView; it decides whether the callbacks may redraw.
     */
    private boolean hasCreatedView;

    /**
     * 当前正在统计的类型：0 周，1 月，2 年
     */
    private int dateType = 0;
    /**
     * Null until onGetData; initView then shows zeros.
     */
    private StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail> data;

    public static ActiveStatisticFragment getInstance() {
        return new ActiveStatisticFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_active_s, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {
        String averageSteps;
        String averageCalories;
        String steps;
        String calories;
        // These stay 0 when no data has arrived, so every label shows zero.
        int setpsInt = 0;
        int averageStepsInt = 0;
        int caloriesInt = 0;
        int averageCaloriesInt = 0;
        if (data != null) {
            ActiveStatisticDetail detail = null;
            // dateType picks the detail block that feeds the labels: 0 week, 1 month, 2 year.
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
            // Distances are rounded half-up to two places, so 3.456 becomes 3.46.
            float f1 = new BigDecimal(detail.distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            steps = String.valueOf(f1);
            float f2 = new BigDecimal(detail.averageDistance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            averageSteps = String.valueOf(f2);
            setpsInt = detail.steps;
            averageStepsInt = detail.averageSteps;
            caloriesInt = detail.calories;
            averageCaloriesInt = detail.averageCalories;
        }
        // calories_format fills both calorie views; steps_format fills tvSteps, bound to the
        // totalLhTime view, and tvAverageSteps.
        tvAverageCalories.setText(getString(R.string.calories_format, averageCaloriesInt));
        tvCalories.setText(getString(R.string.calories_format, caloriesInt));
        tvSteps.setText(getString(R.string.steps_format, setpsInt));
        tvAverageSteps.setText(getString(R.string.steps_format, averageStepsInt));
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

        hasCreatedView = false;
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
        // The raw StatisticsModel is stored in the typed field, and initView reads its details.
        this.data = statisticsData;
        if (hasCreatedView) {
            initView();
        }
    }

    @Override
    public void onCheck(int id) {
        // The id from TimeRangeView becomes dateType directly, and initView reads a detail block
        // only for 0, 1 or 2.
        dateType = id;
        if (hasCreatedView) {
            initView();
        }
    }
}
