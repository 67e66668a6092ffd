/*
 * Edits the sedentary reminder: on/off, an interval chosen on a seek bar, and, when the device
 * supports it, a start and end time. onCreate restores the stored values from AppArgs. The seek
 * bar and time pickers only change the sedentaryInterval field and the text views. Nothing reaches
 * the device until the toolbar's right icon is pressed, which sends one command built from those
 * values, copies them into AppArgs and closes the screen.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SedentaryAlertActivity extends BaseActivity {

    @BindView(R.id.sb_sedentary)
    SwitchButton sbSedentary;
    @BindView(R.id.sedentary_alert_detail)
    LinearLayout sedentaryAlertDetail;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_sedentary_detail)
    TextView tvSedentaryDetail;

    /**
     * Interval in minutes; the seek bar keeps it between 30 and 240 in steps of 10, and the save
     * handler sends and stores it.
     */
    int sedentaryInterval;
    @BindView(R.id.ll_time_edge)
    LinearLayout llTimeEdge;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    private TimePickerView pvCustomTime;
    /**
     * 24-hour "HH:mm" pattern; picker results are written in this form, and onViewClicked parses
     * the same form back.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(view -> finish());
        //保存
        toolbar.setOnRightIconClickEvent(view -> {
            // Saving needs a connected device that is not syncing; otherwise a toast is shown and
            // the screen stays open with nothing stored.
            if (!HardSdk.getInstance().isDevConnected()) {
                showToast(getString(R.string.not_connect));
            } else {
                if (!HardSdk.getInstance().isSyncing()) {
                    String start = tvStartTime.getText().toString();
                    String end = tvEndTime.getText().toString();
                    HardSdk.getInstance().setSedentaryRemindCommand(sbSedentary.isChecked() ? 1 : 0, sedentaryInterval, start, end, false);
                    AppArgs.setSedentaryAlertToggle(sbSedentary.isChecked());
                    AppArgs.setSedentaryInterval(sedentaryInterval);
                    AppArgs.setSedentaryStartTime(start);
                    AppArgs.setSedentaryEndTime(end);
                    finish();
                } else {
                    showToast(getString(R.string.is_syncing));
                }

            }
        });
        sbSedentary.setCheckedImmediatelyNoEvent(AppArgs.getSedentaryAlertToggle());
        // Toggling only changes visibility; the time-window row follows the switch only for
        // devices that support it.
        sbSedentary.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sedentaryAlertDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if(AppArgs.isSupportSedentaryEdge()){
                llTimeEdge.setVisibility(isChecked?View.VISIBLE:View.GONE);
            }
        });
        if(AppArgs.isSupportSedentaryEdge()){
            String start = AppArgs.getSedentaryStartTime();
            String end =AppArgs.getSedentaryEndTime();
            llTimeEdge.setVisibility(sbSedentary.isChecked() ? View.VISIBLE : View.GONE);
            tvStartTime.setText(start);
            tvEndTime.setText(end);

        }

        sedentaryAlertDetail.setVisibility(sbSedentary.isChecked() ? View.VISIBLE : View.GONE);
        sedentaryInterval = AppArgs.getSedentaryInterval();
        //换算
        int progress = (new BigDecimal((sedentaryInterval - 30) * 100).divide(new BigDecimal(210), 2, 4)).intValue();
        seekbar.setProgress(progress);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping, rounded down to a multiple of 10 minutes, e.g. progress 50 → 30
                // + 0.5×210 = 135 → 130; progress 0 gives 30 and 100 gives 240.
                int minute = (int) (30 + (new BigDecimal(progress).divide(new BigDecimal(100), 2, 4)).doubleValue() * 210);
                sedentaryInterval = (minute) / 10 * 10;
                tvSedentaryDetail.setText(getString(R.string.sedentary_detail_info, sedentaryInterval));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The label is filled here because setProgress ran before the listener was attached and so
        // did not update it.
        tvSedentaryDetail.setText(getString(R.string.sedentary_detail_info, AppArgs.getSedentaryInterval()));

    }

    @OnClick({R.id.rl_start_time, R.id.rl_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                String start = tvStartTime.getText().toString();
                // The text must be two numeric parts split by a colon, or parseInt throws; an
                // empty field falls back to 09:00 here and 18:00 for the end time.
                if (TextUtils.isEmpty(start)) {
                    start = "09:00";
                }
                Calendar defaultDate = Calendar.getInstance();
                defaultDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start.split(":")[0]));
                defaultDate.set(Calendar.MINUTE, Integer.parseInt(start.split(":")[1]));
                // A new picker is built on each click and kept in pvCustomTime, which its confirm
                // and cancel buttons read.
                pvCustomTime = initCustomTimePiker(defaultDate, (date, v) -> tvStartTime.setText(format.format(date)));

                pvCustomTime.show();
                break;
            case R.id.rl_end_time:
                String end = tvEndTime.getText().toString();
                if (TextUtils.isEmpty(end)) {
                    end = "18:00";
                }
                Calendar endCalender = Calendar.getInstance();
                endCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end.split(":")[0]));
                endCalender.set(Calendar.MINUTE, Integer.parseInt(end.split(":")[1]));
                pvCustomTime = initCustomTimePiker(endCalender, (date, v) -> tvEndTime.setText(format.format(date)));

                pvCustomTime.show();
                break;
        }
    }
    private TimePickerView initCustomTimePiker(Calendar calendar, final TimePickerView.OnTimeSelectListener timeSelectListener) {

        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar endTDate = Calendar.getInstance();
        // Both bounds fall on one day (month index 1) from 00:00:00 to 23:59:59, and only the hour
        // and minute columns are shown, so only a time of day can be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 1, 1, 0, 0, 0);
        endTDate.set(2017, 1, 1, 23, 59, 59);
        //时间选择器 ，自定义布局
        return new TimePickerView.Builder(this, timeSelectListener)
                .setDate(calendar)
                .setRangDate(startDate, endTDate)
                .isCyclic(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // returnData hands the selected date to the listener passed in, which writes
                    // it into the start or end text view as HH:mm.
                    v.findViewById(R.id.iv_confirm).setOnClickListener(v1 -> {
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });
                    v.findViewById(R.id.iv_cancel).setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{false, false, false, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.colorSeparator))
                .build();
    }
}
