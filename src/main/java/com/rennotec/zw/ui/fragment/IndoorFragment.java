/*
 * Shows one day's indoor exercise summary (step ring, step count, calories, start and end times)
 * and lets the user choose the day with an embedded year-month-day picker. A date reaches
 * currentDate from the picker, the today button, host callbacks or the day-rollover broadcast;
 * getData then loads that day's record asynchronously, stores it in data, redraws, and hands it to
 * the observer. Because loads can finish before the view exists or after it is gone, every view
 * update checks hasCreatedView. The host must be a MainActivity, and while visible the parent must
 * be a MainFragment.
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

/**
 * The overridden date callbacks further down are the entry points the host uses to open the
 * picker, read the shown date and request reloads.
 */
public class IndoorFragment extends Fragment implements DateChart, DateSkipListener {

    @BindView(R.id.pvActive)
    ProgressView pvActive;

    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.cv_date_selector)
    RelativeLayout cvDateSelector;
    @BindView(R.id.picker_content)
    FrameLayout pickerContent;
    @BindView(R.id.rl_dash)
    RelativeLayout rlDash;

    /**
     * 布局状态
     * 0：仪表盘
     * 1：日历
     */
    int viewState = 0;
    /**
     * 选中的日期
     */
    Date currentDate =new Date();

    private TimePickerView timePickerView;
    /**
     * Latest loaded record for currentDate; set to null after a failed or empty load, and read by
     * both update methods and the handler.
     */
    ExerciseData data;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    /**
     * True only between onCreateView and onDestroyView; the load started in onCreate can complete
     * with no view, so every view-touching path checks this first.
     */
    boolean hasCreatedView; //用来判断当view被回收
    DataObserver<ExerciseData> observer;
    DataRepo dataRepo;
    /**
     * Live step count for today; -1 means none is held, so getData shows the stored record
     * instead. The unbind broadcast sets it back to -1.
     */
    int step = -1;
    /**
     * Copied into today's model in getData together with step, replacing the stored values.
     */
    int caloires;
    float distances;

    public static IndoorFragment getInstance() {
        Logy.d("步数准备 ActiveFragment getInstance() run ");
        return new IndoorFragment();
    }

    /**
     * Local-bus receiver, registered in registerBroadcast and removed in onDestroyView.
     */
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
     * A message with what == 1 re-sends the last loaded data to the observer; any other message,
     * or a null data or observer, does nothing beyond normal dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1 && data != null && observer != null) {
                observer.onGetData(data);
            }
        }
    };


    public void setDataObserver(DataObserver<ExerciseData> listener) {
        this.observer = listener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so the load below can start before any view exists; getData recreates it if
        // it is still null.
        dataRepo = new DataRepo(AppApplication.INSTANCE);

        ((MainActivity) getActivity()).registerDateSkipListener(this);

        Logy.d("Indoor 更新步数getData1");
        // Using -1 as the default means a missing key fails the > 0 test and currentDate stays at
        // now.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        // The load starts before the view is built; updateView skips drawing until hasCreatedView
        // is true, and onCreateView then redraws from whatever data holds.
        getData(currentDate, true);

    }

    /**
     * The unbind receiver goes on the local bus and the rollover receiver on the context; the
     * first is removed in onDestroyView, the second in onDestroy through the activity.
     */
    private void registerBroadcast() {
        if (getContext() == null) return;
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.rennotec.goldeneast.UNBIND_DEVICE"); //广播解绑
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
        IntentFilter intentFilter = new IntentFilter("update_zero_time");
        getContext().registerReceiver(receiver,intentFilter);

    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).unRegisterDateSkipListener(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch lets destruction continue in that case.
        try {
            if (receiver != null) {
                if(getActivity()!=null)
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Loads the record for time through DataRepo on the async transformer, then stores it, redraws
     * and notifies the observer; isUpDateView decides whether the ring, step text and times are
     * rewritten.
     */
    public void getData(final Date time, final boolean isUpDateView) {
        // The title is only refreshed while visible, and the cast needs the parent fragment to be
        // a MainFragment.
        if (isVisible()) {
            ((MainFragment) getParentFragment()).updateDateTitle();
        }
        if (dataRepo == null) {
            dataRepo = new DataRepo(AppApplication.INSTANCE);
        }
        dataRepo.getSportData(time, 4)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(stepModel -> {
                    // A record with zero or negative steps counts as failure: throwing sends
                    // control to the error branch, which clears data and shows the placeholders.
                    if (stepModel.step <= 0) throw new Exception();
                    Logy.d("步数 获取活动数据成功: 时间 -> %s, \n %s", time, stepModel.toString());
                    data = stepModel;
                    // For today with a live count held, the live step, calories and distance
                    // replace the stored ones; e.g. a live step of 1200 is drawn even when the
                    // record holds fewer.
                    if (dateFormat.format(time).equals(TimeUtil.getCurrentDate()) && step != -1) {
                        stepModel.calories = caloires;
                        stepModel.distance = distances;
                        updateTodayView(step);
                    } else {
                        updateView(isUpDateView);
                    }

                    // The observer gets the model after the live values were copied into it.
                    if (observer != null) observer.onGetData(stepModel);

                }, throwable -> {
                    throwable.printStackTrace();
                    // The observer receives null on failure so it can clear its own display.
                    if (observer != null) observer.onGetData(null);
                    data = null;
                    updateView(isUpDateView);
                    Logy.w("获取当日活动数据失败");
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate and onCreateView; STATE restores whether the dashboard is shown.
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_indoor, container, false);
        ButterKnife.bind(this, contentView);
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0) {
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            }
            // getInt falls back to 0, the dashboard state, when the key is absent.
            viewState = savedInstanceState.getInt("STATE");
        }
        hasCreatedView = true;
        Logy.d("Indoor 更新步数 onCreateView run");
        // Draws from data if the load from onCreate already finished, otherwise placeholders that
        // the later load callback replaces.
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
        Logy.d("Indoor 更新步数 onResue");
    }

    /**
     * 更新当日实时的界面
     *
     */
    private void updateTodayView(int step) {
        // The step parameter shadows the field; calories and times are not touched here, they stay
        // as last drawn.
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0)
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            if (data != null) {
                Logy.d("室内跑步 步数 updateTodayView data："+data.step);
                // Turns a -1 step in the stored record into 0 so later draws show 0.
                if (data.step == -1) data.step = 0;
            }
            if(step == -1){
                step = 0;
          }
                BigDecimal daystep = new BigDecimal(step);
                BigDecimal targetstep = new BigDecimal(1);
                // Dividing by 1 at scale 2 makes r the step count itself, so 0 steps gives an
                // empty ring and any count of 1 or more is clamped to a full one.
                double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (r > 1) {
                    r = 1;
                }
                // Animates from the ring's current progress, so a reload moves from where it is
                // instead of restarting at zero.
                pvActive.startAnimate(pvActive.getProgress(), (float) r);
            Logy.d("Indoor 更新步数1: "+ step);
                tvStep.setText(String.valueOf(step));
                restoreViewState();
            }
        }

    /**
     * 布局初始化
     */

    private void updateView(boolean isUpDateView) {
        if (hasCreatedView) {

            if (AppArgs.getSportTarget() > 0)
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);

            if (data != null) {

                Logy.d(" 步数 updateView data："+data.step);

                // Normalises -1 in the record to 0 before it is drawn or divided.
                if (data.step == -1) data.step = 0;
            }

               if (data != null) {
                   if(isUpDateView){
                       BigDecimal daystep = new BigDecimal(data.step);
                       BigDecimal targetstep = new BigDecimal(1);
                       double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                       if (r > 1) {
                           r = 1;
                       }
                       pvActive.startAnimate(pvActive.getProgress(), (float) r);
                       Logy.d("Indoor 更新步数1: "+ data.step);
                       tvStep.setText(String.valueOf(data.step));
                       // Calories are rewritten only together with the ring and steps, when
                       // isUpDateView is true.
                       txtCalo.setText(getString(R.string.daily_calories, data.calories));

                       // Times need a non-empty startTime and are read as "date time": the part
                       // after the first space loses its last colon section, e.g. "08:30:15"
                       // becomes "08:30".
                       if (!TextUtils.isEmpty(data.startTime)) {
                           String st = data.startTime.split(" ")[1];
                           String et = data.endTime.split(" ")[1];
                           tvStartTime.setText(getString(R.string.start_time, st.substring(0, st.lastIndexOf(":"))));
                           tvEndTime.setText(getString(R.string.end_time_s, et.substring(0, et.lastIndexOf(":"))));
                       }
                   }

        } else {
                   if(isUpDateView){
                       pvActive.startAnimate(pvActive.getProgress(), 0);
                       Logy.d("Indoor 更新步数2: data ==null0");
                       tvStep.setText("0");
                   }
                   tvStartTime.setText(getString(R.string.start_time, "--"));
                   tvEndTime.setText(getString(R.string.end_time_s, "--"));
                   txtCalo.setText("--");

        }
            // Reapplies viewState because the date selector may have hidden the dashboard.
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
        // Cleared before the receiver is removed so late load results stop redrawing.
        hasCreatedView = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);

    }

    @OnClick({R.id.tv_today, R.id.icon_search, R.id.bt_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            // Jumps to now, reloads and closes the selector.
            case R.id.tv_today:
                currentDate = new Date();
                Logy.d("Indoor 更新步数getData4");
                getData(currentDate, true);
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData passes the picker's selection to the callback set in buildTimePicker,
                // which updates currentDate before the reload below.
                timePickerView.returnData();
                timePickerView.dismiss();
                Logy.d("Indoor 更新步数getData5");
                getData(currentDate, true);
            // No break above, so after a search control falls through and closes the selector like
            // the close button.
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);

                restoreViewState();
                break;
        }
    }


    /**
     * viewState 0 shows the dashboard; any other value makes it INVISIBLE, keeping its space,
     * whereas onStartSelectDate hides it with GONE.
     */
    private void restoreViewState() {
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
        }
    }

    DecimalFormat decimalFormat = new DecimalFormat("0.0");


    /**
     * Rebuilt on each view creation and at day rollover so the upper bound, taken as now, stays
     * current.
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
        // Calendar months start at 0 and day 0 rolls back to the previous month's last day, so the
        // earliest selectable day is the last day of the first month of that year.
        startDate.set(2017, 1, 0, 0, 0, 0);
        // Selecting only stores currentDate; nothing loads until the search icon is clicked.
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
        // Ignored while the selector is already open, so an ongoing choice isn't reset.
        if (cvDateSelector.getVisibility() != View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            if (currentDate != null) {
                calendar.setTime(currentDate);
            } else {
                calendar.setTime(new Date());
            }

            // Syncs the picker to the shown date before opening it over the hidden dashboard.
            timePickerView.setDate(calendar);
            rlDash.setVisibility(View.GONE);
            cvDateSelector.setVisibility(View.VISIBLE);

            timePickerView.show(false);
        }
    }


    @Override
    public Date getCurrentDate() {
        // Never returns null: a missing date falls back to now.
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {
        Logy.d("Indoor 更新步数getData2");
        // Reloads the shown date, not today, and redraws fully.
        getData(currentDate, true);
    }

    @Override
    public void onSkipDate() {
        // Returns to today before reloading.
        currentDate = new Date();
        Logy.d("Indoor 更新步数getData3");
        getData(currentDate, true);
    }


    /**
     * Handles the update_zero_time action: the picker is rebuilt so its end bound moves to the new
     * day, then today's record loads.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logy.d("ActiveFragment 零点 收到了跨点广播");
            currentDate = new Date();
            buildTimePicker();
            getData(currentDate, true);
        }
    };
    }
