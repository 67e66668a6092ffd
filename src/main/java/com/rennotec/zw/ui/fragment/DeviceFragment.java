/*
 * Shows the paired band's name, last sync time, hardware version, battery level, connection state
 * and total exercise calories, and sends taps to device settings screens or to binding and
 * unbinding. initView redraws these fields from AppArgs, HardSdk and SqlHelper. It runs when the
 * view is created, on resume, on the bind and sync-success broadcasts, and when an unbind
 * completes. Battery level is polled by findBatteryThread on myhander: polling starts three
 * seconds after a sync-success broadcast and stops on the disconnect broadcast or when the view is
 * destroyed. Unbinding a connected device happens in two steps: the confirm handler sets
 * isUnbindPress and disconnects, and onCallbackResult finishes the unbind when cmdId 19 arrives.
 */
package com.rennotec.zw.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Device;
import com.rennotec.hardsdkdemo.utils.AppUtils;
import com.rennotec.hardsdkdemo.utils.ClsUtils;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.Utils;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.AlarmAlertActivity;
import com.rennotec.zw.ui.BindDeviceActivity;
import com.rennotec.zw.ui.CallAlertActivity;
import com.rennotec.zw.ui.GoogleFitActivity;
import com.rennotec.zw.ui.HrDetectionActivity;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.ui.MoreActivity;
import com.rennotec.zw.ui.OadActivity;
import com.rennotec.zw.ui.SedentaryAlertActivity;
import com.rennotec.zw.ui.SettingActivity;
import com.rennotec.zw.ui.SmartAlertActivity;
import com.rennotec.zw.ui.TargetSettingActivity;
import com.rennotec.zw.ui.UserInfoActivity;
import com.rennotec.zw.ui.view.LoadDataDialog;
import com.rennotec.zw.util.FormatUtils;
import com.rennotec.zw.util.Logy;

