/*
 * Shows week, month or year totals and averages for indoor exercise, covering distance, steps,
 * calories and time, from a statistics model pushed in through onGetData. The period index arrives
 * through onCheck from a TimeRangeView. Both inputs are stored first and initView redraws only
 * while a view exists; onCreateView redraws from the stored values, so data that arrives before
 * the view is not lost.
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

public class IndoorStatisticFragment extends Fragment implements StatisticDataListener, TimeRangeView.OnCheckListener {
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
    /**
     * 是否创建了View
     */
    private boolean hasCreatedView; //用来判断当view被回收
    /**
     * Kept to clear bindings in onDestroyView, then nulled so each binding is released once.
     */
    private Unbinder unbinder;
    /**
     * 统计数据
     */
    private StatisticsModel<ActiveStatisticModel,ExerciseStatisticDetail> data;
    /**
     * 日期类型
     * 0 周
     * 1 月
     * 2 年
     */
    private int dateType;

    public static IndoorStatisticFragment getInstance(){
        return new IndoorStatisticFragment();
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_indoor_s,container,false);
        unbinder = ButterKnife.bind(this,contentView);
        // Runs before hasCreatedView is set, drawing whatever data and dateType were stored
        // earlier.
        initView();
        hasCreatedView = true;
        return contentView;
    }

    /**
     * With data null every field shows zero values, and times show "0h0min".
     */
    private void initView(){
        String distance = "0.00";
        String averageDistance = "0.00";
        int steps = 0;
        int averageSteps = 0;
        int calories = 0;
        int averageCalories = 0;
        int totalTime = 0;
        int avgTime = 0;
        if(data!=null){
            ExerciseStatisticDetail detail = null;
            // dateType picks the detail set: 0 week, 1 month, 2 year.
            switch (dateType){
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
            BigDecimal bigDecimal = new BigDecimal(detail.distance);
            // Rounds half-up to two places, then float text drops trailing zeros: 3.456 gives
            // "3.46", 2.5 gives "2.5".
            float d  = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance =String.valueOf(d);
            BigDecimal decimal = new BigDecimal(detail.averageDistance);
            float ad = decimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            averageDistance = String.valueOf(ad);
            steps = detail.steps;
            averageSteps = detail.averageSteps;
            calories = detail.calories;
            averageCalories = detail.averageCalories;
            totalTime = detail.time;
            avgTime = detail.averageTime;
        }
        tvAverageCalories.setText(getString(R.string.calories_format,averageCalories));
        tvCalories.setText(getString(R.string.calories_format,calories));
        tvAverageDistance.setText(getString(R.string.distance_foramt,averageDistance));
        tvDistance.setText(getString(R.string.distance_foramt,distance));
        tvSteps.setText(getString(R.string.steps_format,steps));
        tvAverageSteps.setText(getString(R.string.steps_format,averageSteps));
        // Treats the value as seconds split into whole hours and leftover minutes, dropping
        // seconds: 3725 gives "1h2min".
        tvTotalTime.setText(totalTime/3600+"h"+totalTime/60%60 +"min");
        tvAvgTime.setText(avgTime/3600+"h"+ avgTime/60%60+"min");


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
        // Cleared before unbinding so later callbacks skip initView instead of touching nulled
        // views.
        hasCreatedView = false;
        if(unbinder!=null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
        // Stored even without a view; initView reads it when the view is next created.
        this.data = statisticsData;
        if(hasCreatedView){
            initView();
        }
    }



    @Override
    public void onCheck(int id) {
        // The id is used directly as the 0-2 period index that initView switches on.
        dateType = id;
        if(hasCreatedView){
            initView();
        }
    }
}
