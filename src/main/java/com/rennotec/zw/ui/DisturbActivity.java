/*
 * Edits the do-not-disturb window: a switch plus start and end times held as HH:mm text in two
 * text views. Tapping either time row builds a fresh hour-and-minute picker, preset from that
 * view's text, which writes the picked time back into it. The toolbar's right icon saves the
 * switch and both texts to AppArgs and sends them to the device through HardSdk before closing.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.Logy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DisturbActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.switchButton)
    com.kyleduo.switchbutton.SwitchButton switchButton;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.ll_time_edge)
    LinearLayout llTimeEdge;

    /**
     * The picker on screen. Its custom confirm and cancel buttons read this field when tapped, so
     * it must hold the picker being shown.
     */
    private TimePickerView pvCustomTime;
    /**
     * Formats the picked time as zero-padded 24-hour text, e.g. 9:05 PM becomes "21:05".
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);


    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());
        // Sends without a connection check, using the texts on screen, which hold either the
        // loaded AppArgs values or what the pickers last wrote.
        toolbar.setOnRightIconClickEvent(v -> {
            AppArgs.setDisturbToggle(switchButton.isChecked());
            AppArgs.setDisturbStartTime(tvStartTime.getText().toString());
            AppArgs.setDisturbEndTime(tvEndTime.getText().toString());
            Logy.d("勿扰 tvStartTime.getText().toString(): " + tvStartTime.getText().toString());
            Logy.d("勿扰 tvEndTime.getText().toString(): " + tvEndTime.getText().toString());
            HardSdk.getInstance().setDistrub(switchButton.isChecked(),tvStartTime.getText().toString(),tvEndTime.getText().toString());
            finish();
        });
        tvStartTime.setText(AppArgs.getDisturbStartTime());
        tvEndTime.setText(AppArgs.getDisturbEndTime());

        // Registered before setChecked, so a stored toggle that changes the switch also shows or
        // hides the time panel.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> llTimeEdge.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        switchButton.setChecked(AppArgs.getDisturbToggle());
    }


    @OnClick({R.id.rl_start_time, R.id.rl_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                String start = tvStartTime.getText().toString();
                Calendar startDefaultDate = Calendar.getInstance();
                // The text must be hour and minute digits around a colon: "22:30" splits to 22 and
                // 30; text without that form makes parseInt or the index throw.
                startDefaultDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start.split(":")[0]));
                startDefaultDate.set(Calendar.MINUTE, Integer.parseInt(start.split(":")[1]));
                // The picker is rebuilt on every tap, and pvCustomTime is assigned before show so
                // the confirm and cancel handlers act on this one.
                pvCustomTime = initCustomTimePiker(startDefaultDate, (date, v) -> tvStartTime.setText(format.format(date)));
                pvCustomTime.show();
                break;
            case R.id.rl_end_time:
                String end = tvEndTime.getText().toString();
                Calendar endDefaultDate = Calendar.getInstance();
                endDefaultDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end.split(":")[0]));
                endDefaultDate.set(Calendar.MINUTE, Integer.parseInt(end.split(":")[1]));
                pvCustomTime = initCustomTimePiker(endDefaultDate, (date, v) -> tvEndTime.setText(format.format(date)));
                pvCustomTime.show();
                break;

        }
    }

    /**
     * Builds a cyclic picker limited to today's 00:00:00 through 23:59:59, preset to default_date,
     * with only the hour and minute wheels enabled, so only the time of day is picked.
     */
    private TimePickerView initCustomTimePiker(Calendar default_date, TimePickerView.OnTimeSelectListener listener) {
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        //时间选择器
        return new TimePickerView.Builder(this, listener)
                .setDate(default_date)
                .setRangDate(startDate,endDate)
                .isCyclic(true)//循环滚动
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.pickerview_custom_time, layoutView -> {
                    //自定义布局中的控件初始化及事件处理
                    layoutView.findViewById(R.id.iv_confirm).setOnClickListener(v -> {
                        // returnData hands the wheel's time to the listener passed in, which
                        // updates the tapped row's text before the picker closes.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();

                    });
                    // Cancel closes the picker without calling the listener, so the text keeps its
                    // old time.
                    layoutView.findViewById(R.id.iv_cancel).setOnClickListener(v -> pvCustomTime.dismiss());
                })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.colorSeparator))
                .build();
    }
}
