/*
 * Shows one day's activity: a progress ring of steps against the sport target, a step count and a
 * calories line, plus a date picker for choosing the day. getData loads the day from DataRepo
 * through a reactive transformer. Live step counts from the device callback overwrite today's
 * display and are cached in steps, distances and caloires, so a later reload of today keeps them.
 * currentDate is the shared selected day: the picker, the today button, the date-skip listener and
 * the midnight broadcast all change it and then call getData. Every view update is guarded by
 * hasCreatedView, so data may arrive before onCreateView or after onDestroyView without touching
 * views.
 */
package com.rennotec.zw.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.data.DataRepo;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.device.SimpleDeviceCallback;
import com.rennotec.zw.model.StepModel;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.widget.ProgressView;
import com.rennotec.zw.util.DateSkipListener;
import com.rennotec.zw.util.Logy;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registered with MainActivity as a DateSkipListener from onCreate to onDestroy; the host activity
 * must be a MainActivity or the casts there fail.
 */
public class ActiveFragment extends Fragment implements DateChart, DateSkipListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.tvDailyTarget)
    TextView tvDailyCalo;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.cv_date_selector)
    RelativeLayout cvDateSelector;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.picker_content)
    FrameLayout pickerContent;
    @BindView(R.id.rl_dash)
    RelativeLayout rlDash;
    @BindView(R.id.pvActive)
    ProgressView pvActive;
    /**
     * Built in onCreateView and rebuilt by the midnight receiver; onStartSelectDate and the search
     * click use it without a null check.
     */
    private TimePickerView timePickerView;
    /**
     * 0 keeps the dashboard visible in restoreViewState and any other value hides it; here it is
     * only ever restored from saved state.
     */
    int viewState = 0;
    /**
     * The day being shown; it is saved as epoch millis under DATE and read back in both onCreate
     * and onCreateView.
     */
    Date currentDate = new Date();
    DataRepo dataRepo;
    /**
     * Last loaded or live-built model for currentDate; null when loading failed or the stored day
     * had no calories.
     */
    StepModel data;
    /**
     * Receives each loaded model, null on failure, and the debounced live model posted through
     * handler.
     */
    DataObserver<StepModel> observer;
    /**
     * Used to compare the requested day with TimeUtil.getCurrentDate() as strings in getData.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * On the unbind action, steps goes back to -1, so getData stops overriding today with the last
     * live values.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.rennotec.goldeneast.UNBIND_DEVICE":
                        steps = -1;
                        break;
                }
            }
        }
    };

    /**
     * 标记当前view是否被创建
     */
    boolean hasCreatedView;

    /**
     * 新建fragment实例
     */
    public static ActiveFragment getInstance() {
        Logy.d("步数准备 ActiveFragment getInstance() run ");
        return new ActiveFragment();
    }

    /**
     * 用于设置数据监听
     */
    public void setDataObserver(DataObserver<StepModel> listener) {
        // Only one observer is kept; a later call replaces the earlier one.
        this.observer = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataRepo = new DataRepo(AppApplication.INSTANCE);
        ((MainActivity)getActivity()).registerDateSkipListener(this);
        Logy.d("更新步数getData1");
        // getLong defaults to -1, so only a positive saved time replaces today's date.
        if (savedInstanceState != null && savedInstanceState.getLong("DATE", -1) > 0) {
            currentDate = new Date(savedInstanceState.getLong("DATE"));
        }
        // If this result lands before onCreateView, updateView does nothing and only data and the
        // observer are set; onCreateView later draws from data.
        getData(currentDate, true);
    }
    /**
     * The unbind receiver goes through LocalBroadcastManager and is removed in onDestroyView; the
     * update_zero_time receiver is registered on the context and removed in onDestroy through the
     * activity.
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
        ((MainActivity)getActivity()).unRegisterDateSkipListener(this);
        // Unregistering a receiver that is not registered throws, so any failure here is only
        // printed and destruction continues.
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
     * 从本地数据库获取数据
     */
    public void getData(Date time, boolean isUpDateView) {
        // The parent's date title is refreshed only while this fragment is visible, and then the
        // parent must be a MainFragment.
        if (isVisible()) {
            ((MainFragment)getParentFragment()).updateDateTitle();
        }

        if (dataRepo == null) {
            dataRepo = new DataRepo(AppApplication.INSTANCE);
        }
        dataRepo.getActiveData(time)
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(stepModel -> {//获取数据成功
                    // A model with zero or negative calories counts as no data: the thrown
                    // exception goes to the error lambda, which clears data, notifies null and
                    // shows zeros.
                    if (stepModel.calories <= 0) {
                        throw new Exception();
                    }
                    Logy.d("步数 获取活动数据成功: 时间 -> %s, \n %s", time, stepModel.toString());
                    this.data = stepModel;
                    // For today, once a live value has arrived (steps is not -1), the stored
                    // calories and distance are replaced with the cached live ones and the live
                    // step count is drawn; any other day, or today before live data, shows the
                    // stored model.
                    if(dateFormat.format(time).equals(TimeUtil.getCurrentDate()) && steps != -1){
                        stepModel.calories=caloires;
                        stepModel.distance=distances;
                        updateTodayView(steps);
                    }else {
                        updateView(isUpDateView);
                    }

                    // The observer receives the model after any live override above.
                    if (observer != null) {
                        observer.onGetData(stepModel);
                    }
                }, throwable -> {//获取数据失败
                    //打印异常
                    throwable.printStackTrace();
                    if (observer != null) {
                        observer.onGetData(null);//通知没有数据
                    }
                    this.data = null;
                    updateView(isUpDateView);//更新视图
                    Logy.w("获取当日活动数据失败");
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate and onCreateView read back.
        outState.putLong("DATE", currentDate.getTime());
        outState.putInt("STATE", viewState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_active, container, false);
        ButterKnife.bind(this, contentView);
        if (savedInstanceState != null) {
            if (savedInstanceState.getLong("DATE", -1) > 0) {
                currentDate = new Date(savedInstanceState.getLong("DATE"));
            }
            // getInt returns 0 when STATE is absent, which keeps the dashboard visible.
            viewState = savedInstanceState.getInt("STATE");
        }
        hasCreatedView = true;
        Logy.d("更新步数 onCreateView run");

        // Draws whatever data holds now; if the load started in onCreate has not finished, this
        // shows zeros until its result arrives.
        updateView(true);
        buildTimePicker();
        // The callback is reset and registered for each new view; onDestroyView unregisters it.
        deviceCallback.reset();
        DeviceDelegateImpl.getInstance(getActivity()).registerRealTimeCallback(deviceCallback);
        registerBroadcast();
        return contentView;
    }

    /**
     * millisInFuture equals the interval, so each run ticks once at start and finishes after 100
     * seconds; onFinish starts it again, giving one real-time data request about every 100
     * seconds, skipped while the device is disconnected or syncing.
     */
    private CountDownTimer realTimer = new CountDownTimer(100000, 100000) {
        @Override
        public void onTick(long l) {
            if (HardSdk.getInstance().isDevConnected()&&!HardSdk.getInstance().isSyncing()) {
                Logy.d("onTick  getRealData");
                HardSdk.getInstance().noticeRealTimeData();
            }
        }

        @Override
        public void onFinish() {
            realTimer.start();
        }
    };
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started with the view and cancelled in onDestroyView.
        realTimer.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        Logy.d("更新步数 onResue");
    }


    /**
     * Latest live values from deviceCallback; -1 means none since creation or since the device was
     * unbound, which makes getData show stored data for today.
     */
    int steps = -1;
    float distances;
    int caloires;

    /**
     * 更新视图显示，单独处理今天
     *
     */
    private void updateTodayView(int steps) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            if (data != null) {
                Logy.d(" 步数 updateTodayView data：" + data.steps);
                if (data.steps == -1) data.steps = 0;

            }
            // The parameter shadows the field, so mapping -1 to 0 changes only what is drawn, not
            // the cached steps.
            if (steps == -1) {
                steps = 0;
            }
            BigDecimal bigDecimalData1 = new BigDecimal(steps);
            BigDecimal bigDecimalData = new BigDecimal(AppArgs.getSportTarget() > 0 ? AppArgs.getSportTarget() : 1);
            // Progress is steps / sport target (1 when no target is set), rounded to 2 places and
            // capped at 1.0.
            double r = bigDecimalData1.divide(bigDecimalData, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Example: 4500 steps with a target of 8000 gives 0.5625, rounded to 0.56; 12000 steps
            // gives 1.50, capped to 1.0; with no target the divisor is 1, so any positive count
            // fills the ring.
            if (r > 1.0) r = 1.0;
            pvActive.startAnimate(pvActive.getProgress(), (float) r);
            Logy.d("更新步数1: " + steps);
            tvStep.setText(String.valueOf(steps));
            // data already carries the live calories, which getData copied in before calling this
            // method.
            if (data != null) {
                tvDailyCalo.setText(getString(R.string.daily_calories, data.calories));
            }
            restoreViewState();
        }
    }
    /**
     * 更新视图显示
     *
     */
    private void updateView(boolean isUpDateView) {
        if (hasCreatedView) {
            if (AppArgs.getSportTarget() > 0) {
                iconSearch.setImageResource(R.drawable.yundongchakanzheyitianqueren);
            }
            // Calories are refreshed on every call, but the ring and step count below change only
            // when isUpDateView is true, so the reload from onDataChanged leaves them as last
            // drawn.
            tvDailyCalo.setText(getString(R.string.daily_calories, data != null ? data.calories : 0));
            if (data != null) {
                Logy.d(" 步数 updateView data：" + data.steps);
                // The -1 count is normalized to 0 on the model itself, so the observer and later
                // draws also see 0.
                if (data.steps == -1) data.steps = 0;

            }

            //如果data不为空，则更新数据显示
            if (data != null) {
                if(isUpDateView){
                    BigDecimal bigDecimalData1 = new BigDecimal(data.steps);
                    BigDecimal bigDecimalData = new BigDecimal(AppArgs.getSportTarget() > 0 ? AppArgs.getSportTarget() : 1);
                    double r = bigDecimalData1.divide(bigDecimalData, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (r > 1.0) r = 1.0;
                    pvActive.startAnimate(pvActive.getProgress(), (float) r);
                    Logy.d("更新步数1: " + data.steps);
                    tvStep.setText(String.valueOf(data.steps));
                }
            } else {
                // With no data the ring animates back to 0 and the count reads 0.
                if(isUpDateView){
                    pvActive.startAnimate(pvActive.getProgress(), 0);
                    Logy.d("更新步数2: data ==null" + 0);
                    tvStep.setText(String.valueOf(0));
                }
            }
            restoreViewState();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 当调用detach时，标签为未创建，但fragment的实例仍然存在
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logy.d("步数准备 ActiveFragment onDestroyView run");
        realTimer.cancel();
        DeviceDelegateImpl.getInstance(getContext()).unRegisterRealTimeCallback(deviceCallback);
        // Once this is false, late getData results and updateView calls no longer touch the
        // released views.
        hasCreatedView = false;
        // Only the local unbind receiver is removed here; the update_zero_time receiver stays
        // registered until onDestroy.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.bt_close, R.id.icon_search, R.id.tv_today})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Jumps to today, reloads with a full redraw and closes the selector.
            case R.id.tv_today:
                currentDate = new Date();
                Logy.d("更新步数getData4");
                getData(currentDate,true);
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
            case R.id.icon_search:
                // returnData passes the picked date to the picker's selection callback, which sets
                // currentDate before getData reads it.
                timePickerView.returnData();
                timePickerView.dismiss();
                Logy.d("更新步数getData5");
                getData(currentDate,true);
            // Without a break, the search case runs on into this one, so searching also hides the
            // selector and restores the dashboard.
            case R.id.bt_close:
                cvDateSelector.setVisibility(View.GONE);
                restoreViewState();
                break;
        }
    }


    /**
     * 隐藏或显示 自定状态
     */
    private void restoreViewState() {
        // Called after each redraw and when the selector closes, bringing back the dashboard that
        // onStartSelectDate set to GONE.
        if (viewState == 0) {
            rlDash.setVisibility(View.VISIBLE);
        } else {
            rlDash.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 构建时间选择器构建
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
        // Calendar months are zero-based and day 0 rolls back one day, so with a lenient calendar
        // this is 31 January 2017, the earliest selectable day; the latest is now, taken when the
        // picker is built.
        startDate.set(2017, 1, 0, 0, 0, 0);

        timePickerView = new TimePickerView
                .Builder(getContext(), (date, view) -> {//选中事件回调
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


    /**
     * DateChart 接口回调，显示时间选择控件
     */
    @Override
    public void onStartSelectDate() {
        // A second request while the selector is already open is ignored.
        if (cvDateSelector.getVisibility() == View.VISIBLE) return;
        Calendar calendar = Calendar.getInstance();

        if (currentDate != null) {
            calendar.setTime(currentDate);
        } else {
            calendar.setTime(new Date());
        }

        //设置显示的Item
        timePickerView.setDate(calendar);
        // The dashboard is hidden while picking; restoreViewState shows it again when the selector
        // closes.
        rlDash.setVisibility(View.GONE);

        cvDateSelector.setVisibility(View.VISIBLE);
        timePickerView.show(false);
    }

    @Override
    public Date getCurrentDate() {
        // Falls back to the current time when no date is set, so callers never receive null.
        return currentDate == null ? new Date() : currentDate;
    }

    @Override
    public void onDataChanged() {
        Logy.d("更新步数getData2");
        // Passing false refreshes data and the calories line but leaves the ring and step count as
        // they are.
        getData(currentDate,false);
    }

    @Override
    public void onSkipDate() {
        currentDate = new Date();
        Logy.d("更新步数getData3");
        getData(currentDate,true);
    }

    /**
     * Live values are cached even when another day is shown, so a later getData for today draws
     * them.
     */
    private SimpleDeviceCallback deviceCallback = new SimpleDeviceCallback() {
        /**
         * 步数数据发生实时变化时，更新UI
         *
         * @param step   步数
         * @param distance 运动距离
         * @param calories 卡路里
         * @param finish_status
         */
        @Override
        public void onStepChanged(int step, float distance, int calories, boolean finish_status) {
            super.onStepChanged(step, distance, calories, finish_status);
            Logy.wtf("步数发生实时变化：" + step + " 距离：" + distance + " 卡路里:" + calories);
            steps =step;
            distances=distance;
            caloires=calories;
            // The screen and data are patched only while today is selected. Each change removes
            // the pending message before posting a new one, so the observer is told once, one
            // second after the last change: three changes 200 ms apart give one notification about
            // 1 s after the third.
            if (TimeUtil.isToday(currentDate.getTime())) {
                BigDecimal bigDecimalData1 = new BigDecimal(step);
                BigDecimal bigDecimalData = new BigDecimal(AppArgs.getSportTarget() > 0 ? AppArgs.getSportTarget() : 1);
                double r = bigDecimalData1.divide(bigDecimalData, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (r > 1.0) r = 1.0;
                pvActive.startAnimate(pvActive.getProgress(), (float) r);
                Logy.d("更新步数3: " + step);
                tvStep.setText(String.valueOf(step));
                tvDailyCalo.setText(getString(R.string.daily_calories, caloires));
                // Example: r = 0.56 gives "56%" and r = 0.05 gives "05%".
                final String activePercent = String.format(Locale.CHINA, "%02d%%", (int) (100 * r));
                if (data == null) {
                    // With no loaded model a new one is dated today, so the observer still has a
                    // model to receive.
                    data = new StepModel();
                    data.date = (TimeUtil.getCurrentDate());
                }
                data.distance=(distance);
                data.calories=(calories);
                Logy.d("进入了SimpleDeviceCallback data: " + data);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * 当实时数据发生变化时调用
     * UI需要做更新
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Sends data as it stands at delivery time, so the observer sees the latest live
            // patch.
            if(msg.what == 1 && data!= null && observer != null){
                observer.onGetData(data);
            }
        }
    };



    /**
     * Resets to the new day and rebuilds the picker so its range ends at the new current time
     * before reloading.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logy.d("ActiveFragment 零点 收到了跨点广播");
            currentDate = new Date();
            buildTimePicker();//生成时间选择控件

            getData(currentDate,true);

        }
    };
}
