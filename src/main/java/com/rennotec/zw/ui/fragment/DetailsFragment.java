/*
 * Shows a swipeable pager of seven statistic chart pages, each paired with a detail fragment that
 * is swapped into a frame below the pager whenever a page is selected, while a background drawable
 * blends between seven page backgrounds as the user swipes. The two lists chartFragments and
 * fragments are filled in parallel, so chart i feeds its data to detail i and both share pager
 * position i. A local broadcast receiver reacts to device connect, disconnect, unbind,
 * feature-change and sync events by updating the toolbar connection icon, the GPS banner and a
 * small toolbar spinner, and by telling every chart to reload. A pull to refresh asks the data
 * sync service for a forced sync when the device is connected.
 */
package com.rennotec.zw.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.utils.LocationServiceUtils;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.device.DeviceDelegateImpl;
import com.rennotec.zw.service.DataSyncService;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.ui.widget.PageTransitionDrawable;
import com.rennotec.zw.ui.widget.TabScrollView;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.MathHelper;

import java.util.ArrayList;

/**
 * Implements the swipe-refresh listener so that initView can register this fragment and a pull
 * gesture ends up in onRefresh.
 */
public class DetailsFragment extends TitleFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DetailsFragment";

    public static DetailsFragment getInstance() {
        return new DetailsFragment();
    }

    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.pager_strip)
    TabScrollView pagerStrip;

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.dash_panel)
    LinearLayout dashPanel;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fl_detail)
    FrameLayout flDetail;
    @BindView(R.id.rlGps)
    RelativeLayout rlGps;

    /**
     * Root view inflated in onCreateView, which the Butter Knife bindings above are bound against.
     */
    View activeView;

    /**
     * Detail fragments; index i pairs with chartFragments index i and with pager position i.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Created lazily by showLoading and attached to the toolbar; cleared in onDestroyView so a
     * rebuilt view gets a fresh spinner instead of one held by the old toolbar.
     */
    private ProgressView progressView;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so it can run while the
     * fragment exists even between view teardown and rebuild.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no action are ignored, since the switch below needs a string to match.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                // On connect the toolbar shows the connected icon and the GPS banner is hidden, as
                // it only applies while the device is not connected.
                case "com.rennotec.goldeneast.ACTION_CONNECT_DEVICE":
                    toolbar.setRightIcon(R.drawable.lianjieshebei);
                    rlGps.setVisibility(View.GONE);
                    break;
                case "com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE":
                    toolbar.setRightIcon(R.drawable.duankaishebei);
                    // A disconnect ends any running pull-to-refresh animation, because the sync it
                    // started can no longer finish.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {

                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case "com.rennotec.goldeneast.ACTION_SYNC_START":
                    showLoading();
                    if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    }
                    break;
                case "com.rennotec.goldeneast.ACTION_SYNC_SUCCESS":
                    Logy.d("同步完成，重新 加载苏剧。。。。: ");
                    // Every chart page reloads its data after a successful sync, then control
                    // falls into the failure case to stop the indicators.
                    for (StatisticChartFragment actfg : chartFragments) {
                        actfg.onDataChanged();
                    }
                    // falls through: success also hides the loading indicators
                case "com.rennotec.goldeneast.ACTION_SYNC_FAILED":
                    // The null check covers the case where no sync has shown the spinner yet, or
                    // the view was destroyed and onDestroyView cleared it.
                    if (progressView != null) {
                        progressView.stop();
                        progressView.setVisibility(View.GONE);
                    }
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {

                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case "com.rennotec.goldeneast.UNBIND_DEVICE":
                    // After unbinding, each chart reloads so pages stop showing the old device's
                    // data.
                    for (StatisticChartFragment actfg : chartFragments) {
                        actfg.onDataChanged();
                    }
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {

                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case "com.rennotec.goldeneast.FUNC_CHANGE":
                    // Returns the pager to the first page before notifying the feature change.
                    vp.setCurrentItem(0);
                    notifyFunctionChanged(AppArgs.isSupportHeartRate(),AppArgs.isSupportBloodPressure());
                    break;
            }
        }
    };

    public void notifyFunctionChanged(boolean hasHearthRate, boolean hasBloodPressure) {
    }

    DashboardPagerAdapter pagerAdapter;
    private ArrayList<StatisticChartFragment> chartFragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The lists are made in onCreate, not onCreateView, so they outlive view rebuilds;
        // initView fills them only when empty, which prevents duplicate pages when the view is
        // recreated.
        chartFragments = new ArrayList<>();
        fragments = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        activeView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, activeView);
        initView();
        // Pull to refresh starts disabled; onRefresh also disables it again when it runs.
        refreshLayout.setEnabled(false);
        long end = System.currentTimeMillis() - start;
        Log.i(TAG, "DetailFragment onCreateView costs " + end + "ms");


        // Tapping the GPS banner opens the system location settings.
        rlGps.setOnClickListener(v -> {
            LocationServiceUtils.gotoLocServiceSettings(getContext());
        });


        return activeView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and up the banner is shown only when GPS linkage is required, the device is
        // not connected and a paired device with a non-empty address exists; if any of these
        // fails, the banner keeps its current visibility.
        if (Build.VERSION.SDK_INT >= 23) {
            if (AppArgs.getNeedGpsLinked() &&
                    !HardSdk.getInstance().isDevConnected() && AppArgs.getPairedDevice()!=null &&!TextUtils.isEmpty(AppArgs.getPairedDevice().getDeviceAddr())) {
                if (!LocationServiceUtils.isOpenLocService(getContext())) {
                    rlGps.setVisibility(View.VISIBLE);
                } else {
                    rlGps.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The seven actions listed here match the cases handled in the receiver's switch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_START");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_SUCCESS");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_FAILED");
        filter.addAction("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE");
        filter.addAction("com.rennotec.goldeneast.UNBIND_DEVICE");
        filter.addAction("com.rennotec.goldeneast.FUNC_CHANGE");
        filter.addAction("com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The first call builds a 14dp circular spinner aligned to the toolbar's right edge with 4dp
     * top and right margins; later calls just make the existing one visible and restart it. The -1
     * passed to addRule is RelativeLayout.TRUE.
     */
    public void showLoading() {
        if (progressView == null) {
            progressView = new ProgressView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    MathHelper.dip2px(getContext(), 14), MathHelper.dip2px(getContext(), 14));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams.setMargins(0, MathHelper.dip2px(getContext(), 4), MathHelper.dip2px(getContext(), 4), 0);

            toolbar.addView(progressView, layoutParams);
            progressView.applyStyle(R.style.CircularProgress);
            progressView.start();
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressView = null;
    }

    private void initView() {
        toolbar.setShowSearch(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorActiveIndicator, R.color.colorSleepIndicator, R.color.colorHeartIndicator, R.color.colorBloodIndicator);
        refreshLayout.setProgressViewOffset(false, MathHelper.dip2px(getContext(), 25), MathHelper.dip2px(getContext(), 65));
        // Seven backgrounds in page order, so position 0 uses the first drawable and position 6
        // the last.
        final PageTransitionDrawable transitionDrawable = new PageTransitionDrawable(new Drawable[]{
                getResources().getDrawable(R.drawable.grdbg_active),
                getResources().getDrawable(R.drawable.grdbg_sleep),
                getResources().getDrawable(R.drawable.grdbg_walk),
                getResources().getDrawable(R.drawable.grdbg_outdoor),
                getResources().getDrawable(R.drawable.grdbg_indoor),
                getResources().getDrawable(R.drawable.grdbg_ride),
                getResources().getDrawable(R.drawable.grdbg_swim)
        });
        dashPanel.setBackground(transitionDrawable);

        if (fragments.isEmpty()) {
            initFragments(AppArgs.isSupportHeartRate(), AppArgs.isSupportBloodPressure());
        }
        pagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        // A limit of 7 keeps every one of the seven chart pages attached, so swiping never
        // destroys and rebuilds a chart.
        vp.setOffscreenPageLimit(7);
        vp.setAdapter(pagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The drawable blends from background position toward position + 1; for example,
                // halfway from page 1 to page 2 gives position 1 and degree 0.5.
                transitionDrawable.setPosition(position);
                transitionDrawable.setDegree(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page swaps in its matching detail fragment below the pager.
                switchDetailFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerStrip.setViewPager(vp);


        // The icon reflects the connection state when the view is built; the receiver updates it
        // afterwards.
        toolbar.setRightIcon(HardSdk.getInstance().isDevConnected() ? R.drawable.lianjieshebei : R.drawable.duankaishebei);
        // With no paired device only a toast is shown; otherwise a connect is requested even when
        // already connected, with a "connecting" toast only if not connected, and the icon is set
        // from the result or the error.
        toolbar.setOnRightIconClickEvent(v -> {
            if (AppArgs.getPairedDevice() == null) {
                Toast.makeText(getContext(), getString(R.string.nodeviceBind), Toast.LENGTH_SHORT).show();
            } else {
                if (!HardSdk.getInstance().isDevConnected()) {
                    Toast.makeText(getContext(), getString(R.string.startConn), Toast.LENGTH_SHORT).show();
                }
                DeviceDelegateImpl.getInstance(getContext()).connectDevice(AppArgs.getPairedDevice()).subscribe(aBoolean -> {
                    toolbar.setRightIcon(R.drawable.lianjieshebei);

                }, throwable -> {
                    toolbar.setRightIcon(R.drawable.duankaishebei);
                });
            }
        });

        // The initial page does not fire onPageSelected, so the first detail fragment is shown
        // here explicitly.
        switchDetailFragment(0);
    }


    /**
     * Replaces the frame's content using the fragment's class name as tag; position must be below
     * fragments.size(), which is 7 after initFragments.
     */
    private void switchDetailFragment(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_detail, fragments.get(position),
                fragments.get(position).getClass().getName());
        ft.commit();
    }

    /**
     * Chart indices 0 to 6 are added in the same order as the background drawables in initView,
     * keeping page, background and detail aligned.
     */
    private void initFragments(boolean hasHearthRate, boolean hasBloodPressure) {
        // each chart page feeds its data to the matching detail fragment below the pager
        StatisticChartFragment active = StatisticChartFragment.getInstance(0);
        ActiveStatisticFragment activeStatisticFragment = ActiveStatisticFragment.getInstance();
        active.bindDataListener(activeStatisticFragment);
        fragments.add(activeStatisticFragment);
        chartFragments.add(active);

        StatisticChartFragment sleep = StatisticChartFragment.getInstance(1);
        SleepStatisticFragment sleepStatisticFragment = SleepStatisticFragment.getInstance();
        sleep.bindDataListener(sleepStatisticFragment);
        fragments.add(sleepStatisticFragment);
        chartFragments.add(sleep);

        StatisticChartFragment suprot = StatisticChartFragment.getInstance(2);
        WalkStatisticFragment walkStatisticFragment = WalkStatisticFragment.getInstance();
        suprot.bindDataListener(walkStatisticFragment);
        fragments.add(walkStatisticFragment);
        chartFragments.add(suprot);

        StatisticChartFragment suprot2 = StatisticChartFragment.getInstance(3);
        OutDoorStatisticFragment outDoorStatisticFragment = OutDoorStatisticFragment.getInstance();
        suprot2.bindDataListener(outDoorStatisticFragment);
        fragments.add(outDoorStatisticFragment);
        chartFragments.add(suprot2);

        StatisticChartFragment suprot3 = StatisticChartFragment.getInstance(4);
        IndoorStatisticFragment indoorRunStatisticFragment = IndoorStatisticFragment.getInstance();
        suprot3.bindDataListener(indoorRunStatisticFragment);
        fragments.add(indoorRunStatisticFragment);
        chartFragments.add(suprot3);

        StatisticChartFragment suprot4 = StatisticChartFragment.getInstance(5);
        RideStatisticFragment rideStatisticFragment = RideStatisticFragment.getInstance();
        suprot4.bindDataListener(rideStatisticFragment);
        fragments.add(rideStatisticFragment);
        chartFragments.add(suprot4);

        StatisticChartFragment suprot5 = StatisticChartFragment.getInstance(6);
        SwimStatisticFragment swimStatisticFragment = SwimStatisticFragment.getInstance();
        suprot5.bindDataListener(swimStatisticFragment);
        fragments.add(swimStatisticFragment);
        chartFragments.add(suprot5);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onRefresh() {
        // Disables refresh first, so a second pull is ignored until something enables it again.
        refreshLayout.setEnabled(false);
        // Without a connected device there is nothing to sync, so only a toast is shown.
        if(!HardSdk.getInstance().isDevConnected()){
            Toast.makeText(getContext(),getString(R.string.devicenotConn),Toast.LENGTH_SHORT).show();
            return;
        }
        // A sync is started only when none is running; the FORCE extra set to true is sent with
        // the sync action.
        if (!HardSdk.getInstance().isSyncing()) {
            Intent intent=new Intent(getContext(), DataSyncService.class);
            intent.putExtra("FORCE",true);
            intent.setAction("com.rennotec.goldeneast.ACTION_SYNC_DATA");
            getContext().startService(intent);

        }
    }

    /**
     * Serves the chart fragments as pager pages; the detail fragments are shown separately through
     * switchDetailFragment.
     */
    private class DashboardPagerAdapter extends FragmentPagerAdapter {

        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return chartFragments.get(position);
        }

        @Override
        public int getCount() {
            return chartFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based, so position 0 shows "OBJECT 1".
            return "OBJECT " + (position + 1);
        }
    }
}
