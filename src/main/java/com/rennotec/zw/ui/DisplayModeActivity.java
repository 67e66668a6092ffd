/*
 * Lets the user choose a vertical or horizontal screen for the device with two check boxes that
 * behave as a pair. The toolbar's right icon stores the choice in AppArgs and sends it through
 * HardSdk, but only while the device is connected and not syncing.
 */
package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;

public class DisplayModeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ck_v)
    CheckBox ckV;
    @BindView(R.id.ck_h)
    CheckBox ckH;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_display);
        ButterKnife.bind(this);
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
            // Both values follow ckV alone: checked stores 0 and sends 1, unchecked stores 1 and
            // sends 2.
            AppArgs.setDisplayMode(ckV.isChecked() ? 0 : 1);


            HardSdk.getInstance().setControlHVScreen(ckV.isChecked() ? 1 : 2);
            finish();
        });
        // Stored mode 0 checks the vertical box and any other value checks the horizontal one;
        // listeners are attached afterwards, so onCheckedChanged does not run here.
        if (AppArgs.getDisplayMode() == 0) {
            ckV.setChecked(true);
            ckH.setChecked(false);
        } else {
            ckV.setChecked(false);
            ckH.setChecked(true);
        }
        ckV.setOnCheckedChangeListener(this);
        ckH.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ck_h:
                // Checking one box unchecks the other; unchecking a box changes nothing else.
                if (isChecked) {
                    ckV.setChecked(false);
                }
                break;
            case R.id.ck_v:
                if (isChecked) {
                    ckH.setChecked(false);
                }
                break;
        }
    }
}