public class DeviceFragment extends TitleFragment implements IHardSdkCallback {
    static String TAG = DeviceFragment.class.getSimpleName();
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_last_sync_time)
    TextView tvLastSyncTime;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.tv_battery_info)
    TextView tvBatteryInfo;
    @BindView(R.id.bt_unbind)
    TextView btUnbind;
    @BindView(R.id.tv_ConnectStatus)
    TextView tv_ConnectStatus;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields.
     */
    Unbinder unbinder;
    View activeView;
    @BindView(R.id.tv_totalCal)
    TextView tv_totalCal;
    /**
     * Set only while a user-requested unbind is waiting for the device to disconnect.
     * onCallbackResult reads it on cmdId 19 to decide whether to clear the binding, and clears it
     * on cmdId 20.
     */
    boolean isUnbindPress;
    /**
     * Non-cancelable progress dialog shown during that wait; it is dismissed and nulled on cmdId
     * 19.
     */
    private LoadDataDialog mLoadDialog;

    public static DeviceFragment getInstance() {

        return new DeviceFragment();
    }


    /**
     * Registered in onCreate and unregistered in onDestroy; actions are ignored while the view is
     * destroyed. Each handled action refreshes the view fields from AppArgs.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action would make the string switch throw NullPointerException, so null is
            // filtered here together with empty actions.
            if (TextUtils.isEmpty(action) || tv_ConnectStatus == null) {
                return;
            }
            switch (action) {
                case "com.rennotec.goldeneast.BIND_DEVICE":
                    initView();
                    // The bind broadcast sets the status to connected directly, without asking
                    // HardSdk the way initView does.
                    tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.haveConnected)));
                    break;
                case "com.rennotec.goldeneast.ACTION_SYNC_SUCCESS":
                    //获取硬件版本号
                    initView();
                    // Removing any pending run before posting keeps a single poll chain alive;
                    // without it each sync would start another one-minute loop. The first query
                    // runs 3000 ms after the sync.
                    myhander.removeCallbacks(findBatteryThread);
                    myhander.postDelayed(findBatteryThread, 3000);
                    // The version arrives asynchronously. It is cached in AppArgs before display
                    // so that later initView redraws show it too, and a failure is only logged.
                    DeviceDelegateImpl.getInstance(getContext()).getHardwareVersion()
                            .compose(ReactiveExecutor.asyncTransformer())
                            .subscribe(s -> {
                                AppArgs.setHardwareVersion(s);
                                tvDeviceVersion.setText(getString(R.string.version_info, AppArgs.getHardwareVersion()));
                            }, throwable -> {
                                Logy.e("获取硬件版本失败");
                            });
                    break;
                case "com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE":
                    // Polling stops on disconnect, and the next sync-success broadcast restarts
                    // it.
                    myhander.removeCallbacks(findBatteryThread);
                    tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.noConnect)));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Self-rescheduling poll. It queries the battery only when the device is connected and not
     * syncing, but it always reposts itself 60000 ms later, so the chain keeps running until
     * removeCallbacks is called on myhander.
     */
    public Runnable findBatteryThread = new Runnable() {
        public void run() {
            Logy.d("查询电量线程操作 run ");
            if (HardSdk.getInstance().isDevConnected() && !HardSdk.getInstance().isSyncing()) {
                DeviceDelegateImpl.getInstance(getContext()).getBatteryInfo()
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(integer -> {
                            // A reported 85 is cached as "85%", the text initView shows on later
                            // redraws.
                            AppArgs.setBatteryInfo(String.valueOf(integer) + "%");
                            tvBatteryInfo.setText(getString(R.string.battery_info, AppArgs.getBatteryInfo()));
                            Logy.d("DeviceFragment 获取电量成功 ：:" + AppArgs.getBatteryInfo());
                        }, throwable -> {
                            Logy.e("获取电量失败");
                        });
            }
            myhander.postDelayed(this, 1 * 60000);
        }
    };

    /**
     * Created at field initialization without a Looper argument, so it uses the Looper of the
     * thread that constructs the fragment. Posting and removal of the poll must both go through
     * this one handler.
     */
    public Handler myhander = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennotec.goldeneast.BIND_DEVICE");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_SUCCESS");
        filter.addAction("com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not resolved against a
        // container.
        activeView = inflater.inflate(R.layout.fragment_newdevice, null);
        unbinder = ButterKnife.bind(this, activeView);

        initView();
        // Registered here and removed in onDestroyView, so the SDK callback lives as long as the
        // bound views.
        HardSdk.getInstance().setHardSdkCallback(this);


        return activeView;
    }


    //显示界面参数
    public void initView() {
        // Whether AppArgs holds a paired device decides between device details and placeholders,
        // and the same button reads unbind or bind accordingly. The catch swallows any exception
        // from the view or database calls, which can leave fields partly updated.
        Device pairedDevice = AppArgs.getPairedDevice();
        try {
            if (pairedDevice != null) {
                tvDeviceName.setText("" + pairedDevice.getDeviceName());
                long lastSyncTime = AppArgs.getLastSyncTime();
                tvLastSyncTime.setText(getString(R.string.last_sync_time, FormatUtils.getFormatSyncTime(lastSyncTime)));
                tvDeviceVersion.setText(getString(R.string.version_info, AppArgs.getHardwareVersion()));
                tvBatteryInfo.setText(getString(R.string.battery_info, AppArgs.getBatteryInfo()));
                Logy.d("DeviceFragment initview 电量设置初始值 :" + AppArgs.getBatteryInfo());
                btUnbind.setText(getString(R.string.unbind));

                // Connection text follows HardSdk's live state, not a cached value.
                if (HardSdk.getInstance().isDevConnected()) {
                    tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.haveConnected)));
                } else {
                    tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.noConnect)));
                }
            } else {
                tvDeviceName.setText(R.string.no_data_display);
                tvLastSyncTime.setText(R.string.no_last_sync_time);
                tvDeviceVersion.setText(R.string.no_version_info);
                tvBatteryInfo.setText(R.string.no_battery_info);
                tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.noConnect)));

                btUnbind.setText(getString(R.string.bind_device));
            }
            // Shown in both branches, with "kcal" appended to the stored total.
            tv_totalCal.setText(SqlHelper.instance().getZwExerciseTotalCal() + "kcal");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Redrawing here picks up AppArgs changes made while another activity was in front.
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Besides releasing the views, the battery poll and the SDK callback are detached here,
        // because both write to view fields.
        unbinder.unbind();
        myhander.removeCallbacks(findBatteryThread);
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);

    }

    @Override
    public void setTitle(String title) {

    }


    @OnClick({R.id.ll_target, R.id.ll_info, R.id.ll_setting, R.id.ll_about, R.id.ll_call_alert, R.id.ll_smart_alert, R.id.ll_update,
            R.id.ll_alarm, R.id.ll_sedentary, R.id.ll_hr_detection, R.id.ll_more, R.id.ll_google_fit})
    public void onViewClicked(View view) {
        // Every button in this handler is gated: with no connection, or during a sync, only a
        // toast appears and nothing opens.
        if (!HardSdk.getInstance().isDevConnected()) {
            Toast.makeText(getContext(), getString(R.string.devicenotConn), Toast.LENGTH_SHORT).show();
        } else if (HardSdk.getInstance().isSyncing()) {
            Toast.makeText(getContext(), getString(R.string.is_syncing), Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.ll_target:
                    // Only this case is wrapped in try/catch, so a failure to start
                    // TargetSettingActivity is printed instead of thrown.
                    try {
                        startActivity(new Intent(getContext(), TargetSettingActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_info:
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                    break;
                case R.id.ll_setting:
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
                case R.id.ll_about:
                    // Shows the app version name in a long toast; no screen opens.
                    Toast.makeText(getContext(), getString(R.string.softVersion_) + AppUtils.getVersionName(getContext()), Toast.LENGTH_LONG).show();
                    break;
                case R.id.ll_call_alert:
                    startActivity(new Intent(getContext(), CallAlertActivity.class));
                    break;
                case R.id.ll_smart_alert:
                    startActivity(new Intent(getContext(), SmartAlertActivity.class));
                    break;
                case R.id.ll_alarm:
                    startActivity(new Intent(getContext(), AlarmAlertActivity.class));
                    break;
                case R.id.ll_sedentary:
                    startActivity(new Intent(getContext(), SedentaryAlertActivity.class));
                    break;
                case R.id.ll_hr_detection:
                    startActivity(new Intent(getContext(), HrDetectionActivity.class));
                    break;
                case R.id.ll_more:
                    startActivity(new Intent(getContext(), MoreActivity.class));
                    break;
                case R.id.ll_google_fit:
                    startActivity(new Intent(getContext(), GoogleFitActivity.class));
                    break;
                case R.id.ll_update:
                    // Repeats the connection and sync checks; either failing check shows the
                    // not_connect toast and returns.
                    if (!HardSdk.getInstance().isDevConnected()) {
                        Toast.makeText(getContext(), getString(R.string.not_connect), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (HardSdk.getInstance().isSyncing()) {
                        Toast.makeText(getContext(), getString(R.string.not_connect), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // OadActivity is opened only for devices whose factory name is "WYP"; for any
                    // other factory this case does nothing. Without a stored deviceVersion, a
                    // toast says the band is syncing and no screen opens.
                    if (AppArgs.getPairedDevice().getFactoryName().equals("WYP")) {
                        if (TextUtils.isEmpty(MySharedPf.getInstance(AppApplication.INSTANCE).getString("deviceVersion"))) {
                            Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // OadActivity receives the device address plus the values stored in
                        // MySharedPf under isOadModel, deviceNumber, deviceVersion and
                        // deviceTestVersion.
                        Intent intent = new Intent(getActivity(), OadActivity.class);
                        intent.putExtra("deviceaddress", AppArgs.getPairedDevice().deviceAddr);
                        intent.putExtra("isoadmodel", MySharedPf.getInstance(AppApplication.INSTANCE).getBoolean("isOadModel"));
                        intent.putExtra("devicenumber", MySharedPf.getInstance(AppApplication.INSTANCE).getInt("deviceNumber"));
                        intent.putExtra("deviceversion", MySharedPf.getInstance(AppApplication.INSTANCE).getString("deviceVersion"));
                        intent.putExtra("devicetestversion", MySharedPf.getInstance(AppApplication.INSTANCE).getString("deviceTestVersion"));
                        startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @OnClick(R.id.bt_unbind)
    public void onViewClicked() {
        // With no paired device the button opens binding; otherwise it asks for confirmation
        // before unbinding.
        if (AppArgs.getPairedDevice() == null) {
            startActivity(new Intent(getContext(), BindDeviceActivity.class));
        } else {
            ((MainActivity) getActivity()).showDialog(getString(R.string.findit),
                    getString(R.string.cancel_bind), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Removing the Android Bluetooth bond is tried first; any
                                // exception is printed and the unbind continues.
                                BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppArgs.getPairedDevice().deviceAddr);
                                ClsUtils.cancelBondProcess(bluetoothDevice.getClass(), bluetoothDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When connected, unbinding waits for the disconnect: isUnbindPress
                            // marks the request, and a non-cancelable dialog stays up until
                            // onCallbackResult gets cmdId 19. When not connected, the binding is
                            // cleared at once, the view is redrawn and binding opens.
                            if (HardSdk.getInstance().isDevConnected()) {
                                isUnbindPress = true;
                                HardSdk.getInstance().disconnect();
                                mLoadDialog = new LoadDataDialog(getActivity(), "unBind");
                                mLoadDialog.setCancelable(false);
                                mLoadDialog.show();

                            } else {
                                isUnbindPress = false;
                                AppArgs.unBindDevice();
                                initView();
                                ((MainActivity) getActivity()).showToast(getString(R.string.unbindSuccess));
                                startActivity(new Intent(getContext(), BindDeviceActivity.class));
                            }
                        }
                    });
        }
    }

    public static boolean isNetworkAvailable(final Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which gives false;
        // otherwise the result is that network's isAvailable flag.
        final NetworkInfo info = getNetworkInfo(context);
        return info != null ? info.isAvailable() : false;
    }

    private static NetworkInfo getNetworkInfo(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }


    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 101) {
            }
        }
    };

    /**
     * The step, sleep, heart rate and blood pressure callbacks are left empty; this fragment
     * reacts only through onCallbackResult.
     */
    @Override
    public void onStepChanged(int stepNum2, float distance, int totalcalories, boolean isRealTime) {

    }


    @Override
    public void onSleepChanged(int light, int deep, int total, int[] sleepstatus, int[] timelog, int[] duratinogroup) {

    }

    @Override
    public void onHeartRateChanged(int rate, int isRealTime) {

    }

    @Override
    public void onBloodPressureChanged(int high, int low, int isRealTime) {

    }

    @Override
    public void onCallbackResult(int cmdId, boolean state, Object data) {
        switch (cmdId) {
            case 200://server busy
                Utils.showToast(getContext(), getResources().getString(R.string.server_is_busy));
                break;
            case 19:
                // cmdId 19 always shows not connected and dismisses the unbind dialog if it is
                // showing. Only when isUnbindPress is set does it also clear the binding and open
                // binding, so a disconnect the user did not request keeps the pairing.
                tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.noConnect)));
                if (mLoadDialog != null && mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                    mLoadDialog = null;
                }
                if (isUnbindPress) {
                    isUnbindPress = false;
                    AppArgs.unBindDevice();
                    initView();
                    ((MainActivity) getActivity()).showToast(getString(R.string.unbindSuccess));
                    startActivity(new Intent(getContext(), BindDeviceActivity.class));
                }
                break;
            case 20:
                // cmdId 20 shows connected and drops any pending unbind request, so a later cmdId
                // 19 will not unbind.
                isUnbindPress = false;
                tv_ConnectStatus.setText(getString(R.string.connect_status, getString(R.string.haveConnected)));
                break;
            case 32:
                // cmdId 32 is forwarded to mHandler as message 101.
                mHandler.sendEmptyMessage(101);
                break;
            default:
                break;
        }
    }


}
