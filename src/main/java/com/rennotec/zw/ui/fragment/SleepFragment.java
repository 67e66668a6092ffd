/*
 * Shows one day's sleep summary and chart and lets the user move to another day. getData loads the
 * SleepViewModel for currentDate asynchronously from DataRepo, stores it, passes it to any
 * registered DataObserver and calls updateView. updateView draws the progress ring, the start and
 * end times and the total, then shows either the dash or the chart according to viewState. The day
 * changes through the embedded TimePickerView, the date callbacks from MainActivity or the
 * update_zero_time broadcast, and each of these ends in getData. currentDate and viewState survive
 * recreation through the saved state bundle.
 */
package com.rennotec.zw.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.R;
import com.rennotec.zw.data.DataRepo;
import com.rennotec.zw.model.SleepViewModel;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.widget.ProgressView;
import com.rennotec.zw.ui.widget.chart.SleepingDataChart;
import com.rennotec.zw.util.DateSkipListener;
import com.rennotec.zw.util.Logy;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SleepFragment extends Fragment implements DateChart,DateSkipListener {
    public static SleepFragment getInstance() {
        return new SleepFragment();
    }

    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvSleepCount)
    TextView tvSleepCount;
    @BindView(R.id.rl_dash)
    RelativeLayout rlDash;
    @BindView(R.id.pvSleep)
    ProgressView pvSleep;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.chart)
    SleepingDataChart chart;
    @BindView(R.id.cv_chart)
    CardView cvChart;
    @BindView(R.id.picker_content)
    FrameLayout pickerContent;
    @BindView(R.id.cv_date_selector)
    RelativeLayout cvDateSelector;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    /**
     * A value of 0 shows the dash panel and any other value shows the chart card. It is saved
     * under STATE.
     */
    int viewState = 0;
    private DataRepo dataRepo;
    /**
     * Receives each loaded model, or null after a failed load. It is set from outside through
     * setDataObserver.
     */
    private DataObserver<SleepViewModel> observer;

    /**
     * The day whose data is shown. It starts as now and is replaced by the picker, the today
     * actions, the broadcast or the saved state.
     */
    Date currentDate = new Date();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).registerDateSkipListener(this);
        dataRepo = new DataRepo(AppApplication.INSTANCE);
        // A missing DATE entry yields the -1 default, which fails the > 0 test and keeps the
        // current time.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        // Loading starts before any view exists. updateView ignores the result until onCreateView
        // sets hasCreatedView, and then onCreateView draws the stored data.
        getData(currentDate);

    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).unRegisterDateSkipListener(this);
        // Failures while unregistering, such as a receiver that was never registered, are caught
        // and printed so teardown continues.
        try {
            if (receiver != null && getActivity() != null)
                getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sleep, container, false);
        ButterKnife.bind(this, contentView);
        // The state is restored again here because onCreateView can run without onCreate when only
        // the view is rebuilt. viewState defaults to 0 if STATE is absent.
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0) {
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            }
            viewState = savedInstanceState.getInt("STATE");
        }
        // This must be set before updateView, which returns at once while the flag is false.
        hasCreatedView = true;
        updateView();
        // The picker must exist before onStartSelectDate or the search button use timePickerView.
        buildTimePicker();
        if (null != getContext()) {
            IntentFilter intentFilter = new IntentFilter("update_zero_time");
            // Each broadcast with action update_zero_time runs the receiver below.
            getContext().registerReceiver(receiver, intentFilter);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasCreatedView = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setDataObserver(DataObserver<SleepViewModel> dataObserver) {
        this.observer = dataObserver;
    }

    @OnClick({2131689903, 2131689932, 2131689995, 2131689994, 2131689993})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.tv_today:
                currentDate = new Date();
                getData(currentDate);
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData passes the wheel's date to the listener from buildTimePicker, which
                // sets currentDate, so getData below loads the picked day.
                timePickerView.returnData();
                timePickerView.dismiss();
                getData(currentDate);
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
        }
    }

    private void getData(Date time) {
        // The title is only refreshed while the fragment is visible. The cast assumes the parent
        // is a MainFragment.
        if (isVisible()) {
            ((MainFragment) getParentFragment()).updateDateTitle();
        }
        if (dataRepo == null) {
            dataRepo = new DataRepo(AppApplication.INSTANCE);
        }
        dataRepo.getSleepData(time)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(sleepViewModel -> {
                    Logy.d("获取当日睡眠数据成功:\n %s", sleepViewModel.toString());
                    // The observer hears about the result before the view redraws. It is sent the
                    // model on success and null on error, so a listening detail view does not keep
                    // showing a previous day.
                    if (observer != null) {
                        observer.onGetData(sleepViewModel);
                    }
                    data = sleepViewModel;
                    updateView();
                }, throwable -> {
                    data = null;
                    if (observer != null) {
                        observer.onGetData(null);
                    }
                    updateView();
                    Logy.w("当日无睡眠数据");
                });

    }

    boolean hasCreatedView;
    private SleepViewModel data;

    private void updateView() {
        // Without a bound view the call is skipped, and the data stays in the field for the next
        // call.
        if (!hasCreatedView) return;
        iconSearch.setImageResource(R.drawable.shuimianchakanzheyitianqueren);
        chart.setData(data);
        if (data != null) {
            BigDecimal daySteps = new BigDecimal(data.totalTime);
            BigDecimal targetSteps = new BigDecimal(1);
            double r = daySteps.divide(targetSteps, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The ring's target fraction is capped at 1.0.
            if (r > 1.0) {
                r = 1.0;
            }
            pvSleep.startAnimate(pvSleep.getProgress(), (float) r);
            tvStartTime.setText(getString(R.string.start_time, data.startTime));
            tvEndTime.setText(getString(R.string.end_time_s, data.endTime));
            tvSleepCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            // totalTime is split into hours and minutes with two digits each, so 452 shows as
            // 07:32.
            tvSleepCount.setText(String.format(Locale.CHINA
                    , "%02d:%02d"
                    , data.totalTime / 60
                    , data.totalTime % 60));
        } else {
            tvStartTime.setText(getString(R.string.start_time, "--"));
            tvEndTime.setText(getString(R.string.end_time_s, "--"));
            pvSleep.startAnimate(pvSleep.getProgress(), 0);
            // The smaller text size is used for the no-data string, and the ring animates back to
            // 0.
            tvSleepCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            tvSleepCount.setText(getString(R.string.no_data));
        }
        // Reapplying the view state also undoes the hiding done when the date selector opened.
        restoreViewState();
    }

    private void restoreViewState() {
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
            cvChart.setVisibility(View.INVISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
            cvChart.setVisibility(View.VISIBLE);
        }
    }

    //选择日期的时间选择控件
    private TimePickerView timePickerView;

    private void buildTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (currentDate != null) {
            calendar.setTime(currentDate);
        } else {
            calendar.setTime(new Date());
        }
        Calendar endTDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // This is the lower bound of the selectable range. The upper bound endTDate is the moment
        // this method runs, so the range only grows when the picker is rebuilt.
        startDate.set(2017, 1, 0, 0, 0, 0);
        // Selecting a day only stores the date, and loading waits for the search button.
        timePickerView = new TimePickerView.Builder(getContext(), (date, v) -> {
            currentDate = date;
        })
                .setDate(calendar)
                .setRangDate(startDate, endTDate)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .isCyclic(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.default_time_picker, view -> {
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDecorView(pickerContent)
                .isDialog(false)
                .build();
    }

    @Override
    public void onStartSelectDate() {
        // The guard keeps a second request from resetting the picker while the selector is already
        // open.
        if (cvDateSelector.getVisibility() != View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            if (currentDate != null) {
                calendar.setTime(currentDate);
            } else {
                calendar.setTime(new Date());
            }
            // The wheels start at the day currently shown.
            timePickerView.setDate(calendar);
            // Both content panels are hidden while selecting, and restoreViewState brings the
            // right one back when the selector closes.
            rlDash.setVisibility(View.GONE);
            cvChart.setVisibility(View.GONE);
            cvDateSelector.setVisibility(View.VISIBLE);
            timePickerView.show(false);
        }
    }

    @Override
    public Date getCurrentDate() {
        // Falls back to now so that callers never receive null.
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {
        getData(currentDate);
    }

    @Override
    public void onSkipDate() {
        // Jumps back to today and reloads.
        currentDate = new Date();
        getData(currentDate);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logy.d("SleepFragment 零点 收到了跨0点广播");
            // After midnight the date resets to now, and the picker is rebuilt so that its upper
            // limit, fixed at build time, includes the new day.
            currentDate = new Date();
            // 构建日期选择器
            buildTimePicker();
            // 更新数据
            getData(new Date());
        }
    };
}
