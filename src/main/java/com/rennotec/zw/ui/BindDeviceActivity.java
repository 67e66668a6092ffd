/*
 * Drives the device-binding screen for a DeviceSearchPresenter, which reports back through the
 * SearchView methods here. onStartConnect clears the list and starts the animation, each
 * onFindDevice appends a selectable row, and onSearchComplete stops the animation. The OK button
 * then connects the chosen device, and onSyncFinish broadcasts a local bind intent and closes the
 * screen. After a failed connection OK becomes Skip, and with no device selected it just finishes.
 * On API 23 and later, onResume shows a location-services banner while AppArgs' GPS flag is set.
 */
package com.rennotec.zw.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;
import com.rennotec.hardsdkdemo.utils.LocationServiceUtils;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.DeviceSearchPresenter;
import com.rennotec.zw.ui.view.SearchView;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.ui.widget.SearchingView;
import com.rennotec.zw.util.Logy;

public class BindDeviceActivity extends BaseActivity<DeviceSearchPresenter> implements SearchView {


    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.search_view)
    SearchingView searchView;
    @BindView(R.id.bt_ok)
    Button btOk;
    @BindView(R.id.bt_refresh)
    Button btRefresh;
    @BindView(R.id.device_list)
    LinearLayout deviceList;
    @BindView(R.id.rl_device)
    RelativeLayout rlDevice;
    /**
     * Device of the last tapped row. Null means none, and then OK closes the screen instead of
     * connecting.
     */
    Device selectedDevice;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.rl_search)
    LinearLayout rlSearch;
    @BindView(R.id.rlGps)
    RelativeLayout rlGps;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.tv_search_info)
    TextView tvSearchInfo;
    @BindView(R.id.tv_device_tip)
    TextView tvDeviceTip;

    @Override
    public DeviceSearchPresenter injectPresenter() {
        return new DeviceSearchPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());

        presenter.bindView(this);
        presenter.init();
        // Set on each creation so onResume keeps checking location services until onFindDevice
        // clears it.
        AppArgs.setNeedGpsLinked(true);
        rlGps.setOnClickListener(v -> {
            LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());

        });

    }

    @Override
    public void onStartConnect() {
        // Resets to the scanning state: rows from an earlier scan are dropped, and OK stays hidden
        // until a row is tapped or the connection fails.
        rlDevice.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        deviceList.removeAllViews();
        btOk.setVisibility(View.INVISIBLE);
        btRefresh.setVisibility(View.VISIBLE);
        onStartAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location check only runs from API 23 on; below that the banner keeps its layout
        // visibility.
        if (Build.VERSION.SDK_INT >= 23) {
            if (AppArgs.getNeedGpsLinked()) {
                boolean open = LocationServiceUtils.isOpenLocService(getApplicationContext());
                if (!open) {
                    rlGps.setVisibility(View.VISIBLE);
                } else {
                    rlGps.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onStartAction() {
        searchView.setErrorState(false);
        searchView.startAnimate();
    }

    @Override
    public void onConnectError() {
        searchView.stopAnimate();
        // Error state: OK is relabelled Skip, and clearing selectedDevice below makes that button
        // finish the screen instead of reconnecting.
        searchView.setErrorState(true);

        rlSearch.setVisibility(View.GONE);
        rlDevice.setVisibility(View.VISIBLE);
        btRefresh.setVisibility(View.VISIBLE);
        btOk.setText(getResources().getString(R.string.skip));
        btOk.setVisibility(View.VISIBLE);
        selectedDevice = null;
    }


    @Override
    public void onConnect() {
        showToast(getString(R.string.syncData));
    }

    @Override
    public void onSyncFinish() {
        Logy.d("onSyncFinish.........");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.rennotec.goldeneast.BIND_DEVICE"));
        finish();
    }

    @Override
    public void onFindDevice(Device device) {
        // A found device hides the GPS banner. If location services are still off at this point,
        // the flag is cleared so later onResume calls stop showing the banner.
        rlGps.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 23) {
            if (!LocationServiceUtils.isOpenLocService(getApplicationContext())) {
                AppArgs.setNeedGpsLinked(false);
            }
        }

        rlDevice.setVisibility(View.GONE);
        rlSearch.setVisibility(View.VISIBLE);
        View item = LayoutInflater.from(BindDeviceActivity.this).inflate(R.layout.item_device, deviceList, false);
        DeviceItemViewHolder holder = new DeviceItemViewHolder(item);
        holder.bind(device);
        // The holder is stored as the row's tag so the click listener and the loop below can reach
        // each row's device and radio button.
        item.setTag(holder);
        item.setOnClickListener(v -> {
            btOk.setText(getResources().getString(R.string.ok));
            btOk.setVisibility(View.VISIBLE);
            btRefresh.setVisibility(View.VISIBLE);

            selectedDevice = ((DeviceItemViewHolder) v.getTag()).deviceInfo;

            ((DeviceItemViewHolder) v.getTag()).radioButton.setVisibility(View.VISIBLE);
            // Only the tapped row keeps a visible radio button; every other row's is hidden and
            // unchecked, so at most one row looks selected.
            for (int i = 0; i < deviceList.getChildCount(); i++) {
                if (deviceList.getChildAt(i) != item) {
                    ((DeviceItemViewHolder) deviceList.getChildAt(i).getTag()).radioButton.setVisibility(View.INVISIBLE);
                    ((DeviceItemViewHolder) deviceList.getChildAt(i).getTag()).radioButton.setChecked(false);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deviceList.addView(item, params);
    }

    @Override
    public void onSearchComplete(int deviceCount) {
        searchView.stopAnimate();
        btRefresh.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.bt_refresh, R.id.bt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_refresh:
                presenter.refreshList();
                break;
            case R.id.bt_ok:
                // With no selection, e.g. after onConnectError cleared it, OK acts as Skip and
                // closes the screen.
                if (selectedDevice == null) {
                    finish();
                    return;
                }
                presenter.connectDevice(selectedDevice);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // rlSearch becomes visible once a device has been found. Leaving then asks for
        // confirmation and cancels the presenter's connection before finishing.
        if (rlSearch.getVisibility() == View.VISIBLE) {
            showDialog("Be sure to leave", "Are you sure to quit the connection ?",v -> {
                    presenter.cancelConnect();
                    BindDeviceActivity.this.finish();

            });
        } else {
            super.onBackPressed();
        }
    }

    private static class DeviceItemViewHolder {
        TextView textView;
        RadioButton radioButton;
        Device deviceInfo;

        DeviceItemViewHolder(View itemView) {
            this.textView = (TextView) itemView.findViewById(R.id.device_name);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.rb_device);
        }

        public void bind(Device deviceInfo) {
            this.deviceInfo = deviceInfo;
            // Row text is the device name followed by its address in parentheses.
            textView.setText(deviceInfo.getDeviceName() + " (" + deviceInfo.getDeviceAddr() + ")");

        }
    }

}
