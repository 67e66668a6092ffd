/*
 * Hosts a swipeable dashboard of seven chart fragments, each paired with a detail fragment, and
 * keeps the toolbar, the refresh spinner and the GPS banner in step with device sync and
 * connection state. initView fills the two parallel lists through initFragments and wires the
 * ViewPager. Each page selection swaps the matching detail fragment into fl_detail and records
 * currentItem, which the date title and the search action read. A local broadcast receiver,
 * registered in onActivityCreated and removed in onDestroy, reacts to sync, connection,
 * function-change and unbind actions. Pulling to refresh starts DataSyncService only when a device
 * is connected and no sync is already running.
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
import android.view.ViewTreeObserver;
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
import com.rennotec.zw.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 主界面的 Fragment
 */

public class MainFragment extends TitleFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.dash_panel)
    LinearLayout dashPanel;
    @BindView(R.id.pager_strip)
    TabScrollView pagerStrip;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.fl_detail)
    FrameLayout flDetail;

    DashboardPagerAdapter pagerAdapter;
    /**
     * Chart pages shown by the ViewPager; index i here matches index i in detailsFragments, and
     * entries are cast to DateChart elsewhere, so each one added must implement it.
     */
    private List<Fragment> functionFragments;
    /**
     * Detail fragments parallel to functionFragments; switchDetailFragment picks one by page
     * position.
     */
    private List<Fragment> detailsFragments;
    /**
     * Spinner created lazily by showLoading inside the toolbar and reused afterwards; it stays
     * null until the first sync start.
     */
    private ProgressView progressView;
    /**
     * Selected page index, written only by switchDetailFragment; it starts at 0, which initView
     * also selects explicitly.
     */
    private int currentItem;
    /**
     * Handles only the seven actions added to the filter in onActivityCreated; an intent whose
     * action is null or empty is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;

            switch (action) {
                case "com.rennotec.goldeneast.ACTION_SYNC_START":
                    showLoading();
                    if (null != refreshLayout && !refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(true);
                    break;
                case "com.rennotec.goldeneast.ACTION_SYNC_SUCCESS":
                    Toast.makeText(getContext(), getString(R.string.syncSuccess), Toast.LENGTH_SHORT).show();
                    // IS_FIRST defaults to false, so a success broadcast without that extra skips
                    // notifyFunctionChanged and goes straight to reloading the charts.
                    boolean isFirstSync = intent.getBooleanExtra("IS_FIRST", false);
                    if (isFirstSync) {
                        notifyFunctionChanged(AppArgs.isSupportHeartRate(), AppArgs.isSupportBloodPressure());
                    }
                    // Tells every chart page to reload; this cast throws ClassCastException if any
                    // page does not implement DateChart.
                    for (Fragment functionFragment : functionFragments) {
                        ((DateChart) functionFragment).onDataChanged();
                    }
                    // falls through: success also stops the loading indicators
                case "com.rennotec.goldeneast.ACTION_SYNC_FAILED":
                    // Reached on failure and, through fall-through, on success; progressView is
                    // still null if showLoading never ran.
                    if (null != progressView) {
                        progressView.stop();
                        progressView.setVisibility(View.GONE);
                    }
                    if (null != refreshLayout && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    break;
                case "com.rennotec.goldeneast.ACTION_CONNECT_DEVICE":
                    // A connection hides the GPS banner that onResume may have shown.
                    rlGps.setVisibility(View.GONE);
                    toolbar.setRightIcon(R.drawable.lianjieshebei);
                    break;
                case "com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE":
                    toolbar.setRightIcon(R.drawable.duankaishebei);

                    // Disconnection also stops a spinner left running by a pull or a sync start.
                    if (null != refreshLayout && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    break;
                case "com.rennotec.goldeneast.FUNC_CHANGE":
                    // Returns to the first page before the function change is applied.
                    vp.setCurrentItem(0);
                    notifyFunctionChanged(AppArgs.isSupportHeartRate(), AppArgs.isSupportBloodPressure());
                    break;
                case "com.rennotec.goldeneast.UNBIND_DEVICE":
                    // After unbinding, charts reload and any running refresh spinner is stopped.
                    for (Fragment functionFragment : functionFragments) {
                        ((DateChart) functionFragment).onDataChanged();
                    }
                    if (null != refreshLayout && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Returns a new instance on each call, typed as TitleFragment.
     */
    public static TitleFragment getInstance() {
        Logy.d("步数准备 MainFragment getInstance() run");
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView so that the same fragment instances survive
        // view recreation; initView fills them only while they are empty.
        functionFragments = new ArrayList<>();
        detailsFragments = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, content);
        Logy.d("步数准备 Mainfragment onCreateView run");
        initView();
        // Tapping the GPS banner opens the system location settings.
        rlGps.setOnClickListener(v -> {
            LocationServiceUtils.gotoLocServiceSettings(this.getContext());
        });
        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_START");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_SUCCESS");
        filter.addAction("com.rennotec.goldeneast.ACTION_SYNC_FAILED");
        filter.addAction("com.rennotec.goldeneast.ACTION_CONNECT_DEVICE");
        filter.addAction("com.rennotec.goldeneast.ACTION_DISCONNECT_DEVICE");
        filter.addAction("com.rennotec.goldeneast.FUNC_CHANGE");
        filter.addAction("com.rennotec.goldeneast.UNBIND_DEVICE");
        // Unregistering first means a repeated onActivityCreated on this instance leaves the
        // receiver registered only once; LocalBroadcastManager ignores removal of a receiver it
        // does not hold.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // The first call builds a 14dp spinner at the toolbar's top-right with 4dp top and right
        // margins; later calls only make it visible and restart it.
        if (null == progressView) {
            progressView = new ProgressView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MathHelper.dip2px(getContext(), 14), MathHelper.dip2px(getContext(), 14));
            // -1 is RelativeLayout.TRUE, the value that switches this alignment rule on.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns the bound view, which is null before onCreateView.
     */
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * GPS banner, shown by onResume, hidden on connection, and opening location settings when
     * tapped.
     */
    @BindView(R.id.rlGps)
    RelativeLayout rlGps;

    @Override
    public void onResume() {
        super.onResume();
        // 6.0以上，暂定为没有连接了才需要检测 GPS 开启
        if (Build.VERSION.SDK_INT >= 23
                && AppArgs.getNeedGpsLinked()
                && HardSdk.getInstance().isDevConnected() == false
                && AppArgs.getPairedDevice() != null
                && !TextUtils.isEmpty(AppArgs.getPairedDevice().deviceAddr)) {
            // GPS 未打开
            if (!LocationServiceUtils.isOpenLocService(getContext())) {
                // The banner changes only when every condition above holds; otherwise it keeps
                // whatever visibility it had before.
                rlGps.setVisibility(View.VISIBLE);
            } else {
                // GPS 已打开
                rlGps.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Selected page as last recorded by switchDetailFragment.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int i) {
        // Ignored while the fragment is hidden or its state is saved; a page change it does cause
        // reaches switchDetailFragment through onPageSelected.
        if (isVisible() && !isStateSaved()) {
            vp.setCurrentItem(i);
        }
    }

    private void initView() {
        toolbar.setLeftIcon(R.drawable.fenxiang);
        // The share button takes the whole fragment view from its drawing cache and hands the
        // bitmap to Utils.shareImage; nothing happens if the view is gone.
        toolbar.setOnLeftIconClickEvent(v -> {
            if (null != getView()) {
                getView().buildDrawingCache();
                Utils.shareImage(getContext(), getView().getDrawingCache(), getView());
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorActiveIndicator, R.color.colorSleepIndicator, R.color.colorHeartIndicator, R.color.colorBloodIndicator);
        // The spinner starts 25dp from the top and comes to rest at 65dp, without scaling.
        refreshLayout.setProgressViewOffset(false, MathHelper.dip2px(getContext(), 25), MathHelper.dip2px(getContext(), 65));

        // Seven backgrounds, one per page in the same order as initFragments, blended by the page
        // listener below.
        final PageTransitionDrawable transitionDrawable = new PageTransitionDrawable(new Drawable[]{
                getResources().getDrawable(R.drawable.grdbg_active),
                getResources().getDrawable(R.drawable.grdbg_sleep),
                getResources().getDrawable(R.drawable.grdbg_walk),
                getResources().getDrawable(R.drawable.grdbg_outdoor),
                getResources().getDrawable(R.drawable.grdbg_indoor),
                getResources().getDrawable(R.drawable.grdbg_ride),
                getResources().getDrawable(R.drawable.grdbg_swim),
        });
        dashPanel.setBackground(transitionDrawable);

        // This guard keeps the lists from doubling when the view is rebuilt, because the fragments
        // made in onCreate are reused.
        if (functionFragments.isEmpty())
            initFragments(AppArgs.isSupportHeartRate(), AppArgs.isSupportBloodPressure());
        pagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        // With seven pages, a limit of 7 keeps every page attached, so swiping never recreates a
        // chart.
        vp.setOffscreenPageLimit(7);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page and positionOffset its 0 to 1 progress toward the
                // next, so halfway from page 2 to page 3 gives position 2 and degree 0.5.
                transitionDrawable.setPosition(position);
                transitionDrawable.setDegree(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                switchDetailFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While a sync runs the spinner is forced on; otherwise it is cleared and
                // pull-to-refresh is enabled only when the pager is idle, so horizontal drags are
                // not taken as pulls.
                if (HardSdk.getInstance().isSyncing()) {
                    if (null != refreshLayout && !refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(true);
                } else {
                    if (null != refreshLayout) {
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);

                        if (state == ViewPager.SCROLL_STATE_IDLE)
                            refreshLayout.setEnabled(true);
                        else refreshLayout.setEnabled(false);
                    }
                }
            }
        });

        pagerStrip.setViewPager(vp);

        // Pull-to-refresh is also disabled whenever the tab strip is scrolled away from its left
        // edge, that is whenever scrollX is not 0.
        pagerStrip.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Log.d("MainFragment", "pagerStrip Scroll: " + MainFragment.this.pagerStrip.getScrollX());
                MainFragment.this.refreshLayout.setEnabled(
                        MainFragment.this.pagerStrip.getScrollX() == 0
                );

            }
        });

        // The icon reflects the connection state when the view is built; later changes arrive
        // through the connect and disconnect broadcasts.
        toolbar.setRightIcon(
                HardSdk.getInstance().isDevConnected() ? R.drawable.lianjieshebei : R.drawable.duankaishebei

        );
        // Without a paired device only a toast appears; otherwise a connect attempt runs even when
        // already connected, and the start toast shows only when disconnected.
        toolbar.setOnRightIconClickEvent(v -> {
            if (null == AppArgs.getPairedDevice()) {
                Toast.makeText(getContext(), getString(R.string.nodeviceBind), Toast.LENGTH_SHORT).show();
            } else {
                if (!HardSdk.getInstance().isDevConnected()) {
                    Toast.makeText(getContext(), getString(R.string.startConn), Toast.LENGTH_SHORT).show();
                }

                // Each value emitted by the connect call sets R.drawable.lianjieshebei, and an
                // error sets R.drawable.duankaishebei.
                DeviceDelegateImpl.getInstance(getContext()).connectDevice(AppArgs.getPairedDevice()).subscribe((bo) -> {
                    toolbar.setRightIcon(R.drawable.lianjieshebei);
                }, (Throwable error) -> {
                    toolbar.setRightIcon(R.drawable.duankaishebei);
                });

            }
        });

        toolbar.setSearchClickEvent(v -> {
            ((DateChart)functionFragments.get(currentItem)).onStartSelectDate();
        });
        // ViewPager does not call onPageSelected for the initial page, so page 0's detail is shown
        // here directly.
        switchDetailFragment(0);

        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Builds seven chart/detail pairs in page order (active, sleep, walk, outdoor, indoor, ride,
     * swim); each chart gets its detail as data observer, and both lists grow by one per pair so
     * their indices stay aligned.
     */
    private void initFragments(boolean supportHeart, boolean suppoertBlood) {
        ActiveFragment activeFragment = ActiveFragment.getInstance();
        ActiveDetailFragment activeDetailFragment = ActiveDetailFragment.getInstance();
        activeFragment.setDataObserver(activeDetailFragment);
        functionFragments.add(activeFragment);
        detailsFragments.add(activeDetailFragment);

        SleepFragment sleepFragment = SleepFragment.getInstance();
        SleepDetailFragment sleepDetailFragment = SleepDetailFragment.getInstance();
        sleepFragment.setDataObserver(sleepDetailFragment);
        functionFragments.add(sleepFragment);
        detailsFragments.add(sleepDetailFragment);

        WalkFragment heartRateFragment = WalkFragment.getInstance();
        WalkDetailFragment bloodPressFragment = WalkDetailFragment.getInstance();
        heartRateFragment.setDataObserver(bloodPressFragment);
        functionFragments.add(heartRateFragment);
        detailsFragments.add(bloodPressFragment);


        OutdoorFragment outdoorFragment = OutdoorFragment.getInstance();
        OutdoorDetailFragment outdoorDetailFragment = OutdoorDetailFragment.getInstance();
        outdoorFragment.setDataObserver(outdoorDetailFragment);
        functionFragments.add(outdoorFragment);
        detailsFragments.add(outdoorDetailFragment);

        IndoorFragment indoorFragment = IndoorFragment.getInstance();
        IndoorDetailFragment indoorDetailFragment = IndoorDetailFragment.getInstance();
        indoorFragment.setDataObserver(indoorDetailFragment);
        functionFragments.add(indoorFragment);
        detailsFragments.add(indoorDetailFragment);

        RideFragment rideFragment = RideFragment.getInstance();
        RideDetailFragment rideDetailFragment = RideDetailFragment.getInstance();
        rideFragment.setDataObserver(rideDetailFragment);
        functionFragments.add(rideFragment);
        detailsFragments.add(rideDetailFragment);

        SwimFragment swimFragment = SwimFragment.getInstance();
        SwimDetailFragment swimDetailFragment = SwimDetailFragment.getInstance();
        swimFragment.setDataObserver(swimDetailFragment);
        functionFragments.add(swimFragment);
        detailsFragments.add(swimDetailFragment);
    }

    public void notifyFunctionChanged(boolean supportHeart, boolean bloodPressure) {
    }

    /**
     * Replaces the detail container with the fragment for this position, tagged by its class name,
     * then records the position and refreshes the date title.
     */
    private void switchDetailFragment(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_detail, detailsFragments.get(position), detailsFragments.get(position).getClass().getName());
        // Allowing state loss lets a page change after state is saved still commit, though that
        // swap may not be restored.
        ft.commitAllowingStateLoss();
        currentItem = position;
        updateDateTitle();
    }

    /**
     * Serves chart pages from functionFragments; FragmentPagerAdapter keeps them in the child
     * fragment manager and calls getItem only when a page is not already there.
     */
    private class DashboardPagerAdapter extends FragmentPagerAdapter {

        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return functionFragments.get(i);
        }

        @Override
        public int getCount() {
            return functionFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based, so page 0 is labelled "OBJECT 1".
            return "OBJECT " + (position + 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void updateDateTitle() {
        // The toolbar shows "Today" when the chart's date is today's date. Otherwise it shows the
        // date in yyyy.MM.dd form.
        DateChart chart = (DateChart) functionFragments.get(currentItem);
        if (null != functionFragments && functionFragments.size() > currentItem && null != chart) {
//            只当非当天的能够是显示日期

            String today = dateFormat.format(Calendar.getInstance().getTime());
            Logy.d("零点 today：" + today);
            // Today and the chart date go through the same yyyy.MM.dd formatter, so the comparison
            // is by calendar day: any time on the same day counts as today.
            String current = dateFormat.format(chart.getCurrentDate());
            Logy.d("零点 dateChart.getCurrentDate()：" + current);
            if (current.equals(today)) {
                toolbar.setTitle("Today");
            } else {
                toolbar.setTitle(current);
            }
        }
    }

    /**
     * Shared by every updateDateTitle call; it is set at construction, so it is ready before any
     * lifecycle method runs. SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void setTitle(String title) {
        // A title set here stays only until the next page switch, when updateDateTitle replaces
        // it.
        toolbar.setTitle(title);
    }


    @Override
    public void onRefresh() {
        // Without a connection, the spinner started by the pull is cancelled with a toast. If a
        // sync is already running nothing new is started, and the spinner keeps going until a sync
        // broadcast stops it.
        if (!HardSdk.getInstance().isDevConnected()) {
            // 设备未连接
            Toast.makeText(getContext(),
                    getString(R.string.devicenotConn), Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
        } else {
            if (!HardSdk.getInstance().isSyncing()) {
                Intent service = new Intent(getContext(), DataSyncService.class);
                // Sends the sync request to DataSyncService with FORCE set to true.
                service.putExtra("FORCE", true);
                service.setAction("com.rennotec.goldeneast.ACTION_SYNC_DATA");
                getContext().startService(service);
                refreshLayout.setRefreshing(true);
            }
        }
    }
}
