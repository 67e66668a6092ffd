/*
 * Shows sleep statistics for the week, month or year as text. A StatisticsModel arrives through
 * onGetData and the selected range arrives through onCheck. Both are stored, and initView redraws
 * the six TextViews from them. Data can arrive before the view exists or after it is destroyed, so
 * hasCreatedView marks when the bound views can be written. The model's minute counts are
 * formatted as hours and zero-padded minutes.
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
import com.rennotec.zw.model.SleepStatisticDetail;
import com.rennotec.zw.model.SleepStatisticModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

import java.util.Locale;

public class SleepStatisticFragment extends Fragment implements StatisticDataListener,
        TimeRangeView.OnCheckListener {
    @BindView(R.id.average_sleep)
    TextView tvTotalSleep;
    @BindView(R.id.average_start_time)
    TextView tvAverageTotalTime;
    @BindView(R.id.average_deep)
    TextView tvTotalDeep;
    @BindView(R.id.average_end_time)
    TextView tvAverageDeepTime;
    @BindView(R.id.average_light_sleep)
    TextView tvLightSleep;
    @BindView(R.id.average_awake_time)
    TextView tvAverageLight;

    /**
     * Last model received through onGetData; stays null until the first delivery, and initView
     * then shows placeholder text.
     */
    private StatisticsModel<SleepStatisticModel, SleepStatisticDetail> data;
    /**
     * True only between onCreateView and onDestroyView; setting it after initView means onGetData
     * and onCheck redraw only while the bound views exist.
     */
    private boolean hasCreatedView;
    /**
     * Selects the detail block read by initView: 0 week, 1 month, 2 year. It starts at 0 to match
     * the default week range.
     */
    private int dateType = 0;

    public static SleepStatisticFragment getInstance(){
        return new SleepStatisticFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_sleep_s, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {
        // Placeholders when no model has been received: the four average and light values show
        // zero time, and both totals show a string resource.
        String totalTime = "0h00min";
        String averageDeep = "0h00min";
        String averageTotalTime = "0h00min";

        String lightSleep = "0h00min";
        String totalSleep = getString(R.string.no_blood_time);
        String totalDeep = getString(R.string.no_blood_time);

        if (null != data) {
            SleepStatisticDetail sleepStatisticDetail = null;
            // 0 = week, 1 = month, 2 = year
            switch (dateType){
                case 0:
                    sleepStatisticDetail = data.details.weekDetails;
                    break;
                case 1:
                    sleepStatisticDetail = data.details.monthDetails;
                    break;
                case 2:
                    sleepStatisticDetail = data.details.yearDetails;
                    break;
            }

            // Minutes are split by integer division and remainder, for example 452 gives 452 / 60
            // = 7 and 452 % 60 = 32, so "7h32min"; %02d pads 5 minutes to "05".
            averageTotalTime = String.format(Locale.CHINA, "%dh%02dmin",
                    sleepStatisticDetail.averageSleep / 60, sleepStatisticDetail.averageSleep % 60);
            averageDeep = String.format(Locale.CHINA, "%dh%02dmin",
                    sleepStatisticDetail.averageDeepSleep / 60, sleepStatisticDetail.averageDeepSleep % 60);
            totalTime = String.format(Locale.CHINA, "%dh%02dmin",
                    sleepStatisticDetail.averageLightSleep / 60, sleepStatisticDetail.averageLightSleep % 60);
            lightSleep = String.format(Locale.CHINA, "%dh%02dmin",
                            sleepStatisticDetail.totalLight / 60, sleepStatisticDetail.totalLight % 60);
            totalSleep = String.format(Locale.CHINA, "%dh%02dmin",
                    sleepStatisticDetail.totalSleep / 60, sleepStatisticDetail.totalSleep % 60);
            totalDeep = String.format(Locale.CHINA, "%dh%02dmin",
                    sleepStatisticDetail.totalDeepSleep / 60, sleepStatisticDetail.totalDeepSleep % 60);
        }

        // Here tvAverageLight receives averageLightSleep (held in totalTime) and tvAverageDeepTime
        // receives averageDeepSleep, so each view's text comes from the variable passed here
        // rather than from its name.
        tvAverageLight.setText(totalTime);
        tvTotalDeep.setText(totalDeep);//totalDeep
        tvAverageDeepTime.setText(averageDeep);//平均深睡时间
        tvLightSleep.setText(lightSleep);//lightSleep
        tvAverageTotalTime.setText(averageTotalTime);
        tvTotalSleep.setText(totalSleep);//totalSleep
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
    public void onGetData(StatisticsModel model) {
        this.data = model;

        if (hasCreatedView) {
            initView();
        }
    }

    @Override
    public void onCheck(int id) {
        this.dateType = id;

        if(hasCreatedView){
            initView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Later data or range updates are only stored until the view is created again.
        hasCreatedView = false;
    }
}
