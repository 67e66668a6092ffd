/*
 * Lets the user pick automatic or manual mode with two radio options, where only the checked
 * option's button is visible. The saved mode is read from AppArgs when the screen opens. The
 * toolbar's right icon applies the choice to the device through HardSdk and stores it in AppArgs,
 * but only while a device is connected and not syncing. The left icon closes without saving.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;

public class HrDetectionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.ll_auto)
    LinearLayout llAuto;
    @BindView(R.id.ll_manual)
    LinearLayout llManual;
    @BindView(R.id.rb_manual)
    RadioButton rbManual;
    @BindView(R.id.rb_auto)
    RadioButton rbAuto;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_detection);
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent((v) -> HrDetectionActivity.this.finish());
        // Saving requires a connected, non-syncing device. Otherwise the toast shows the sync
        // message when connected (so it must be syncing) and the disconnect message when not
        // connected.
        toolbar.setOnRightIconClickEvent(v -> {
            if (!HardSdk.getInstance().isSyncing()
                    && HardSdk.getInstance().isDevConnected()) {
                HardSdk.getInstance().setAutoHealthTest(rbAuto.isChecked());
                // Stored type 0 means automatic and 1 means manual; onCreate reads it back in the
                // same encoding.
                AppArgs.setHRType(rbAuto.isChecked() ? 0:1);
                finish();
            } else {
                String string = HardSdk.getInstance().isDevConnected() ? getString(R.string.can_not_while_sync) :
                        getString(R.string.can_not_while_disconnect);
                showToast(string);
            }
        });

        // Any stored value other than 0 selects manual.
        if (AppArgs.getHRType() == 0) {
            rbAuto.setChecked(true);
            rbAuto.setVisibility(View.VISIBLE);
            rbManual.setVisibility(View.INVISIBLE);
            rbManual.setChecked(false);
        } else {
            rbAuto.setVisibility(View.INVISIBLE);
            rbManual.setVisibility(View.VISIBLE);
            rbAuto.setChecked(false);
            rbManual.setChecked(true);
        }

    }

    /**
     * Each option can be chosen by its whole row or by its radio button. Both paths check one
     * button, uncheck the other and hide the unchecked one.
     */
    @OnClick({R.id.ll_auto, R.id.ll_manual,R.id.rb_manual,R.id.rb_auto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_auto:
            case R.id.rb_auto:
                rbAuto.setVisibility(View.VISIBLE);
                rbManual.setVisibility(View.INVISIBLE);
                rbAuto.setChecked(true);
                rbManual.setChecked(false);
                break;
            case R.id.ll_manual:
            case R.id.rb_manual:
                rbAuto.setVisibility(View.INVISIBLE);
                rbManual.setVisibility(View.VISIBLE);
                rbAuto.setChecked(false);
                rbManual.setChecked(true);
                break;
            default:
        }
    }
}
