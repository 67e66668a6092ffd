/*
 * Shows one day's swim record as a progress ring plus count, laps, speed and start/end times, and
 * lets the user pick the day with an inline date picker. getData loads the record for currentDate
 * from DataRepo, stores it in data, hands it to the optional observer and calls updateView, which
 * draws only while hasCreatedView is true. Loads are started from onCreate, the today and search
 * buttons, the DateChart/DateSkipListener callbacks and a day-rollover broadcast. The hosting
 * activity must be a MainActivity and the parent fragment a MainFragment, since both are cast
 * directly.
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
import com.rennotec.zw.model.SwimData;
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

public class SwimFragment extends Fragment implements DateChart, DateSkipListener {
    @BindView(R.id.tvStep)
    TextView tvCount;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.pvActive)
    ProgressView pvActive;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.cv_date_selector)
    RelativeLayout cvDateSelector;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.picker_content)
    FrameLayout pickerContent;
    @BindView(R.id.rl_dash)
    RelativeLayout rlDash;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private TimePickerView timePickerView;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.txtSpeed)
    TextView txtSpeed;


    /**
     * 0 shows the dashboard area and any other value hides it; it is only read back from the saved
     * state bundle.
     */
    int viewState = 0;
    /**
     * Gates every view access, because getData's callbacks can arrive before onCreateView or after
     * onDestroyView.
     */
    boolean hasCreatedView;
    Date currentDate = new Date();
    DataObserver<SwimData> observer;
    DataRepo dataRepo;
    SwimData data;
    /**
     * -1 means no override; getData only replaces today's calories and distance when this is not
     * -1, and an unbind broadcast resets it.
     */
    int calo=-1;
    /**
     * Used only to test whether a requested day is today, by comparing its text with
     * TimeUtil.getCurrentDate().
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    float distances;
    int caloires;


    public static SwimFragment getInstance() {
        Logy.d("步数准备 ActiveFragment getInstance() run ");
        return new SwimFragment();
    }

    public void setDataObserver(DataObserver<SwimData> listener) {
        this.observer = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is built on the application context, so it does not hold on to the
        // activity.
        dataRepo = new DataRepo(AppApplication.INSTANCE);


        ((MainActivity) getActivity()).registerDateSkipListener(this);

        Logy.d("Swim 更新步数getData1");
        // A saved timestamp of 0 or less, or a missing one, keeps currentDate at the current time.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        // Loads before any view exists, so updateView draws nothing here. The result stays in data
        // until onCreateView draws it, or until a later result arrives once the view is up.
        getData(currentDate, true);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {


                    // Unbinding drops the calorie override, so the next load for today shows the
                    // repository values.
                    case "com.rennotec.goldeneast.UNBIND_DEVICE":
                        //解绑设备
                        calo = -1;
                        break;


                }
            }
        }
    };

    // Re-delivers the current data to the observer on message 1
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Does nothing until a load has succeeded and an observer has been set.
            if (msg.what == 1 && data != null && observer != null) {
                observer.onGetData(data);
            }
        }
    };

    /**
     * 注册广播
     */

    private void registerBroadcast() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rennotec.goldeneast.UNBIND_DEVICE");

            // The unbind action arrives through LocalBroadcastManager, while update_zero_time
            // below uses a system-wide registration. They are unregistered separately, in
            // onDestroyView and onDestroy.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);


            IntentFilter intentFilter = new IntentFilter("update_zero_time");
            getContext().registerReceiver(receiver, intentFilter);

        }

    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).unRegisterDateSkipListener(this);
        // The catch keeps a failed unregister, for example a receiver that was never registered,
        // from stopping super.onDestroy.
        try {
            if (receiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * isUpDateView decides whether updateView redraws the ring, count, laps, speed and times, or
     * only the fallback fields.
     */
    public void getData(Date time, boolean isUpDateView) {
        if (isVisible()) {
            ((MainFragment) getParentFragment()).updateDateTitle();
        }
        // Created lazily in case this runs before onCreate has set the repository.
        if (dataRepo == null) {
            dataRepo = new DataRepo(AppApplication.INSTANCE);
        }
        dataRepo.getSwimData(time)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(stepModel -> {

                            // A record with zero or negative duration counts as no swim: throwing
                            // sends it to the error branch, which clears data and shows
                            // placeholders.
                            if (stepModel.duration <= 0) {
                                throw new Exception();
                            }
                            Logy.d("步数 获取活动数据成功: 时间 -> %s, \n %s", time, stepModel.toString());
                            data = stepModel;
                            // Only today's record can take the override. For any other day, or
                            // when calo is -1, the caller's isUpDateView decides the redraw.
                            if (dateFormat.format(time).equals(TimeUtil.getCurrentDate())) {
                                if (calo != -1) {

                                    stepModel.calories = caloires;
                                    stepModel.distance = distances;

                                    // The override path always redraws fully, whatever the caller
                                    // passed.
                                    updateView(true);
                                } else {
                                    updateView(isUpDateView);
                                }
                            } else {
                                updateView(isUpDateView);
                            }
                            if (observer != null) {
                                observer.onGetData(stepModel);
                            }
                        },
                        throwable -> {
                            // On failure the observer receives null, so listeners also clear their
                            // display.
                            throwable.printStackTrace();
                            if (observer != null) {
                                observer.onGetData(null);
                            }
                            data = null;
                            updateView(isUpDateView);
                            Logy.w("获取当日活动数据失败");
                        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in both onCreate and onCreateView.
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_swim, container, false);
        // Binding must happen before updateView and buildTimePicker, which touch the bound views.
        ButterKnife.bind(this, contentView);
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0) {
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            }
            viewState = savedInstanceState.getInt("STATE");
        }

        hasCreatedView = true;
        Logy.d("Swim 更新步数 onCreateView run");
        // Draws whatever data an earlier load already stored, or placeholders if none has arrived
        // yet.
        updateView(true);
        buildTimePicker();
        // Registered on every view creation. The local receiver is released in onDestroyView, the
        // system one only in onDestroy.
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

        Logy.d("Swim 更新步数 onResue");

    }


    /**
     * Like updateView, but the ring is driven by calo instead of the record's duration. A calo of
     * -1 gives r = -1, which the cap above 1 leaves unchanged.
     */
    private void updateTodayView(final int step) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d("游泳 步数 updateTodayView data：" + data.distance);
                // A distance of -1 in the record is rewritten to 0 in place, so the stored object
                // itself changes.
                if (data.distance == -1) {
                    data.distance = 0f;
                }

            }
            int targetStep = step;
            if (targetStep == -1) {
                targetStep = 0;
            }
            // Dividing by 1 with scale 2 only rounds half-up to two decimals. For example, 0.456
            // becomes 0.46.
            BigDecimal daystep = new BigDecimal(calo);
            BigDecimal targetstep = new BigDecimal(1);
            double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (r > 1) {
                r = 1;
            }
            pvActive.startAnimate(pvActive.getProgress(), (float) r);

            Logy.d("Swim 更新步数1: " + step);
            if (data != null) {
                tvCount.setText(data.swimCount);
            }

            restoreViewState();
        }

    }


    /**
     * With no record, the ring and count are reset only when isUpDateView is true, but the times,
     * laps and speed always fall back to "--".
     */
    private void updateView(boolean isUpDateView) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);

            }
            if (data != null) {
                Logy.d(" 步数 updateView data：" + data.distance);
                if (data.distance == -1) {
                    data.distance = 0f;
                }

            }

            if (data != null) {
                if (isUpDateView) {
                    // Dividing by 1 only rounds to two decimals, and the result is capped at 1. A
                    // duration of 45 gives 45.00, which becomes 1, so any duration of at least 1
                    // fills the ring.
                    BigDecimal daystep = new BigDecimal(data.duration);
                    BigDecimal targetstep = new BigDecimal(1);
                    double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (r > 1) {
                        r = 1;
                    }
                    pvActive.startAnimate(pvActive.getProgress(), (float) r);

                    Logy.d("Swim 更新步数1: " + data.distance + " 卡路里： " + data.calories);
                    tvCount.setText(data.swimCount + "");
                    txtCalo.setText(data.lapsNum + getString(R.string.count));
                    // The division is in float, so a speed of 0 gives Infinity, which
                    // DecimalFormat prints instead of throwing. A speed of 1800 prints "2.0km/h".
                    txtSpeed.setText(decimalFormat.format( 3600f / data.speed) + "km/h");
                    if (!TextUtils.isEmpty(data.startTime)) {
                        // Takes the part after the first space and drops everything from its last
                        // colon, so a time part of "08:15:30" is shown as "08:15". endTime is
                        // split without its own empty check.
                        String st = data.startTime.split(" ")[1];
                        String et = data.endTime.split(" ")[1];
                        tvStartTime.setText(getString(R.string.start_time, st.substring(0, st.lastIndexOf(":"))));
                        tvEndTime.setText(getString(R.string.end_time_s, et.substring(0, et.lastIndexOf(":"))));
                    }

                }
            } else {
                if (isUpDateView) {
                    pvActive.startAnimate(pvActive.getProgress(), 0f);

                    Logy.d("Swim 更新步数2: data ==null" + 0);
                    tvCount.setText("" + 0);
                }
                tvStartTime.setText(getString(R.string.start_time, "--"));
                tvEndTime.setText(getString(R.string.end_time_s, "--"));
                txtCalo.setText("--");
                txtSpeed.setText("--");
            }


            // Each redraw re-applies the dashboard visibility, since onStartSelectDate hides it.
            restoreViewState();
        }
    }

    /**
     * Subclasses can override this for initialization code that may need to be
     * run after {@link #onCreate} completes but before any saved state has been
     * restored in to the view hierarchy. <em>Note: State is not restored until
     * after {@link #onStart()}.</em>
     * <p>
     * <p class="caution"><strong>Prefer
     * {@link #onViewCreated(View, Bundle)}</strong> for most initialization
     * since it offers a more complete lifecycle event guarantee.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logy.d("步数准备 ActiveFragment onDestroyView run");
        // From here on, updateView ignores late results instead of touching the released views.
        hasCreatedView = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);


    }

    @OnClick({R.id.icon_search, R.id.bt_close, R.id.tv_today})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Jumps to today, loads it and closes the selector without reading the picker.
            case R.id.tv_today:
                currentDate = new Date();
                Logy.d("Swim 更新步数getData4");
                getData(currentDate, true);

                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData passes the picked date to the builder's select callback, which sets
                // currentDate before getData reads it.
                timePickerView.returnData();
                timePickerView.dismiss();
                Logy.d("Swim 更新步数getData5");
                getData(currentDate, true);

            // The search case has no break, so it continues here and also closes the selector.
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
        }
    }

    private void restoreViewState() {
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The picker shows year, month and day only. It opens on currentDate and allows days from its
     * fixed start up to the moment of building. Because of that, the day-rollover receiver
     * rebuilds it to move the end forward.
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
        // Month is zero-based and day 0 rolls back, in the lenient Calendar, to the last day of
        // the previous month.
        startDate.set(2017, 2 - 1, 0, 0, 0, 0);
        timePickerView = new TimePickerView.Builder(getContext(), (date, v) -> {

            // Selecting only stores the date; nothing loads until search is tapped.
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

    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    @Override
    public void onStartSelectDate() {
        // Does nothing while the selector is already open, so repeated requests do not reset the
        // picker position.
        if (cvDateSelector.getVisibility() != View.VISIBLE) {

            Calendar calendar = Calendar.getInstance();
            if (currentDate != null) {
                calendar.setTime(currentDate);
            } else {
                calendar.setTime(new Date());
            }
            timePickerView.setDate(calendar);
            // GONE hides the dashboard until restoreViewState runs after a load, a close or the
            // today button.
            rlDash.setVisibility(View.GONE);
            cvDateSelector.setVisibility(View.VISIBLE);
            timePickerView.show(false);
        }
    }

    /**
     * Never returns null: a null currentDate falls back to the current time.
     */
    @Override
    public Date getCurrentDate() {
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {
        Logy.d("Swim 更新步数getData2");
        getData(currentDate, true);
    }

    /**
     * Resets to the current day rather than moving relative to currentDate.
     */
    @Override
    public void onSkipDate() {
        currentDate = new Date();
        Logy.d("Swim 更新步数getData3");
        getData(currentDate, true);
    }


    /**
     * 更新日历相关
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新数据
            Logy.d("ActiveFragment 零点 收到了跨点广播");
            // Jumps to the new day, rebuilds the picker so its upper bound includes it, then
            // reloads.
            currentDate = new Date();
            buildTimePicker();
            getData(currentDate, true);
        }
    };



}
