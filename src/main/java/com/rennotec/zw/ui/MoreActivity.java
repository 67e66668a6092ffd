/*
 * Shows the device's extra settings screen: rows for display mode, find-phone, anti-lost,
 * do-not-disturb, heart-rate zone and restart, plus brightness and raise-to-wake controls.
 * onCreate first shows or hides rows from the capability flags in AppArgs for the paired device.
 * It then restores saved switch and seek-bar values, and only afterwards attaches listeners, so
 * the restore sends nothing. Switch changes go through onCheckedChanged, which needs a connected
 * device that is not syncing. Row clicks either open another screen or toggle a switch, which
 * leads back into that same listener.
 */
package com.rennotec.zw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.Logy;

/**
 * Serves as the shared OnCheckedChangeListener for both the anti-lost and find-phone switches;
 * onCheckedChanged tells them apart by view id.
 */
public class MoreActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.switch_anti)
    SwitchButton switchAnti;
    @BindView(R.id.ll_lost_alert)
    LinearLayout llLostAlert;
    @BindView(R.id.ll_find_phone)
    LinearLayout llFindPhone;
    @BindView(R.id.switch_find_phone)
    SwitchButton switchFindPhone;
    @BindView(R.id.ll_restart)
    LinearLayout llRestart;
    @BindView(R.id.ll_disturb)
    LinearLayout llDisturb;
    @BindView(R.id.ll_display)
    LinearLayout llDisplay;
    @BindView(R.id.ll_hr_zone)
    LinearLayout llHrZone;

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.tv_disturb)
    TextView tvDisturb;
    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.tv_details_info)
    TextView tvDetailsInfo;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.screenBrightseekbar)
    SeekBar screenBrightseekbar;
    @BindView(R.id.wristScreenSensitivitySeekbar)
    SeekBar wristScreenSensitivitySeekbar;

    @BindView(R.id.ll_wristSensitivity)
    LinearLayout llWristSensitivity;
    //手腕抬手亮屏
    @BindView(R.id.sb_autoScreenBright)
    SwitchButton sbAutoScreenBright;
    @BindView(R.id.ll_autoScreenBright)
    LinearLayout llAutoScreenBright;
    @BindView(R.id.ll_autoScreenBrightSeek)
    LinearLayout llAutoScreenBrightSeek;

    @BindView(R.id.tv_wristSensitivity)
    TextView tvWristSensitivity;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);

        // With no paired device, every capability row keeps the visibility from its layout, and
        // the brightness controls get no listeners.
        if (AppArgs.getPairedDevice() != null) {
            //转屏
            if (AppArgs.isSupportRotateScreen()) {
                Logy.d("转屏 MoreActivity 支持转屏功能");
                llDisplay.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
            } else {
                Logy.d("转屏 MoreActivity 不支持转屏功能");
                llDisplay.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            //找手机
            if (AppArgs.isSupportFindPhone()) {
                Logy.d("找手机 界面显示");
                llFindPhone.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                Logy.d("找手机 AppArgs.isSupportFindPhone():" + AppArgs.isSupportFindPhone());
                llFindPhone.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            //防丢
            if (AppArgs.isSupportLostRemind()) {
                Logy.d("防丢 MoreActivity 支持防丢功能");
                llLostAlert.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                Logy.d("防丢 MoreActivity 不支持防丢功能");
                llLostAlert.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            //勿扰模式
            if (AppArgs.getIsSupportDisturb()) {
                Logy.d("勿扰模式 MoreActivity 支持勿扰模式");
                llDisturb.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);

            } else {
                Logy.d("勿扰模式 MoreActivity 不支持勿扰模式");
                llDisturb.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }

            // Brightness and raise-to-wake controls are set up only when the paired device's
            // factory name is exactly "WYP"; otherwise those rows keep their layout visibility.
            if (AppArgs.getPairedDevice().getFactoryName().equals("WYP")) {
                llAutoScreenBright.setVisibility(View.VISIBLE);
                llWristSensitivity.setVisibility(View.VISIBLE);
                // Maps the stored brightness level on a 0–8 scale to a 0–100 seek-bar position,
                // e.g. level 4 → 4/8×100 = 50; likewise sensitivity 5 on a 0–10 scale gives 50.
                int value = (int) ((float) AppArgs.getScreenLevel() / 8F * 100F);
                screenBrightseekbar.setProgress(value);
                int sensityProgress = (int) ((float) AppArgs.getScreenSensivity() / 10F * 100F);
                wristScreenSensitivitySeekbar.setProgress(sensityProgress);
                tvWristSensitivity.setText(getString(R.string.wristSensitivity, AppArgs.getScreenSensivity()));
                // Set without firing an event because the listener is attached just below; screen
                // mode 1 matches the checked state, which hides the brightness seek-bar row.
                sbAutoScreenBright.setCheckedImmediatelyNoEvent(AppArgs.getScreenMode() == 1);
                llAutoScreenBrightSeek.setVisibility(sbAutoScreenBright.isChecked() ? View.GONE : View.VISIBLE);

                // Unlike the seek bars, a flip here sends the new mode together with the stored
                // level to the device at once, with no connection check.
                sbAutoScreenBright.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    llAutoScreenBrightSeek.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    int screenMode = isChecked ? 1 : 0;
                    AppArgs.setScreenMode(screenMode);
                    HardSdk.getInstance().setScreenLight(AppArgs.getScreenMode(), AppArgs.getScreenLevel());
                });
                wristScreenSensitivitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress below 10 is clamped to 1; otherwise it is scaled to 0–10 and
                        // truncated, e.g. 57 → 5.7 → 5 and 100 → 10, so the stored value stays
                        // within 1–10.
                        int value = 1;
                        if (progress < 10) {
                            value = 1;
                        } else {
                            value = (int) (10F * ((float) progress / 100F));
                        }
                        AppArgs.setWristSensivity(value);
                        // The label is redrawn from AppArgs.getScreenSensivity(), not from the
                        // local value.
                        tvWristSensitivity.setText(getString(R.string.wristSensitivity, AppArgs.getScreenSensivity()));

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The device is updated only when the finger is lifted, using whatever
                        // value the drag last stored, so dragging alone sends no commands.
                        int value = AppArgs.getScreenSensivity();
                        int wristSense = AppArgs.getWristSense() ? 1 : 0;
                        HardSdk.getInstance().setWristSensivity(wristSense, 1440, value);
                    }
                });
                screenBrightseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress below 20 is clamped to 1; above that it is scaled to 0–8 and
                        // truncated, e.g. 20 → 1.6 → 1, 50 → 4, 100 → 8.
                        int value = 1;
                        if (progress < 20) {
                            value = 1;
                        } else {
                            value = (int) (8F * ((float) progress / 100F));
                        }
                        AppArgs.setScreenLevel(value);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Sends the last stored level with the current mode once the drag ends.
                        int value = AppArgs.getScreenLevel();
                        HardSdk.getInstance().setScreenLight(AppArgs.getScreenMode(), value);
                    }
                });
            }
        }

        toolbar.setOnLeftIconClickEvent(view -> finish());
        // Saved states are applied with no event before the listeners are set, so opening the
        // screen sends no commands and shows no toasts.
        switchAnti.setCheckedImmediatelyNoEvent(AppArgs.getAntiToggle());
        Logy.d("找手机 开关判断 :"+AppArgs.getFindPhoneToggle());
        switchFindPhone.setCheckedImmediatelyNoEvent(AppArgs.getFindPhoneToggle());
        switchFindPhone.setOnCheckedChangeListener(this);
        switchAnti.setOnCheckedChangeListener(this);

    }

    @OnClick({2131689743, 2131689745, 2131689748, 2131689750, 2131689751, 2131689753, 2131689749})
    public void onViewClicked(View view) {
        // Display, heart-rate zone and do-not-disturb rows open their own screens; the anti-lost
        // and find-phone rows toggle their switch, which runs onCheckedChanged; restart resets the
        // bracelet only when connected and not syncing, and otherwise does nothing.
        switch (view.getId()) {
            case R.id.ll_display:
                startActivity(new Intent(this, DisplayModeActivity.class));
                break;
            case R.id.ll_lost_alert:
                switchAnti.toggle();
                break;
            case R.id.ll_find_phone:
                Logy.d("找手机 onViewClicked：true");
                switchFindPhone.toggle();
                break;
            case R.id.ll_hr_zone:
                startActivity(new Intent(this, HeartRateZoneActivity.class));
                break;
            case R.id.ll_disturb:
                startActivity(new Intent(this, DisturbActivity.class));
                break;
            case R.id.ll_restart:
                if (HardSdk.getInstance().isDevConnected()) {
                    if (!HardSdk.getInstance().isSyncing()) {
                        HardSdk.getInstance().resetBracelet();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logy.d("找手机 onCheckedChanged run");
        // A change made while disconnected or syncing is undone by setting the switch back, with a
        // toast giving the reason; nothing is stored or sent in that case.
        if (!HardSdk.getInstance().isDevConnected()) {
            showToast(getString(R.string.not_connect));
            buttonView.setChecked(!isChecked);
        } else if (HardSdk.getInstance().isSyncing()) {
            showToast(getString(R.string.is_syncing));
            buttonView.setChecked(!isChecked);
        } else {
            switch (buttonView.getId()) {
                case R.id.switch_anti:
                    // Reads isChecked() from the view, which here is the new state; anti-lost is
                    // both stored and sent to the device, while find-phone is only stored.
                    AppArgs.setAntiToggle(buttonView.isChecked());
                    HardSdk.getInstance().setUnLostRemind(buttonView.isChecked());
                    break;
                case R.id.switch_find_phone:
                    Logy.d("找手机 AppArgs.setFindPhoneToggle(buttonView.isChecked())："+buttonView.isChecked());
                    AppArgs.setFindPhoneToggle(buttonView.isChecked());
                    break;

            }
        }

    }

}
