/*
 * Hosts three tab pages that the bottom navigation switches by showing one and hiding the rest,
 * and reacts to local device broadcasts such as bind, connect, timeout and disconnect. At start it
 * asks DataSyncService to connect when a paired device exists, requests runtime permissions, and
 * runs a one-minute location lookup that stores the city in AppApplication. Twenty seconds after
 * creation it checks whether NotifyService runs in this process and offers to open
 * SmartAlertActivity if notification access is missing. Fragment setup is posted, so it runs after
 * onCreate returns and is skipped once mDestroy is set. onResume notifies registered
 * DateSkipListeners when the day of month has changed.
 */
package com.rennotec.zw.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.utils.LocationServiceUtils;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.service.DataSyncService;
import com.rennotec.zw.service.NotifyService;
import com.rennotec.zw.ui.fragment.DetailsFragment;
import com.rennotec.zw.ui.fragment.DeviceFragment;
import com.rennotec.zw.ui.fragment.MainFragment;
import com.rennotec.zw.ui.fragment.TitleFragment;
import com.rennotec.zw.ui.widget.ActionLayout;
import com.rennotec.zw.util.BluetoothUtil;
import com.rennotec.zw.util.DateSkipListener;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.MPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     APP的主Activity，完成底部导航等工作
 * </pre>
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.action_layout)
    ActionLayout actionLayout;
    @BindView(R.id.navigation)
    BottomNavigationViewEx navigation;

    /**
     * Index in this list equals the navigation position (0 main, 1 details, 2 device). It stays
     * empty until the posted initFragment runs.
     */
    private List<TitleFragment> fragments = new ArrayList<>(4);
    /**
     * Index of the page now shown; only the navigation listener updates it, and it starts at 0 to
     * match initFragment's first changeFragment(0).
     */
    private int previousPosition = 0;

    int currentMenuItemCount = 0;
    boolean isLoadedNoticeFinished;
    /**
     * Set in onDestroy so that an initFragment still queued on the decor view adds no fragments to
     * a destroyed activity.
     */
    private boolean mDestroy;
    /**
     * Holds the one-shot 20-second notification check so onDestroy can cancel it before it fires.
     */
    private Disposable noticeCheckDisposable;
    /**
     * Registered through LocalBroadcastManager, so it only receives broadcasts sent inside this
     * app process; onDestroy unregisters it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.rennotec.goldeneast.ACTION_SYNC_SUCCESS":
                        // Nothing happens unless a device is connected and no sync is running.
                        if (!HardSdk.getInstance().isDevConnected() || HardSdk.getInstance().isSyncing()) {
                            break;
                        }
                        if ((HardSdk.getInstance().isSupportFindBand() && currentMenuItemCount != 3) ||
                                (!HardSdk.getInstance().isSupportFindBand() && currentMenuItemCount != 4)) {
                        }
                        break;
                    case "com.rennotec.goldeneast.ACTION_CONNECT_DEVICE":

                        // On Android 6.0 and later, the GPS-link flag is cleared when it is set
                        // but location services are off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (AppArgs.getNeedGpsLinked() && !LocationServiceUtils.isOpenLocService(getApplicationContext())) {
                                AppArgs.setNeedGpsLinked(false);
                            }
                        }


                        if (HardSdk.getInstance().isDevConnected() && !HardSdk.getInstance().isSyncing()) {
                            if ((HardSdk.getInstance().isSupportFindBand() && currentMenuItemCount != 3) ||
                                    (!HardSdk.getInstance().isSupportFindBand() && currentMenuItemCount != 4)) {
                            }
                        }
                        break;

                    case "com.rennotec.goldeneast.BIND_DEVICE":
                        // The map step only starts DataSyncService with the connect action three
                        // seconds after a bind; its return value 0 is discarded.
                        Observable.timer(3000, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .map(aLong1 -> {

                                    Intent intent1 = new Intent(MainActivity.this, DataSyncService.class);
                                    intent1.setAction("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE");
                                    startService(intent1);

                                    return 0;
                                }).subscribe();

                        break;
                    case "com.rennotec.goldeneast.ACTION_CONNECT_TIMEOUT":
                        showToast(getString(R.string.connectTimeout));
                        break;
                    case "com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE":
                        showToast(getString(R.string.deviceDisconn));
                        break;
                    case "com.rennotec.goldeneast.ACTION_SYNC_FAILED":
                        break;
                }
            }
        }
    };
    /**
     * Runs the delayed one-minute location stop; onDestroy removes its pending callbacks.
     */
    Handler handler = new Handler();
    TextView tvAlarmAlert;
    TextView tvSmartAlert;
    TextView tvFindBand;
    TextView tvTakePhoto;
    int actionMenuRadius;

    /**
     * Created on the first registration and null before that.
     */
    List<DateSkipListener> skipListeners;
    /**
     * Day of month seen last; set here in onCreate and compared in onResume.
     */
    int tempDate;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initNavigationBar();
        initMapLocation();
        // Posting defers fragment creation to a later main-thread pass, after onCreate has
        // returned.
        getWindow().getDecorView().post(this::initFragment);
        registerBroadcast();
        // With a paired device on record, the sync service is asked to connect at startup.
        if (AppArgs.getPairedDevice() != null) {
            Intent intent = new Intent(MainActivity.this, DataSyncService.class);
            intent.setAction("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE");
            startService(intent);
        }
        //权限的请求
        MPermissionUtils.requestPermissionsResult(this, 0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied() {
                // A denial only shows a toast.
                showToast(getString(R.string.permissDenied));
            }
        });
        Calendar cal = Calendar.getInstance();//使用日历类
        // Calendar.DATE is the day of month, so onResume compares only day numbers, e.g. 5 then 6
        // counts as a change.
        tempDate = cal.get(Calendar.DATE);
        // Runs once, 20 seconds after creation, on the main thread, because ensureCollectorRunning
        // may show a dialog.
        noticeCheckDisposable = Observable.timer(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            ensureCollectorRunning();
        });
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennotec.goldeneast.BIND_DEVICE");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_SUCCESS");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_FAILED");
        filter.addAction("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE");
        filter.addAction("com.rennotec.goldeneast.ACTION_CONNECT_TIMEOUT");
        filter.addAction("com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Adds the three pages in navigation order, then shows page 0.
     */
    private void initFragment() {
        if (!mDestroy) {
            fragments.add(MainFragment.getInstance());
            fragments.add(DetailsFragment.getInstance());
            fragments.add(DeviceFragment.getInstance());

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Each fragment is tagged with its class name; a fragment restored under that tag is reused.
            for (int i = 0; i < fragments.size(); i++) {
                // Reusing a fragment found by its class-name tag replaces the new instance in the
                // list. Without this, a recreated activity would add a second copy to fl_content.
                TitleFragment restored = (TitleFragment) getSupportFragmentManager().findFragmentByTag(fragments.get(i).getClass().getName());
                if (restored != null) {
                    fragments.set(i, restored);
                } else {
                    fragmentTransaction.add(R.id.fl_content, fragments.get(i), fragments.get(i).getClass().getName());
                }
            }
            fragmentTransaction.commit();
            changeFragment(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a device is paired and Bluetooth is off, Bluetooth is switched on each time the
        // screen resumes.
        if (AppArgs.getPairedDevice() != null) {
            if (!BluetoothUtil.isEnable()) {
                BluetoothUtil.setBluetooth(true);
            }
        }
        Calendar cal = Calendar.getInstance();//使用日历类
        int Date1 = cal.get(Calendar.DATE);
        // If the day number differs, for example tempDate 5 and now 6, tempDate becomes 6 and
        // every registered listener's onSkipDate runs once.
        if (Date1 != tempDate) {
            tempDate = Date1;
            if (skipListeners != null && skipListeners.size() > 0) {
                for (DateSkipListener skipListener : skipListeners) {
                    skipListener.onSkipDate();
                }
            }
        }
    }

    private void initNavigationBar() {
        //noinspection ResourceType
        navigation.setIconSize(20, 20);
        navigation.setIconsMarginTop(getResources().getDimensionPixelSize(R.dimen.navigation_icon_marin));
        navigation.setTextSize(11);
        navigation.enableAnimation(false);
        navigation.enableShiftingMode(false);
        navigation.enableItemShiftingMode(false);
        // Maps a menu item to a page index, with unknown ids falling back to 0. Tapping the
        // current item again changes nothing.
        navigation.setOnNavigationItemSelectedListener(item -> {
            final int position;
            switch (item.getItemId()) {
                case R.id.main_page:
                    position = 0;
                    break;
                case R.id.details:
                    position = 1;
                    break;
                case R.id.device:
                    position = 2;
                    break;
                default:
                    position = 0;
            }
            if (previousPosition != position) {
                changeFragment(position);
                previousPosition = position;
            }
            return true;
        });
    }

    /**
     * Shows the page at position and hides every other page in one transaction. With an empty list
     * it commits an empty transaction.
     */
    private void changeFragment(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {

            if (position == i) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    @NonNull
    private TextView makeTextView(FrameLayout.LayoutParams blueParams, int ic_alert_white) {
        TextView tvSmartAlert = new TextView(this);
        tvSmartAlert.setClickable(true);
        Drawable drawable = getResources().getDrawable(ic_alert_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        // Uses the navigation item's background so the label's touch feedback matches the tabs.
        tvSmartAlert.setBackgroundResource(navigation.getItemBackgroundResource());
        tvSmartAlert.setCompoundDrawables(null, drawable, null, null);
        tvSmartAlert.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.sub_fab_button_text_margin));
        tvSmartAlert.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSmartAlert.setLayoutParams(blueParams);
        tvSmartAlert.setTextColor(getResources().getColor(R.color.colorFabItem));
        tvSmartAlert.setTextSize(10);
        return tvSmartAlert;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles reach only the current page, and only when that page is a DetailsFragment. Other
        // titles are dropped, and the activity title is never changed because super is not called.
        if (fragments.size() > 0 &&
                fragments.get(previousPosition) instanceof DetailsFragment) {

            fragments.get(previousPosition).setTitle(title.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are only logged with the view's tag.
        Log.d(TAG, "onClick : " + v.getTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        mDestroy = true;
        if (noticeCheckDisposable != null) {
            noticeCheckDisposable.dispose();
        }
        handler.removeCallbacksAndMessages(null);
        deactivate();
    }

    @Override
    public void onBackPressed() {
        // Back first returns to tab 0, then to page 0 inside MainFragment, and only then moves the
        // task to the background instead of finishing.
        if (navigation.getCurrentItem() != 0) {
            navigation.setCurrentItem(0);
            return;
        }
        // The cast relies on index 0 holding a MainFragment; initFragment's order and class-name
        // tags keep that true after restore.
        if (((MainFragment) fragments.get(0)).getCurrentItem() != 0) {
            ((MainFragment) fragments.get(0)).setCurrentItem(0);
            return;
        }
        moveTaskToBack(true);
    }

    @Override
    public void showDialog(String title, String message, View.OnClickListener listener) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                listener.onClick(null);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                fragment.dismissAllowingStateLoss();
            }
        };
        builder.message(message)
                .title(title)
                .positiveAction(getString(R.string.YES))
                .negativeAction(getString(R.string.CANCEL));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // A null tag means the dialog cannot be looked up later by tag.
        fragment.show(getSupportFragmentManager(), null);
    }

    public void connectDevice() {
        // Without a paired device, only a toast appears. With one that is already connected,
        // nothing happens; otherwise the connect result is shown as a toast.
        if (AppArgs.getPairedDevice() == null) {
            Toast.makeText(this, getString(R.string.nodeviceBind), Toast.LENGTH_SHORT).show();
        } else {
            if (!HardSdk.getInstance().isDevConnected()) {
                DeviceDelegateImpl.getInstance(this).connectDevice(AppArgs.getPairedDevice())
                        .subscribe(aBoolean -> showToast(getString(R.string.deviceConn))
                                , throwable -> showToast(getString(R.string.connFailed)));
            }
        }
    }

    /**
     * <pre>
     * 注册日期变动监听，发现日期变动时回调
     * </pre>
     */
    public void registerDateSkipListener(DateSkipListener listener) {
        // The list allows duplicates. A listener registered twice is called twice per day change,
        // and one unregister removes only one entry.
        if (skipListeners == null) {
            skipListeners = new ArrayList<>();
        }
        skipListeners.add(listener);
    }

    public void unRegisterDateSkipListener(DateSkipListener listener) {
        if (skipListeners != null) {
            skipListeners.remove(listener);
        }
    }

    /**
     * Shared by initMapLocation, the delayed stop, the location listener and deactivate; whichever
     * stops it first sets it to null.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * 高德地图定位
     */
    private void initMapLocation() {
        // Requests fixes every 1.5 s in high-accuracy mode until a city is found or the one-minute
        // stop runs.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListenr());
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1500);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

        // 一分钟后停止定位
        handler.postDelayed(() -> {
            // The null check covers the case where a fix with a city already called deactivate.
            if (null != mlocationClient) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = null;
        }, 1 * 60_000);
    }

    /**
     * Saves the city and country from each fix into AppApplication. The first fix with a non-empty
     * city stops location, so a fix without a city keeps updates running until the one-minute
     * stop.
     */
    class AMapLocationListenr implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Logy.d("onLocationChanged: 进入到定位回调" + aMapLocation);
            if (null != aMapLocation) {
                AppApplication.city = aMapLocation.getCity();
                AppApplication.county = aMapLocation.getCountry();
                Logy.d("onLocationChanged: 定位到的国家是:" + AppApplication.city);
                if (!TextUtils.isEmpty(AppApplication.city)) {
                    deactivate();
                }
            }
        }
    }


    /**
     * 停止定位
     */
    public void deactivate() {
        // After the first call the client is null, so later calls do nothing.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * <pre>
     *      检查通知服务是否在运行，未运行且已授权时提示用户去开启
     * </pre>
     */
    private void ensureCollectorRunning() {
        isLoadedNoticeFinished = false;

        // The check runs only when notification alerts are enabled in AppArgs.
        if (AppArgs.isAllowNotificationAlert()) {
            ComponentName collectorComponent = new ComponentName(this, NotifyService.class);

            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            boolean collectorRunning = false;

            // The service counts as running only if its component matches NotifyService and it
            // runs in this app's own process.
            List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
            if (runningServices == null) {
                // With no service list, the check ends without any prompt.
                Log.w(TAG, "ensureCollectorRunning:runningServices == null ");
            } else {
                for (ActivityManager.RunningServiceInfo service : runningServices) {
                    if (service.service.equals(collectorComponent)) {
                        if (service.pid == android.os.Process.myPid()) {
                            Log.d(TAG, "ensureCollectorRunning: collectorRunning = true;");
                            collectorRunning = true;
                        }
                    }
                }
                if (!collectorRunning) {
                    Log.w(TAG, "ensureCollectorRunning: 通知服务未开启");
                    // The prompt appears when the service is not running because notification
                    // access is not granted.
                    if (!isEnabled()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle(getString(R.string.tip));
                        builder.setMessage(getString(R.string.noticeCheckFailed));
                        // The positive button opens SmartAlertActivity; the negative button only
                        // closes the dialog.
                        builder.setPositiveButton(getString(R.string.goto_open), (dialog, which) -> {
                            Intent intent = new Intent(MainActivity.this, SmartAlertActivity.class);
                            startActivity(intent);
                        });
                        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                        });
                        builder.create().show();
                    }
                }
            }
        }
    }

    private boolean isEnabled() {
        // Returns true when this app's package is among the enabled notification listener
        // packages.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        if (packageNames.contains(getPackageName())) {
            return true;
        }
        return false;
    }

}
