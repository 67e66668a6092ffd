/*
 * Shows one day's walking activity: a progress ring of steps against the sport target, the step
 * count, calories, speed, and start and end times, plus an embedded year-month-day picker for
 * choosing the day. Every reload goes through getData, which fetches the day's ExerciseData on a
 * background scheduler, stores it in data, repaints through updateView or updateTodayView, and
 * then passes the result to the optional DataObserver. Repaints are skipped until onCreateView
 * sets hasCreatedView, so data loaded in onCreate is drawn once the layout is bound. The shown day
 * changes through MainActivity's date-skip callbacks, the picker buttons and an "update_zero_time"
 * broadcast that resets it to now; currentDate survives recreation through the saved state.
 */
package com.rennotec.zw.ui.fragment;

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

public class WalkFragment extends Fragment implements DateChart, DateSkipListener {
    @BindView(R.id.pvActive)
    ProgressView pvActive;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.cv_date_selector) RelativeLayout cvDateSelector;
    @BindView(R.id.picker_content) FrameLayout pickerContent;
    @BindView(R.id.rl_dash) RelativeLayout rlDash;

    @BindView(R.id.icon_search) ImageView iconSearch;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.txtSpeed)
    TextView txtSpeed;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    /**
     * Created in onCreate and created again in getData if it is still null, so getData never runs
     * without a repository.
     */
    DataRepo dataRepo;
    /**
     * Last model loaded for currentDate, or null after a failed or non-positive load; updateView
     * reads it and rewrites a step of -1 to 0.
     */
    ExerciseData data;

    /**
     * Saved under "STATE" and read back in onCreateView; restoreViewState shows rlDash only when
     * this is 0.
     */
    int viewState = 0;
    private TimePickerView timePickerView;
    /**
     * The day being shown, saved under "DATE" as epoch milliseconds and replaced by the picker
     * callback, tv_today, onSkipDate and the zero-time receiver.
     */
    Date currentDate = new Date();

    /**
     * Called after every load: with the model on success, with null on failure, and again with
     * data when handler receives message 1.
     */
    DataObserver<ExerciseData> observer;

    /**
     * -1 means no separate count is held, so today's load is drawn from the fetched model; the
     * unbind-device broadcast puts it back to -1.
     */
    int step = -1;

    public static WalkFragment getInstance() {
        Logy.d("步数准备 ActiveFragment getInstance() run ");
        return new WalkFragment();
    }

    public void setDataObserver(DataObserver<ExerciseData> listener) {
        this.observer = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, because the cast below throws otherwise; the listener
        // registered here is removed in onDestroy.
        dataRepo = new DataRepo(AppApplication.INSTANCE);
        ((MainActivity) getActivity()).registerDateSkipListener(this);

        Logy.d("Walk 更新步数getData1");

        // Loads the current date's data before the view exists. updateView does nothing until
        // hasCreatedView is set, and onCreateView then draws whatever data has already arrived.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        this.getData(currentDate, true);
    }

    /**
     * Registers two receivers with different scopes: the unbind action through
     * LocalBroadcastManager, removed in onDestroyView, and "update_zero_time" on the Context,
     * removed in onDestroy; nothing is registered while detached.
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

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).unRegisterDateSkipListener(this);
        // unregisterReceiver throws for a receiver that was never registered, as happens when
        // registerBroadcast found no context, so the failure is only printed and destruction goes
        // on.
        try {
            if (receiver != null && getActivity() != null)
                getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Formats the requested day so getData can compare it with TimeUtil.getCurrentDate(); only an
     * equal string takes the today branch.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * The result is applied later on the subscriber callbacks, not on return; isUpDateView decides
     * whether the ring, count and detail fields are repainted. The parent title is refreshed first
     * only while visible, and the parent must be a MainFragment.
     */
    public void getData(Date time, boolean isUpDateView) {
        if (isVisible()) {
            ((MainFragment) getParentFragment()).updateDateTitle();
        }

        if (dataRepo == null)
            dataRepo = new DataRepo(AppApplication.INSTANCE);
        dataRepo
                .getSportData(time, 3)
                .compose(ReactiveExecutor.<ExerciseData>asyncTransformer())
                .subscribe(stepModel -> {
                    // Throwing sends a zero or negative step count to the error consumer below, so
                    // it is shown exactly like a failed load.
                    if (stepModel.step <= 0) {
                        throw new Exception();
                    }
                    Logy.d("步数 获取活动数据成功: 时间 -> %s, \n %s", time, stepModel.toString());
                    data = stepModel;
                    // For today with a held count, the model's calories and distance are
                    // overwritten from caloires and distances and the ring is drawn from step
                    // instead of the model.
                    if (dateFormat.format(time).equals(TimeUtil.getCurrentDate())) {
                        if (step == -1) {
                            updateView(isUpDateView);
                        } else {
                            stepModel.calories = caloires;
                            stepModel.distance = distances;
                            updateTodayView(step);
                        }
                    } else {
                        updateView(isUpDateView);
                    }

                    // The observer is told after the repaint, on both the today and other-day
                    // branches.
                    if (observer != null) {
                        observer.onGetData(stepModel);
                    }
                }, throwable -> {
                    // On failure the observer gets null, data is cleared, and updateView shows
                    // zero and "--" placeholders.
                    throwable.printStackTrace();
                    if (observer != null)
                        observer.onGetData(null);
                    data = null;
                    updateView(isUpDateView);
                    Logy.w("获取当日活动数据失败");
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreateView, and DATE is also read in onCreate so the
        // first load uses the restored day.
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);


    }

    /**
     * True only between onCreateView and onDestroyView; both update methods check it because the
     * bound views do not exist outside that window.
     */
    boolean hasCreatedView = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_walk, container, false);
        ButterKnife.bind(this, contentView);
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0) {
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            }
            viewState = savedInstanceState.getInt("STATE");
        }
        hasCreatedView = true;
        Logy.d("Walk 更新步数 onCreateView run");
        // Draws whatever onCreate's load has already delivered, or zero and placeholders if it has
        // not arrived yet.
        updateView(true);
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
        Logy.d("Walk 更新步数 onResue");
    }

    /**
     * Draws the ring and count from the given step rather than data.step, showing -1 as 0;
     * calories, speed and times are left as they are.
     */
    private void updateTodayView(int step) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d(" 走路 步数 updateTodayView data：" + data.step);
                if (data.step == -1) {
                    data.step = 0;
                }
            }
            if (step == -1) {
                step = 0;
            }
            BigDecimal daystep = new BigDecimal(step);
            BigDecimal targetstep = new BigDecimal(AppArgs.getSportTarget());
            // The ratio is rounded to two places: step 4500 with target 10000 gives 0.45, 12000
            // gives 1.20 and is clamped to 1, and a target of 0 gives 0 without dividing.
            double r = AppArgs.getSportTarget() > 0 ? daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue() : 0;
            if (r > 1)
                r = 1;
            pvActive.startAnimate(pvActive.getProgress(), (float) r);
            Logy.d("Walk 更新步数1: " + step);
            tvStep.setText(String.valueOf(step));

            restoreViewState();
        }
    }

    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * With data null, the ring and count reset only when isUpDateView is set, but times, calories
     * and speed always become "--". With data present, nothing but the icon and rlDash changes
     * unless isUpDateView is set.
     */
    private void updateView(boolean isUpDateView) {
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
            if (data == null) {
                if (isUpDateView) {
                    pvActive.startAnimate(pvActive.getProgress(), 0.0f);
                    Logy.d("Walk 更新步数2: data ==null" + 0);
                    tvStep.setText("0");
                }
                tvStartTime.setText(getString(R.string.start_time, "--"));
                tvEndTime.setText(getString(R.string.end_time_s, "--"));
                txtCalo.setText("--");
                txtSpeed.setText("--");
            } else {
                if (isUpDateView) {
                    BigDecimal daystep = new BigDecimal(data.step);
                    BigDecimal targetstep = new BigDecimal(AppArgs.getSportTarget());
                    double r = AppArgs.getSportTarget() > 0 ? daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue() : 0;
                    if (r > 1)
                        r = 1;
                    pvActive.startAnimate(pvActive.getProgress(), (float) r);
                    Logy.d("Walk 更新步数1: " + data.step);
                    tvStep.setText(String.valueOf(data.step));
                    txtCalo.setText(data.calories + "kcal");
                    // Speed is 3600 divided by data.speed with one decimal, e.g. a speed of 720
                    // shows "5.0km/h".
                    txtSpeed.setText(decimalFormat.format((float) 3600 / data.speed) + "km/h");

                    // Keeps the text after the first space and drops everything from the last
                    // colon, so a part "08:15:30" shows as "08:15".
                    if (!TextUtils.isEmpty(data.startTime)) {
                        String st = data.startTime.split(" ")[1];
                        String et = data.endTime.split(" ")[1];
                        tvStartTime.setText(getString(R.string.start_time, st.substring(0, st.lastIndexOf(":"))));
                        tvEndTime.setText(getString(R.string.end_time_s, et.substring(0, et.lastIndexOf(":"))));

                    }
                }
            }

            // Reapplies viewState after each repaint, which also brings rlDash back if the picker
            // had hidden it.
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
        // Clearing the flag first stops late async results from repainting the detached layout.
        hasCreatedView = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.tv_today, R.id.icon_search, R.id.bt_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                // Jumps to now, reloads, and closes the selector without reading the picker.
                currentDate = new Date();
                Logy.d("Walk 更新步数getData4");

                getData(currentDate, true);
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData pushes the picker's selection into the builder callback that sets
                // currentDate, so it must run before getData loads that day.
                timePickerView.returnData();
                timePickerView.dismiss();
                Logy.d("Walk 更新步数getData5");

                getData(currentDate, true);
                // falls through: closing the selector is shared with bt_close
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;

        }
    }

    /**
     * 还原界面状态
     */
    private void restoreViewState() {
        // Uses INVISIBLE rather than GONE, so rlDash keeps its space in the layout when hidden.
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 构造日期选择器
     */
    private void buildTimePicker() {
        // Builds a year, month and day picker drawn inside pickerContent rather than as a dialog,
        // opened at currentDate and limited to the range from startDate up to the moment it is
        // built.
        Calendar calendar = Calendar.getInstance();
        if (currentDate != null) {
            calendar.setTime(currentDate);
        } else {
            calendar.setTime(new Date());
        }
        Calendar endTDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 1, 0, 0, 0, 0);
        // The callback only stores the date; no load happens until icon_search runs getData.
        timePickerView = new TimePickerView.Builder(getContext(), (date, view) -> {
            currentDate = date;
        }).setDate(calendar)
                .setRangDate(startDate, endTDate).setBgColor(getResources().getColor(R.color.colorWhite)).isCyclic(true)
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
        // Ignored while the selector is already open; otherwise it syncs the picker to currentDate
        // and hides rlDash with GONE until a button calls restoreViewState.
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
        // Never returns null, falling back to now.
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {
        Logy.d("Walk 更新步数getData2");
        // Reloads the same day, while onSkipDate below resets to now first.
        getData(currentDate, true);
    }

    @Override
    public void onSkipDate() {
        currentDate = new Date();
        Logy.d("Walk 更新步数getData3");

        getData(currentDate, true);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Intents without an action are ignored; the unbind action only resets step, and the
            // next load of today then draws from the fetched model.
            if (TextUtils.isEmpty(action))
                return;

            switch (action) {
                case "com.rennotec.goldeneast.UNBIND_DEVICE":
                    step = -1;
                    break;
            }
        }
    };

    /**
     * Copied into today's model in getData whenever step is not -1.
     */
    int caloires;
    float distances;
    /**
     * Message 1 sends the current data to the observer again and does nothing if either is null;
     * the check runs after super.dispatchMessage, so any callback or handleMessage runs first.
     */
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

    /**
     * On "update_zero_time" the day resets to now and the picker is rebuilt so its start date and
     * upper limit move forward before the reload.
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

}
