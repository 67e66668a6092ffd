/*
 * Shows the settings screen with the current measurement unit and entries for unit selection and
 * feedback. The unit label is set in onCreate and refreshed by a local broadcast receiver that is
 * registered from onCreate until onDestroy. A unit-change broadcast therefore updates the label
 * while the screen is open.
 */
package com.rennotec.zw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ll_unit_set)
    LinearLayout llUnitSet;
    @BindView(R.id.tvUnitName)
    TextView tvUnitName;
    @BindView(R.id.tvBir)
    TextView tvBir;
    @BindView(R.id.ll_feed_back)
    LinearLayout llFeedBack;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(view -> finish());
        // Any value other than "Imperial" in any letter case, including null, shows the metric
        // label.
        tvUnitName.setText("Imperial".equalsIgnoreCase(AppArgs.getUnit()) ? getString(R.string.imperial) : getString(R.string.metric));
        IntentFilter intentFilter = new IntentFilter("com.rennotec.goldeneast.UNIT_CHANGE");
        // Registered here and unregistered in onDestroy; the receiver field is already set by then
        // because field initializers run before onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored; only the unit-change action updates the
            // label, reading the new unit from AppArgs.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.rennotec.goldeneast.UNIT_CHANGE":
                        tvUnitName.setText("Imperial".equalsIgnoreCase(AppArgs.getUnit()) ? getString(R.string.imperial) : getString(R.string.metric));
                        break;
                }
            }

        }
    };

    @OnClick({R.id.ll_unit_set, R.id.ll_feed_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_unit_set:
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The transaction goes on the back stack before show() commits it, so Back pops
                // the dialog.
                transaction.addToBackStack("Unit");
                UnitDialogFragment.newInstance().show(transaction, "Unit");
                break;
            case R.id.ll_feed_back:
                startActivity(new Intent(this,FeedBackActivity.class));
                break;
        }
    }
}
