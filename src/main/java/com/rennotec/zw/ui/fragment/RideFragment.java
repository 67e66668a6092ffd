/*
 * Shows one day's riding summary: a progress ring, distance, calories, average speed and start/end
 * times, with an inline date picker for choosing the day. getData loads the day's record through
 * DataRepo and stores it in data. It redraws the views when they exist and forwards the record, or
 * null on failure, to the DataObserver set by the parent. The selected day lives in currentDate
 * and is saved across recreation. The host MainActivity moves it through the DateSkipListener
 * callbacks, and a midnight broadcast moves it to the new day. Views are touched only while
 * hasCreatedView is true, because loads can start in onCreate before any view exists.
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

public class RideFragment extends Fragment implements DateChart, DateSkipListener {
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.cv_date_selector)
    RelativeLayout cvDateSelector;
    @BindView(R.id.picker_content)
    FrameLayout pickerContent;
    @BindView(R.id.rl_dash)
    RelativeLayout rlDash;
    @BindView(R.id.tvStep)
    TextView tvDistance;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.pvActive)
    ProgressView pvActive;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.txtSpeed)
    TextView txtSpeed;

    public static RideFragment getInstance() {
        Logy.d("步数准备 ActiveFragment getInstance() run ");

        return new RideFragment();
    }

    /**
     * Restored from the STATE key; restoreViewState hides the dashboard whenever it is not 0.
     */
    int viewState = 0;//0正常状态，1正在展示滑动列表
    /**
     * 当前日期
     */
    Date currentDate = new Date();

    DataRepo dataRepo;
    /**
     * Last record from getData, or null after a failed or zero-distance load; the handler and both
     * update methods read it.
     */
    ExerciseData data;
    /**
     * The value -1 disables the today override in getData; the unbind broadcast sets it back to
     * -1.
     */
    int calo = -1;
    private TimePickerView timePickerView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Registered with the local broadcast manager in onCreateView and unregistered in
     * onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.rennotec.goldeneast.UNBIND_DEVICE":
                        calo = -1;
                        break;
                }
            }
        }
    };
    /**
     * A message with what == 1 re-sends the cached record to the observer, but only when both
     * exist.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (data != null && observer != null)
                    observer.onGetData(data);
            }

        }
    };
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public void setDataObserver(DataObserver<ExerciseData> listener) {
        // Receives every loaded record, and null on failure; loads that finish before this is set
        // are not forwarded.
        observer = listener;
    }

    DataObserver<ExerciseData> observer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is built before the first load; getData also recreates it if it is
        // missing.
        dataRepo = new DataRepo(AppApplication.INSTANCE);
        ((MainActivity) getActivity()).registerDateSkipListener(this);

        Logy.d("Ride 更新步数getData1");

        // A saved DATE of -1 or less means nothing was saved, so the current time is kept.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        // This load can finish before the view exists, in which case updateView does nothing and
        // onCreateView later draws whatever data holds.
        getData(currentDate, true);
    }

    private void registerBroadcast() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rennotec.goldeneast.UNBIND_DEVICE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
            // The midnight receiver is registered on the context itself, not the local manager,
            // and is removed in onDestroy through the activity.
            IntentFilter intentFilter = new IntentFilter("update_zero_time");
            getContext().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).unRegisterDateSkipListener(this);
        // unregisterReceiver throws if the receiver was never registered, as when no context was
        // available in onCreateView; the exception is caught and printed.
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
     * Fetches type 7 sport data for the given day through ReactiveExecutor's async transformer.
     * isUpDateView is passed on to updateView and decides whether the ring and figures are
     * redrawn.
     */
    public void getData(final Date time, final boolean isUpDateView) {
        // The parent's date title is refreshed only while this fragment is visible; the parent
        // must be a MainFragment for the cast to hold.
        if (isVisible())
            ((MainFragment) getParentFragment()).updateDateTitle();
        if (dataRepo == null) dataRepo = new DataRepo(AppApplication.INSTANCE);
        dataRepo.getSportData(time, 7).compose(ReactiveExecutor.<ExerciseData>asyncTransformer())
                .subscribe(stepModel -> {
                            // Throwing in the success callback sends a ride with no distance into
                            // the error callback below, which clears data and shows placeholders.
                            if (stepModel.distance <= 0) {
                                throw new Exception();
                            }
                            Logy.d("步数 获取活动数据成功: 时间 -> %s, \n %s", time, stepModel.toString());
                            data = stepModel;
                            // For today, and only when calo is not -1, the record's calories and
                            // distance are replaced by the caloires and distances fields and the
                            // today view is drawn instead of updateView.
                            if (dateFormat.format(time).equals(TimeUtil.getCurrentDate()) && calo != -1) {
                                stepModel.calories = caloires;
                                stepModel.distance = distances;
                                updateTodayView(stepModel.calories);
                            } else {
                                updateView(isUpDateView);
                            }
                            // The observer gets the record after any today override.
                            if (observer != null) {
                                observer.onGetData(stepModel);
                            }
                        }
                        , throwable -> {
                            throwable.printStackTrace();
                            if (observer != null) {
                                observer.onGetData(null);
                            }
                            // Cleared before updateView so that it takes the null branch and shows
                            // dashes.
                            data = null;
                            {
                                updateView(isUpDateView);
                            }
                            Logy.w("获取当日活动数据失败");
                        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // DATE is read back in both onCreate and onCreateView; STATE only in onCreateView.
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);
    }

    /**
     * True between onCreateView and onDestroyView; loads that finish outside this window only
     * store data.
     */
    boolean hasCreatedView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ride, container, false);
        ButterKnife.bind(this, contentView);
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0)
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            viewState = savedInstanceState.getInt("STATE");
        }
        hasCreatedView = true;
        Logy.d("Ride 更新步数 onCreateView run");

        // Draws whatever data is already loaded, or placeholders; later loads redraw through
        // getData.
        updateView(true);
        // The picker is rebuilt with each view because it attaches to this view's pickerContent.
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
        Logy.d("Ride 更新步数 onResue");
    }

    int caloires;
    float distances;

    /**
     * Today-only variant of updateView that drives the ring from the passed value, which getData
     * supplies as calories. It does not set the calorie, speed or time views.
     */
    private void updateTodayView(int step) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d(" 骑行 步数 updateTodayView data：" + data.step);
                // A step of -1 is written back as 0 in the shared record.
                if (data.step == -1)
                    data.step = 0;
            }
            if (step == -1) {
                step = 0;
            }
            // The ratio divides by 1 at two decimals and is capped at 1: 0 gives an empty ring,
            // and 250 becomes 250.00, then 1, a full ring.
            BigDecimal daystep = new BigDecimal(step);
            BigDecimal targetstep = new BigDecimal(1);
            double  r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (r > 1) r = 1;
            pvActive.startAnimate(pvActive.getProgress(), (float) r);
            Logy.d("Ride 更新步数1: " + step);
            if (data != null) {
                // Writes data.calories, rounded half-up to two places, into tvDistance.
                BigDecimal bigDecimal = new BigDecimal(data.calories);
                float f = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                String distance = String.valueOf(f);
                tvDistance.setText(distance);
            }

            restoreViewState();
        }
    }

    /**
     * Redraws from data. With data and isUpDateView true it sets the ring, distance, calories,
     * speed and times, and with data and false it changes only the dashboard visibility. Without
     * data it always resets times, calories and speed to dashes, but resets the ring and distance
     * only when isUpDateView is true.
     */
    private void updateView(boolean isUpDateView) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d(" 步数 updateView data：" + data.step);
                if (data.step == -1)
                    data.step = 0;
            }
            if (data != null) {
                if (isUpDateView) {
                    // Ring fill is duration divided by 1 and capped at 1, so any duration of at
                    // least 1 fills the ring and 0 leaves it empty.
                    BigDecimal daystep = new BigDecimal(data.duration);
                    BigDecimal targetstep = new BigDecimal(1);
                    double r = daystep.divide(targetstep, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (r > 1) r = 1;
                    pvActive.startAnimate(pvActive.getProgress(), (float) r);
                    Logy.d("Ride 更新步数1: " + data.step);

                    float f = new BigDecimal(data.distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    String distance = String.valueOf(f);
                    tvDistance.setText(distance);

                    txtCalo.setText(data.calories + "kcal");
                    // Speed is shown as 3600 divided by data.speed to one decimal, e.g. speed 240
                    // gives 15.0km/h.
                    txtSpeed.setText(decimalFormat.format(3600.0f / data.speed) + "km/h");

                    // Both times are split on a space and the time part is cut at its last colon,
                    // so 08:15:30 shows as 08:15.
                    if (!TextUtils.isEmpty(data.startTime)) {
                        String st = data.startTime.split(" ")[1];
                        String et = data.endTime.split(" ")[1];
                        tvStartTime.setText(getString(R.string.start_time, st.substring(0, st.lastIndexOf(":"))));
                        tvEndTime.setText(getString(R.string.end_time_s, et.substring(0, et.lastIndexOf(":"))));
                    }
                }
            } else {
                if (isUpDateView) {
                    pvActive.startAnimate(pvActive.getProgress(), 0);
                    Logy.d("Ride 更新步数2: data ==null0");
                    tvDistance.setText("0");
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

        hasCreatedView = false;
        // Pairs with the local registration in registerBroadcast; the midnight receiver stays
        // registered until onDestroy.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Handles the today shortcut, the picker's confirm icon and the close button.
     */
    @OnClick({R.id.tv_today, R.id.icon_search, R.id.bt_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                currentDate = new Date();

                Logy.d("Ride 更新步数getData4");

                getData(currentDate, true);

                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData pushes the picker's choice into currentDate through the listener set
                // in buildTimePicker, before the reload below uses it.
                timePickerView.returnData();
                timePickerView.dismiss();

                Logy.d("Ride 更新步数getData5");

                getData(currentDate, true);
            // The icon_search case has no break and falls through here, so confirming also hides
            // the selector.
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
        }
    }

    /**
     * Sets dashboard visibility from viewState; it runs after every redraw and after the selector
     * closes.
     */
    private void restoreViewState() {
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
        }
    }


    private void buildTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (currentDate != null)
            calendar.setTime(currentDate);
        else
            calendar.setTime(new Date());
        Calendar endTDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, and day 0 is normalised to the last day of the previous
        // month. This is the earliest selectable day; the range ends at the moment the picker is
        // built.
        startDate.set(2017, 1, 0, 0, 0, 0);
        // Selecting only stores the date; the data is loaded when the confirm icon is clicked.
        timePickerView = new TimePickerView.Builder(getContext(), (date, view) -> {
            currentDate = date;
        })
                .setDate(calendar)
                .setRangDate(startDate, endTDate)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .isCyclic(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.default_time_picker,
                        v -> {
                        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDecorView(pickerContent)
                .isDialog(false)
                .build();
    }

    @Override
    public void onStartSelectDate() {
        if (cvDateSelector.getVisibility() != View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            if (currentDate != null)
                calendar.setTime(currentDate);
            else
                calendar.setTime(new Date());
            timePickerView.setDate(calendar);
            rlDash.setVisibility(View.GONE);
            cvDateSelector.setVisibility(View.VISIBLE);
            timePickerView.show(false);
        }

    }

    @Override
    public Date getCurrentDate() {
        // Falls back to now instead of returning null.
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {

        Logy.d("Ride 更新步数getData2");

        getData(currentDate, true);
    }

    @Override
    public void onSkipDate() {
        // Jumps back to today and reloads.
        currentDate = new Date();

        Logy.d("Ride 更新步数getData3");

        getData(currentDate, true);
    }

    /**
     * Midnight broadcast: moves to the new day and rebuilds the picker so that its end bound
     * includes that day.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Logy.d("ActiveFragment 零点 收到了跨0点广播");
            currentDate = new Date();
            buildTimePicker();
            getData(currentDate, true);
        }

    };
}
