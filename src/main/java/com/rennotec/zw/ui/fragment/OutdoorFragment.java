/*
 * Shows one day's outdoor-run figures (steps, calories, speed, start and end time) with a progress
 * ring, and lets the user pick another day in an inline date picker. Loading goes through getData,
 * which reads the day's ExerciseData from DataRepo off the main thread and stores it in data. It
 * then draws the model with updateTodayView when the day is today and the field step holds a live
 * count, otherwise with updateView, and forwards it to the DataObserver. currentDate is the shared
 * selected day: the picker, the today button, date-skip callbacks and the midnight broadcast all
 * set it before calling getData. Drawing is skipped while hasCreatedView is false, so a load
 * started in onCreate only stores data and onCreateView paints it later.
 */
package com.rennotec.zw.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.data.DataRepo;
import com.rennotec.zw.model.ExerciseData;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.widget.ProgressView;
import com.rennotec.zw.util.DateSkipListener;
import com.rennotec.zw.util.Logy;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Must be hosted by MainActivity, since onCreate and onDestroy cast getActivity() to register and
 * unregister this fragment as a date-skip listener.
 */
public class OutdoorFragment extends Fragment implements DateChart, DateSkipListener {

    @BindView(R.id.pvActive)
    ProgressView pvActive;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.txtSpeed)
    TextView txtSpeed;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.rl_dash)
    RelativeLayout rlDash;
    @BindView(R.id.bt_close)
    ImageView btClose;

    @BindView(R.id.picker_content)
    FrameLayout pickerContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.cv_date_selector)
    RelativeLayout cvDateSelector;

    DataRepo dataRepo;
    /**
     * Last loaded day, or null after a failed or zero-step load; both draw methods rewrite a step
     * of -1 to 0 in place on this object.
     */
    ExerciseData data;
    DataObserver<ExerciseData> observer;

    /**
     * Every use of observer checks for null, so it may be set at any time; it receives each loaded
     * model, or null when loading fails.
     */
    public void setDataObserver(DataObserver<ExerciseData> listener) {
        observer = listener;
    }

    private TimePickerView timePickerView;
    /**
     * 0 makes restoreViewState show the dash panel, any other value hides it; it survives
     * recreation under the STATE key.
     */
    int viewState = 0;
    /**
     * True from onCreateView until onDestroyView; every method that touches bound views checks it
     * first, because the views are not bound outside that span.
     */
    boolean hasCreatedView;

    Date currentDate = new Date();//当前日期

    public static OutdoorFragment getInstance() {
        Logy.d("步数准备 ActiveFragment getInstance() run ");
        OutdoorFragment fragment = new OutdoorFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataRepo = new DataRepo(AppApplication.INSTANCE);
        ((MainActivity) getActivity()).registerDateSkipListener(this);
        Logy.d("Outdoor 更新步数getData1");
        // The -1 default and the > 0 check mean a missing or non-positive DATE entry keeps today.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        // The view does not exist yet, so this load only fills data; onCreateView draws it if it
        // has arrived by then.
        getData(currentDate, true);
    }

    /**
     * -1 means no live count. Only when it differs from -1 and the day is today does getData use
     * updateTodayView with this value; the unbind broadcast resets it to -1.
     */
    int step = -1;//设置的步数

    /**
     * The local receiver is unregistered in onDestroyView and the global one in onDestroy; without
     * a context neither is registered.
     */
    private void registerBroadcast() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rennotec.goldeneast.UNBIND_DEVICE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
            IntentFilter intentFilter = new IntentFilter("update_zero_time");
            getContext().registerReceiver(receiver, intentFilter);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.rennotec.goldeneast.UNBIND_DEVICE":
                        step = -1;
                        break;
                }
            }
        }
    };

    /**
     * After midnight the selected day becomes the new today; the picker is rebuilt because its
     * upper range bound is taken from the time it is built.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logy.d("ActiveFragment 零点 收到了跨0点广播");
            currentDate = new Date();
            buildTimePicker();
            getData(currentDate, true);
        }
    };

    /**
     * A message with what == 1 hands the stored model to the observer again; nothing happens if
     * either is null, and other codes only get the default dispatch.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (data != null && observer != null) {
                    observer.onGetData(data);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).unRegisterDateSkipListener(this);
        // unregisterReceiver throws if the receiver is not registered, for example when
        // registerBroadcast ran without a context; the catch keeps that from breaking destruction.
        try{
            if(receiver!=null&&getActivity()!=null){
                getActivity().unregisterReceiver(receiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void getData(Date time, boolean upDateView) {
        // The title is only refreshed while shown; this cast requires the parent fragment to be a
        // MainFragment.
        if(isVisible()){
            ((MainFragment)getParentFragment()).updateDateTitle();
        }
        if (dataRepo == null)
            dataRepo = new DataRepo(AppApplication.INSTANCE);
        // The load runs through ReactiveExecutor's transformer; both consumers below touch views,
        // so they rely on it delivering results on the main thread.
        dataRepo.getSportData(time, 5)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(stepModel -> {
                    // A count of zero or less is treated as no record: with RxJava's lambda
                    // subscriber the throw reaches the error consumer, so the view shows
                    // placeholders and the observer gets null.
                    if (stepModel.step <= 0) {
                        throw new Exception();
                    }
                    Logy.d("步数 获取活动数据成功: 时间 -> %s, \n %s", time, stepModel.toString());
                    data = stepModel;
                    // Matches only when TimeUtil.getCurrentDate() returns the same yyyy-MM-dd text
                    // as dateFormat; the live path also needs step to differ from -1.
                    if (dateFormat.format(time).equals(TimeUtil.getCurrentDate()) && step != -1) {
                        // On the live path the calories and distance fields overwrite the loaded
                        // figures before the model is passed to the observer.
                        stepModel.calories = caloires;
                        stepModel.distance = distances;
                        updateTodayView(step);
                    } else {
                        updateView(upDateView);
                    }
                    if (observer != null) {
                        observer.onGetData(stepModel);
                    }
                }, (throwable) -> {
                    throwable.printStackTrace();
                    // The observer is told first, then data is cleared so updateView draws the
                    // empty state.
                    if (observer != null) {
                        observer.onGetData(null);
                    }
                    data = null;
                    updateView(upDateView);
                    Logy.w("获取当日活动数据失败");
                });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the day and viewState are saved; onCreate and onCreateView both read DATE back.
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_outdoor, container, false);

        ButterKnife.bind(this, contentView);
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0) {
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            }
            viewState = savedInstanceState.getInt("STATE");
        }
        hasCreatedView = true;
        Logy.d("Outdoor 更新步数 onCreateView run");
        // Draws whatever the load started in onCreate has stored; if it is still pending, a null
        // model shows zero steps and dashes until it finishes.
        updateView(true);
        // Built after binding because the picker is attached to pickerContent; the receivers are
        // registered last.
        buildTimePicker();
        registerBroadcast();
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logy.d("Outdoor 更新步数 onResue");
    }


    /**
     * The parameter hides the field step, so -1 is rewritten to 0 only locally. Only the step text
     * and ring change here; calories, speed and times keep their earlier text.
     */
    private void updateTodayView(int step) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d(" 室外跑步 步数 updateTodayView data：" + data.step);
                if (data.step == -1) {
                    data.step = 0;
                }
            }
            if(step==-1){
                step = 0;
            }
            BigDecimal daystep = new BigDecimal(step);//当前步数
            BigDecimal targetstep = new BigDecimal(1);//目标步数
            // The divisor is 1, so r is the step count to two decimals and the clamp below limits
            // it to 1: 0 steps gives 0, any count of 1 or more fills the ring.
            double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();//进度
            if (r > 1) {
                r = 1f;
            }
            // Animates from the ring's current progress, so repeated refreshes move it instead of
            // restarting from zero.
            pvActive.startAnimate(pvActive.getProgress(), (float) r);
            Logy.d("Outdoor Outdoor 更新步数1: " + step);
            tvStep.setText(String.valueOf(step));
            restoreViewState();
        }
    }
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * With upDateView false and data present, nothing but the dash visibility changes; with data
     * null, the time, calorie and speed placeholders are written either way.
     */
    private void updateView(boolean upDateView) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d(" 步数 updateView data：" + data.step);
                if (data.step == -1) {
                    data.step = 0;
                }
            }
            if (data != null) {
                if (upDateView) {
                    BigDecimal daystep = new BigDecimal(data.step);//当前步数
                    BigDecimal targetstep = new BigDecimal(1);//目标步数
                    double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();//进度
                    if (r > 1) {
                        r = 1f;
                    }
                    pvActive.startAnimate(pvActive.getProgress(), (float) r);
                    Logy.d("Outdoor 更新步数1: " + data.step);
                    tvStep.setText(String.valueOf(data.step));
                    txtCalo.setText(data.calories + "kcal");
                    // Speed is shown as 3600 divided by data.speed to one decimal, e.g. 400 gives
                    // 9.0km/h; zero or a negative value shows "--", which also avoids dividing by
                    // zero.
                    txtSpeed.setText(data.speed > 0 ? decimalFormat.format(3600F / data.speed) + "km/h" : "--");
                    if (!TextUtils.isEmpty(data.startTime)) {
                        // Each time string needs a space-separated second part, and endTime must
                        // have one whenever startTime is non-empty; cutting at the last colon
                        // drops the final field, so 08:30:15 shows 08:30.
                        String st = data.startTime.split(" ")[1];
                        String et = data.endTime.split(" ")[1];
                        tvStartTime.setText(getString(R.string.start_time, st.substring(0, st.lastIndexOf(":"))));
                        tvEndTime.setText(getString(R.string.end_time_s, et.substring(0, et.lastIndexOf(":"))));
                    }
                }
            } else {
                if (upDateView) {
                    pvActive.startAnimate(pvActive.getProgress(), 0);
                    Logy.d("Outdoor 更新步数2: data ==null0");
                    tvStep.setText("0");
                }
                tvStartTime.setText(getString(R.string.start_time, "--"));
                tvEndTime.setText(getString(R.string.end_time_s, "--"));
                txtCalo.setText("--");
                txtSpeed.setText("--");
            }
            restoreViewState();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logy.d("步数准备 ActiveFragment onDestroyView run");
        // Cleared before unregistering so no later load touches the views that are being released.
        hasCreatedView = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.bt_close, R.id.tv_today, R.id.icon_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                currentDate = new Date();
                Logy.d("Outdoor 更新步数getData4");
                getData(currentDate, true);
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData passes the picker's selection to the callback set in buildTimePicker,
                // which stores it in currentDate before the load; with no break, this case
                // continues into bt_close and also closes the selector.
                timePickerView.returnData();
                timePickerView.dismiss();
                Logy.d("Outdoor 更新步数getData5");
                getData(currentDate, true);
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
        }
    }

    /**
     * Called after each redraw and on closing the selector, because onStartSelectDate hides the
     * dash panel with GONE.
     */
    private void restoreViewState() {
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Locale.CHINA fixes the digits, so the text can be compared with TimeUtil.getCurrentDate() in
     * getData.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Builds a year-month-day wheel picker (hour, minute and second are off) inside pickerContent,
     * starting at currentDate and ending at the moment of building.
     */
    private void buildTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (currentDate != null) {
            calendar.setTime(currentDate);
        } else {
            calendar.setTime(new Date());
        }
        Calendar endTDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Month 1 is February and day 0 rolls back to the last day of the month before under
        // Calendar's lenient handling.
        startDate.set(2017, 1, 0, 0, 0, 0);
        // Choosing a date only stores it; data is reloaded when the icon_search button is pressed.
        timePickerView = new TimePickerView.Builder(getContext(), (date, v) -> {
            currentDate = date;
        })
                .setDate(calendar)
                .setRangDate(startDate, endTDate)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .isCyclic(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.default_time_picker, v -> {
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDecorView(pickerContent)
                .isDialog(false)
                .build();

    }

    @Override
    public void onStartSelectDate() {
        // Ignored while the selector is already open; otherwise the picker is reset to the
        // selected day before being shown.
        if (cvDateSelector.getVisibility() != View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            if (currentDate != null) {
                calendar.setTime(currentDate);
            } else {
                calendar.setTime(new Date());
            }
            timePickerView.setDate(calendar);
            rlDash.setVisibility(View.GONE);
            cvDateSelector.setVisibility(View.VISIBLE);
            timePickerView.show(false);
        }
    }

    @Override
    public Date getCurrentDate() {
        // Never returns null: a null currentDate gives the present time.
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {
        Logy.d("Outdoor 更新步数getData2");
        getData(currentDate, true);
    }

    @Override
    public void onSkipDate() {
        currentDate = new Date();
        Logy.d("Outdoor 更新步数getData3");
        getData(currentDate, true);
    }

    /**
     * Used only in getData's live path for today, where the two values overwrite the loaded
     * model's calories and distance.
     */
    int caloires; //从手环实时获取到的卡路里
    float distances;//从手环实时获取到的距离
}
