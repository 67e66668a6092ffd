/*
 * Edits the incoming-call alert: a switch shows or hides the detail panel, and a seek bar sets an
 * interval kept in AppArgs. Contact, phone and SMS permissions are requested on creation; a denial
 * only shows a toast. The toolbar's right icon writes both values to AppArgs only while the device
 * is connected and not syncing, and the left icon closes without saving.
 */
package com.rennotec.zw.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.MPermissionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CallAlertActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.sb_wrist)
    com.kyleduo.switchbutton.SwitchButton sbWrist;

    @BindView(R.id.call_alert_detail)
    LinearLayout callAlertDetail;
    @BindView(R.id.tv_details_info)
    TextView tvDetailsInfo;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    /**
     * Interval on a scale of 3 plus 27 times the bar fraction; holds the stored value until the
     * bar is moved.
     */
    int interval;


    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_alert);
        ButterKnife.bind(this);
        MPermissionUtils.requestPermissionsResult(this, 0, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new MPermissionUtils.OnPermissionListener() {

            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied() {
                showToast(getString(R.string.permissDenied));
            }
        });

        // The no-event setter restores the stored toggle without firing the listener registered
        // below, so the panel's visibility is set by hand on the next line.
        sbWrist.setCheckedImmediatelyNoEvent(AppArgs.getCallAlertToggle());
        callAlertDetail.setVisibility(sbWrist.isChecked() ? View.VISIBLE : View.GONE);
        sbWrist.setOnCheckedChangeListener((view, isChecked) -> {
            callAlertDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
        toolbar.setOnLeftIconClickEvent(v -> finish());
        toolbar.setOnRightIconClickEvent(v -> {
            if (!HardSdk.getInstance().isDevConnected()) {
                showToast(getString(R.string.not_connect));
                return;
            }
            if (HardSdk.getInstance().isSyncing()) {
                showToast(getString(R.string.is_syncing));
                return;
            }
            AppArgs.setCallAlertToggle(sbWrist.isChecked());
            AppArgs.setCallAlertInterval(interval);
            finish();
        });


        tvDetailsInfo.setText(getString(R.string.call_alert_detail, AppArgs.getCallAlertInterval()));
        interval = AppArgs.getCallAlertInterval();
        // Maps the stored interval onto progress: interval 10 gives 700 / 27 = 25.93, which
        // intValue truncates to 25.
        BigDecimal num1 = new BigDecimal((interval - 3) * 100);
        BigDecimal num2 = new BigDecimal(27);

        // Set before the change listener is attached, so this initial progress does not rewrite
        // interval.
        seekbar.setProgress(num1.divide(num2, 2, RoundingMode.HALF_UP).intValue());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BigDecimal num1 = new BigDecimal(progress);
                BigDecimal num2 = new BigDecimal(100);
                double p = num1.divide(num2, 2, RoundingMode.HALF_UP).doubleValue();
                // Progress 0 gives 3 and progress 100 gives 30; progress 50 gives 3 + 27 * 0.5 =
                // 16.5, truncated by the cast to 16.
                interval = (int) (3 + 27 * p);
                tvDetailsInfo.setText(getString(R.string.call_alert_detail, interval));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

}
