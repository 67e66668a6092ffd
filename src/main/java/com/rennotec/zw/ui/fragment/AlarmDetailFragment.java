/*
 * Edits one alarm's name, time and repeat days inside a host activity. getInstance packs the index
 * and AlarmModel into arguments, and onCreateView binds the views and reads those arguments back.
 * initView then fills the labels, day checkboxes and two inline pickers from the model. Clicks on
 * the three rows toggle the name picker, the day panel or the time picker, and each checkbox click
 * recomputes the repeat label. saveAlarm copies the three labels back into the model and hands it
 * with its index to AlarmAlertActivity.
 */
package com.rennotec.zw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rennotec.zw.R;
import com.rennotec.zw.model.AlarmModel;
import com.rennotec.zw.ui.AlarmAlertActivity;
import com.rennotec.zw.ui.BaseActivity;
import com.rennotec.zw.ui.widget.wheel.TimePickerView;
import com.rennotec.zw.util.Logy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmDetailFragment extends Fragment {

    @BindView(R.id.tv_alert_name)
    TextView tvAlertName;
    @BindView(R.id.rl_alert)
    RelativeLayout rlAlert;
    @BindView(R.id.tv_repeat)
    TextView tvRepeat;
    @BindView(R.id.rl_repeat)
    RelativeLayout rlRepeat;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    Unbinder unbinder;
    @BindView(R.id.ll_alarm_holder)
    FrameLayout llAlarmHolder;
    @BindView(R.id.ll_alarm_time)
    FrameLayout llAlarmTime;
    @BindView(R.id.ll_repeat_button)
    LinearLayout llRepeatButton;
    @BindView(R.id.ll_repeat_detail)
    LinearLayout llRepeatDetail;
    AlarmModel alarmModel;
    int alarmIndex;
    @BindView(R.id.ckSun)
    CheckBox ckSun;
    @BindView(R.id.ckMon)
    CheckBox ckMon;
    @BindView(R.id.ckTue)
    CheckBox ckTue;
    @BindView(R.id.ckWed)
    CheckBox ckWed;
    @BindView(R.id.ckThu)
    CheckBox ckThu;
    @BindView(R.id.ckFri)
    CheckBox ckFri;
    @BindView(R.id.ckSat)
    CheckBox ckSat;
    private TimePickerView timePickerView;
    /**
     * Parses stored times such as "07:30"; the date part of the result is replaced in
     * buildTimeDialog before the picker uses it.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public boolean isSelected;
    /**
     * Monday to Friday boxes, checked together for the "Workday" repeat value.
     */
    private CheckBox[] workDay;
    /**
     * All seven boxes in Sunday-first order; this order decides the order of days in the label
     * built by getRepeatName.
     */
    private CheckBox[] ckGroup;

    /**
     * Arguments are attached only when alarmModel is non-null. Otherwise the fragment starts with
     * no model, alarmIndex stays 0, and initView leaves the labels and checkboxes as the layout
     * defines them.
     */
    public static AlarmDetailFragment getInstance(int index, AlarmModel alarmModel) {
        AlarmDetailFragment detailFragment = new AlarmDetailFragment();
        if (alarmModel != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", index);
            bundle.putParcelable("ALARM", alarmModel);
            detailFragment.setArguments(bundle);
        }
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_alert_detail, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // Arguments are read after binding so that initView, which needs both the views and the
        // model, can run right after.
        if (getArguments() != null) {
            alarmModel = getArguments().getParcelable("ALARM");
            alarmIndex = getArguments().getInt("INDEX");
        }

        initView();
        return inflate;
    }


    private void initView() {
        workDay = new CheckBox[]{ckMon, ckTue, ckWed, ckThu, ckFri};
        ckGroup = new CheckBox[]{ckSun, ckMon, ckTue, ckWed, ckThu, ckFri, ckSat};

        // Defaults to now and stays at the current time if there is no model or the stored time
        // fails to parse; it becomes the time picker's starting value.
        Calendar calendar = Calendar.getInstance();
        if (alarmModel != null) {
            tvAlertName.setText(alarmModel.name);
            tvRepeat.setText(alarmModel.repeat);
            tvTime.setText(alarmModel.time);
            try {
                Date date = timeFormat.parse(alarmModel.time);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // "Workday" checks Monday to Friday only, and "Everyday" checks all seven. Any other
            // value is treated as a comma-separated list of checkbox texts: "Mon,Wed" checks
            // exactly the boxes whose text is "Mon" or "Wed" and unchecks the rest.
            if (alarmModel.repeat.equals("Workday")) {
                for (CheckBox ck : workDay) {
                    ck.setChecked(true);
                }
                ckSat.setChecked(false);
                ckSun.setChecked(false);
            } else if (alarmModel.repeat.equals("Everyday")) {
                for (CheckBox ck : ckGroup) {
                    ck.setChecked(true);
                }
            } else {
                if (alarmModel.repeat.split(",").length > 0) {
                    List<String> list = Arrays.asList(alarmModel.repeat.split(","));
                    for (CheckBox ck : ckGroup) {
                        ck.setChecked(list.contains(ck.getText().toString()));
                    }
                }
            }
        }
        // The name picker is built up front but not shown, so the first tap on the alert row shows
        // it.
        buildDialog();
        buildTimeDialog(calendar);
        isSelected = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and removes the click listeners; onTimeSelect checks tvTime
        // for null in case a picker callback fires afterwards.
        unbinder.unbind();
    }

    private OptionsPickerView pvCustomOptions;

    @OnClick({R.id.rl_alert, R.id.rl_repeat, R.id.rl_time})
    public void onViewClicked(View view) {
        // Each picker row toggles its own picker, and a second tap on an open picker commits the
        // current selection through returnData before dismissing it.
        switch (view.getId()) {
            case R.id.rl_alert:
                if (pvCustomOptions == null) {
                    // Only reached if the picker was never built; this tap builds it without
                    // showing it.
                    buildDialog();
                } else {
                    if (pvCustomOptions.isShowing()) {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    } else {
                        pvCustomOptions.show(false);
                    }
                }

                break;
            case R.id.rl_repeat:
                if (llRepeatDetail.getVisibility() == View.VISIBLE) {
                    llRepeatDetail.setVisibility(View.GONE);
                } else {
                    llRepeatDetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_time:
                if (timePickerView.isShowing()) {
                    timePickerView.returnData();
                    timePickerView.dismiss();
                } else {
                    timePickerView.show(false);
                }
                break;
        }
    }

    @OnClick({R.id.ckSun, R.id.ckMon, R.id.ckTue, R.id.ckWed, R.id.ckThu, R.id.ckFri, R.id.ckSat})
    public void onCheckDay(View ck) {
        // The click has already toggled the box, so count is the number of unchecked days after
        // the change.
        int count = 0;
        for (CheckBox cb : ckGroup) {
            if (cb.isChecked() == false) {
                count++;
            }
        }
        // at least one day must stay selected
        if (count > 6) {
            ((CheckBox) ck).setChecked(true);
            ((BaseActivity) getActivity()).showToast(getString(R.string.leastOne));
            // Here all 7 boxes were unchecked, meaning the tapped box was the only checked one. It
            // has just been re-checked, and the label keeps its previous text.
            getRepeatName();
            return;
        } else if (ckMon.isChecked() && ckTue.isChecked() && ckWed.isChecked() && ckThu.isChecked() && ckFri.isChecked() && !ckSun.isChecked() && !ckSat.isChecked()) {
            // Mon–Fri checked with both weekend days clear shows the workday string, and all seven
            // checked shows the every-day string. Any other mix lists the checked days.
            tvRepeat.setText(R.string.work_day);
        } else if (ckMon.isChecked() && ckTue.isChecked() && ckWed.isChecked() && ckThu.isChecked() && ckFri.isChecked() && ckSun.isChecked() && ckSat.isChecked()) {
            tvRepeat.setText(R.string.every_day);
        } else {
            tvRepeat.setText(getRepeatName());
        }
    }

    /**
     * Joins the texts of the checked boxes in ckGroup order with commas: with Sunday and Tuesday
     * checked and texts "Sun" and "Tue" it builds "Sun,Tue,", and deleteCharAt drops the trailing
     * comma to give "Sun,Tue". Callers keep at least one box checked, since with none the builder
     * is empty and deleteCharAt(-1) throws.
     */
    private String getRepeatName() {
        StringBuilder stringBuilder = new StringBuilder();
        for (CheckBox cb : ckGroup) {
            if (cb.isChecked()) {
                stringBuilder.append(cb.getText()).append(",");
            }
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        Logy.i("getRepeatName: " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Requires a model from getInstance and a host that is an AlarmAlertActivity. The saved values
     * come from the three labels, not from the checkboxes or pickers.
     */
    public void saveAlarm() {
        alarmModel.name = tvAlertName.getText().toString();
        alarmModel.time = tvTime.getText().toString();
        alarmModel.repeat = tvRepeat.getText().toString();
        ((AlarmAlertActivity) getActivity()).updateAlarmInfo(alarmIndex, alarmModel);
    }

    /**
     * The options listener maps the first-level index into list, so picking the third row sets the
     * name to "Exercise". The picker is drawn inside llAlarmHolder instead of a dialog and ignores
     * taps outside it.
     */
    private void buildDialog() {
        List<String> list = new ArrayList<>();
        list.add("Get Up");
        list.add("Go to sleep");
        list.add("Exercise");
        list.add("Medication");
        list.add("Customize");
        //条件选择器初始化
        pvCustomOptions = new OptionsPickerView.Builder(getContext(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            tvAlertName.setText(list.get(options1));
        })
                .setLayoutRes(R.layout.default_picker_view, v -> {
                })
                .setOutSideCancelable(false)
                .setBgColor(getResources().getColor(R.color.colorAlarmSelectBg))
                .setDecorView(llAlarmHolder)
                .isDialog(false)
                .build();
        pvCustomOptions.setPicker(list);
    }

    /**
     * Both range ends and the initial calendar share one fixed day, so only hour and minute vary:
     * the range runs from 00:00:00 to 23:59:59 of that day.
     */
    private void buildTimeDialog(Calendar calendar) {
        //时间选择器
        Calendar endTDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 1, 1, 0, 0, 0);
        endTDate.set(2017, 1, 1, 23, 59, 59);

        // Moves the parsed or current time onto that same day, keeping its hour and minute, so it
        // lies within the range set above.
        calendar.set(2017, 1, 1);
        timePickerView = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Output matches the HH:mm form that initView parses back.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);

                if (tvTime != null)
                    tvTime.setText(format.format(date));
            }
        })
                .setDate(calendar)
                .setOnItemSelectListener(() -> {
                    // Committing on every wheel change updates tvTime while the user scrolls, not
                    // only when the picker closes.
                    timePickerView.returnData();
                })
                .setRangDate(startDate, endTDate)
                .setBgColor(getResources().getColor(R.color.colorAlarmSelectBg))
                .isCyclic(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.default_time_picker, v -> {
                })
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时和分
                .isCenterLabel(false)
                .setDecorView(llAlarmTime)
                .isDialog(false)
                .build();

    }
}
