/*
 * Shows, edits and saves the alarm list of a connected device. onCreate reads the clocks from the
 * device, maps each to an AlarmModel and fills alarmModelList, which the adapter and touch
 * listener share; index 0 is shown as a title row and the last index as an add row, with real
 * alarms between. Row taps open the detail screen, which writes back through updateAlarm; the add
 * row inserts a default alarm, and a swipe deletes one. saveAlarm strips the two placeholder rows,
 * converts the rest to Clock entries and sends them, and the device's reply reaches
 * onCallbackResult, which closes the screen through handler while two timers dismiss the wait
 * dialogs if no answer comes.
 */
package com.rennotec.zw.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.model.AlarmModel;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.AlarmAlertActivity;
import com.rennotec.zw.ui.BaseActivity;
import com.rennotec.zw.ui.view.LoadDataDialog;
import com.rennotec.zw.ui.widget.DividerDecoration;
import com.rennotec.zw.ui.widget.RecyclerTouchListener;
import com.rennotec.zw.util.Logy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmListFragment extends Fragment implements View.OnClickListener, IHardSdkCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;

    List<AlarmModel> alarmModelList;
    AlarmAdapter adapter;

    RecyclerTouchListener onTouchListener;

    /**
     * Formats the current clock time for a newly added alarm, e.g. 07:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Index j names the day for bit j of the repeat mask, so Mon is bit 0 (value 1) and Sun is bit
     * 6 (value 64); parseRepeat and getRepeat both rely on this order.
     */
    private final String[] weekNames = new String[]{
            "Mon",
            "Tue",
            "Wed",
            "Thu",
            "Fri",
            "Sat",
            "Sun"
    };

    public static AlarmListFragment getInstance() {
        return new AlarmListFragment();
    }

    LoadDataDialog mLoadDialog;
    LoadDataDialog mSaveDialog;

    /**
     * Each timer fires once, after 10 s for the load dialog and 15 s for the save dialog; the tick
     * interval equals the whole duration, so onTick has nothing to do.
     */
    private DismissDialogTimer timeoutTimer = new DismissDialogTimer(10 * 1000, 10 * 1000);
    private DismissDialogTimer timeoutSettingTimer = new DismissDialogTimer(15 * 1000, 15 * 1000);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two empty models stand in for the title and add rows, so the list shows both before the
        // device answers.
        alarmModelList = new ArrayList<>();
        alarmModelList.add(new AlarmModel());
        alarmModelList.add(new AlarmModel());


        mLoadDialog = new LoadDataDialog(getActivity(), "loadDialog");
        mLoadDialog.setCancelable(false);
        // The load dialog cannot be cancelled by the user; it closes when the read finishes or
        // fails, or when timeoutTimer fires after 10 s.
        mLoadDialog.show();
        timeoutTimer.start();

        mSaveDialog = new LoadDataDialog(getActivity(), "save");
        mSaveDialog.setCancelable(false);

        // getActivity is cast to AlarmAlertActivity, so the fragment must be hosted by that
        // activity.
        DeviceDelegateImpl.getInstance(getContext()).readClock(((AlarmAlertActivity) getActivity()).getAlarmType())
                .map(clocks -> {
                    List<AlarmModel> ms = null;

                    // A null or empty clock list maps to null, which the subscriber below takes as
                    // leaving the current list as it is.
                    if (clocks != null && clocks.size() > 0) {
                        ms = new ArrayList<>();

                        for (Clock clock : clocks) {
                            AlarmModel alarmModel = new AlarmModel();
                            alarmModel.time = clock.time;
                            alarmModel.name = clock.tip;
                            alarmModel.repeat = parseRepeat(clock.repeat);
                            alarmModel.state = clock.isEnable;
                            ms.add(alarmModel);
                        }
                    }
                    return ms;
                })
                .compose(ReactiveExecutor.asyncTransformer())
                .subscribe(alarmModels -> {
                    if (null != mLoadDialog && mLoadDialog.isShowing()) {
                        mLoadDialog.dismiss();
                        timeoutTimer.cancel();
                    }


                    // Rebuilds the list as title placeholder, device alarms, add placeholder,
                    // keeping the same list object the adapter already holds.
                    if (alarmModels != null) {
                        alarmModelList.clear();
                        alarmModelList.add(new AlarmModel());
                        alarmModelList.addAll(alarmModels);
                        alarmModelList.add(new AlarmModel());
                    }

                    // The reply can arrive before onCreateView has built the adapter; the adapter
                    // then reads the filled list when it is created.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }, throwable -> {
                    if (null != mLoadDialog && mLoadDialog.isShowing()) {
                        mLoadDialog.dismiss();
                        timeoutTimer.cancel();
                    }
                });


    }

    /**
     * Turns a 7-bit day mask into display text. 127 (all days) and 0 both give Everyday and 31
     * (Mon to Fri) gives Workday; otherwise each set bit adds its day name, so 5 (bits 0 and 2)
     * gives Mon,Wed once the trailing comma is cut off. Bits above 6 are not read.
     */
    private String parseRepeat(int i) {
        StringBuilder sb = new StringBuilder();

        String s;
        if (i == 0b01111111) {
            s = "Everyday";
        } else if (i == 0b00011111) {
            s = "Workday";
        } else if (i == 0) {
            s = "Everyday";
        } else {
            for (int j = 0; j < weekNames.length; j++) {
                if (((i >> j & 0x01) == 1)) {
                    sb.append(weekNames[j]).append(",");
                }
            }

            s = sb.delete(sb.length() - 1, sb.length()).toString();
        }

        return s;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registers for device replies so the save result reaches onCallbackResult; onDestroyView
        // removes the registration.
        HardSdk.getInstance().setHardSdkCallback(this);
        initView();
        return view;
    }

    private void initView() {


        adapter = new AlarmAdapter(getContext(), alarmModelList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));

        // Row positions shift when the list changes, so the title and the new last row are marked
        // unclickable and unswipeable again. onTouchListener is assigned below, before any change can arrive here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onTouchListener.setUnClickableRows(0,
                        alarmModelList.size() - 1);
                onTouchListener.setUnSwipeableRows(0,
                        alarmModelList.size() - 1);
            }
        });
        onTouchListener = new RecyclerTouchListener(getActivity(), recyclerView);
        onTouchListener
                .setIndependentViews(R.id.switchButton)
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {
                        ((AlarmAlertActivity) getActivity()).jumpToAlertDetail(position, alarmModelList.get(position));
                    }

                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {
                        // Only the model flag flips; the switch already shows its new position,
                        // and the change reaches the device on the next saveAlarm.
                        alarmModelList.get(position).state = !alarmModelList.get(position).state;
                    }
                })


                .setUnClickableRows(0, alarmModelList.size() - 1)
                .setUnSwipeableRows(0, alarmModelList.size() - 1)
                .setSwipeOptionViews(R.id.tvDelete, alarmModelList.size() - 1)
                .setSwipeable(R.id.rowFG, R.id.tvDelete, (viewID, position) -> {

                    // position comes from a swipeable middle row, so neither placeholder is
                    // removed; the full notify also reapplies the unclickable rows through the
                    // observer.
                    alarmModelList.remove(position);
                    adapter.notifyDataSetChanged();
                    Logy.d("Delete is Click");
                });

    }

    /**
     * position indexes the full list, title row included, matching the position handed to
     * jumpToAlertDetail.
     */
    public void updateAlarm(int position, AlarmModel detail) {
        alarmModelList.set(position, detail);
        adapter.notifyItemChanged(position);
    }

    /**
     * Shows the shared alarm list with three row kinds chosen by position, using one holder class
     * for all of them.
     */
    public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
        public final static int TYPE_ITEM = 1;
        public final static int TYPE_TITLE = 0;
        public final static int TYPE_ADD = 2;

        List<AlarmModel> alarmList;
        LayoutInflater inflater;

        public AlarmAdapter(Context context, List<AlarmModel> alarmList) {
            this.alarmList = alarmList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public AlarmViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View item = null;
            // i is the type from getItemViewType; TYPE_ITEM and any other value use the alarm row
            // layout.
            switch (i) {
                case TYPE_TITLE:
                    item = inflater.inflate(R.layout.item_title, viewGroup, false);
                    break;


                case TYPE_ADD:
                    item = inflater.inflate(R.layout.item_add, viewGroup, false);
                    break;

                default:
                    item = inflater.inflate(R.layout.item_alarm, viewGroup, false);
                    break;
            }
            return new AlarmViewHolder(item);
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_TITLE;
            } else if (position == alarmList.size() - 1) {
                type = TYPE_ADD;
            } else {
                type = TYPE_ITEM;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(AlarmViewHolder alarmViewHolder, int i) {
            // Only middle rows carry alarm data; the title and add rows stay as inflated.
            if (i != 0 && i != alarmList.size() - 1)
                alarmViewHolder.bind(alarmList.get(i));
            // A click on the add row goes to the fragment's onClick, which inserts a new alarm.
            if (i == alarmList.size() - 1)
                alarmViewHolder.itemView.setOnClickListener(AlarmListFragment.this);
        }


        @Override
        public int getItemCount() {
            return alarmList.size();
        }

        class AlarmViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_alarm_time)
            TextView tvAlarmTime;
            @BindView(R.id.tv_alarm_repeat)
            TextView tvAlarmRepeat;
            @BindView(R.id.switchButton)
            SwitchButton switchButton;
            @BindView(R.id.tv_alarm_name)
            TextView tvAlarmName;


            /**
             * findViewById gives null for a view the inflated layout lacks, so title and add rows
             * can share this holder; bind is only called for alarm rows.
             */
            public AlarmViewHolder(View itemView) {
                super(itemView);
                tvAlarmTime = itemView.findViewById(R.id.tv_alarm_time);
                tvAlarmRepeat = itemView.findViewById(R.id.tv_alarm_repeat);
                switchButton = itemView.findViewById(R.id.switchButton);
                tvAlarmName = itemView.findViewById(R.id.tv_alarm_name);
            }

            public void bind(AlarmModel model) {
                tvAlarmName.setText(model.name);
                tvAlarmRepeat.setText(model.repeat);
                tvAlarmTime.setText(model.time);
                // Sets the switch without firing its change event, so rebinding a recycled row is
                // not taken as a user toggle.
                switchButton.setCheckedImmediatelyNoEvent(model.state);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause so the listener is attached once per resume.
        recyclerView.addOnItemTouchListener(onTouchListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView.removeOnItemTouchListener(onTouchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();


        // Drops a pending save-success message so it cannot finish the activity after the views
        // are gone.
        handler.removeMessages(1);
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    public void onClick(View v) {


        // Size 5 means three alarms plus the two placeholders, the limit when the alarm type is 1;
        // otherwise size 10 (eight alarms) is the limit.
        if (alarmModelList.size() == 5 && ((AlarmAlertActivity) getActivity()).getAlarmType() == 1) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.nowAllowAdd));
        } else {
            if (alarmModelList.size() > 9) {
                ((BaseActivity) getActivity()).showToast(getString(R.string.nowAllowAdd));
                return;
            }
            AlarmModel model = new AlarmModel();
            model.name = "GET UP";
            model.time = timeFormat.format(new Date());
            model.repeat = "Everyday";
            model.state = false;

            // Inserting at size - 1 puts the new alarm just above the add row, keeping the add row
            // last.
            alarmModelList.add(alarmModelList.size() - 1, model);
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * A Handler built with no looper argument runs on the thread that created the fragment;
     * message 1 means the device accepted the saved alarms.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                mSaveDialog.dismiss();
                getActivity().finish();
                Toast.makeText(getContext(), getString(R.string.saveSuccess), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallbackResult(int i, boolean b, Object o) {
        // The device has answered the alarm list sent in saveAlarm.
        if (i == HardSdk.FLAG_ALARM_SET)
            handler.sendEmptyMessageDelayed(1, 1);
    }

    /**
     * Sends the edited list to the device only when it is connected and not syncing; otherwise
     * shows a toast and returns without showing the save dialog.
     */
    public void saveAlarm() {
        if (!HardSdk.getInstance().isDevConnected()) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_connect));
            return;
        }

        if (HardSdk.getInstance().isSyncing()) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.is_syncing));
            return;
        }

        ArrayList<AlarmModel> list = new ArrayList<>();
        // The list holds the two placeholders, which are stripped from the copy before conversion,
        // leaving only real alarms.
        if (alarmModelList.size() > 0) {
            list.addAll(alarmModelList);
            list.remove(0);
            list.remove(list.size() - 1);

            List<Clock> clockList = convert(list);

            // The converted list is kept in AppArgs as well as sent to the device.
            AppArgs.setAlarm(clockList);
            HardSdk.getInstance().setAlarmList(clockList);
        }


        // The dialog stays until handler reports success or timeoutSettingTimer fires after 15 s.
        mSaveDialog.show();
        timeoutSettingTimer.start();
    }

    /**
     * Maps alarms to Clock entries numbered from 0 in list order, so serial follows the display
     * order without the placeholders.
     */
    private List<Clock> convert(ArrayList<AlarmModel> list) {

        ArrayList<Clock> clocks = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            AlarmModel model = list.get(i);
            Clock clock = new Clock();
            clock.serial = (i);
            clock.tip = (model.name);
            clock.time = (model.time);
            clock.repeat = (getRepeat(model.repeat));
            Logy.i("repeat: " + clock.repeat + " 原日期：" + model.repeat);
            clock.isEnable = (model.state);
            clocks.add(clock);
        }

        return clocks;
    }

    /**
     * Reverses parseRepeat: Everyday gives 127 and Workday 31, case ignored; a comma list ORs one
     * bit per known day name, so Mon,Wed gives 1 | 4 = 5, and a single name such as Sat gives 1 <<
     * 5 = 32. Unknown names add no bit, so text with none of them gives 0.
     */
    private int getRepeat(String repeat) {
        int r = 0;
        if (repeat.equalsIgnoreCase("everyday")) {
            return 0b01111111;
        } else if (repeat.equalsIgnoreCase("workday")) {
            return 0b00011111;
        } else if (repeat.contains(",")) {
            String[] st = repeat.split(",");
            for (String s : st) {
                for (int i = 0; i < weekNames.length; i++) {
                    if (s.equalsIgnoreCase(weekNames[i])) {
                        r = r | (1 << i);

                    }
                }
            }
        } else {
            for (int i = 0; i < weekNames.length; i++) {
                if (repeat.equalsIgnoreCase(weekNames[i])) {
                    r = r | (1 << i);
                }
            }
        }
        return r;

    }

    /**
     * Dismisses whichever wait dialog is still showing when its timeout ends.
     */
    private class DismissDialogTimer extends CountDownTimer {
        public DismissDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (null != mLoadDialog && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
            // A successful save has already dismissed this dialog, so the timeout toast only
            // appears when the device gave no answer within 15 s, even though timeoutSettingTimer
            // keeps running after success.
            if (null != mSaveDialog && mSaveDialog.isShowing()) {
                Toast.makeText(getContext(), getString(R.string.setTimeout), Toast.LENGTH_SHORT).show();
                mSaveDialog.dismiss();
            }
        }
    }


    /**
     * The step, sleep, heart rate and blood pressure callbacks are not used by this screen.
     */
    @Override
    public void onStepChanged(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onSleepChanged(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {

    }

    @Override
    public void onHeartRateChanged(int i, int i1) {

    }

    @Override
    public void onBloodPressureChanged(int i, int i1, int i2) {

    }
}
