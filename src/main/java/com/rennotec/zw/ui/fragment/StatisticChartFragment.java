/*
 * Hosts one statistics chart, whose kind is fixed by the type passed to getInstance. When the view
 * is created, initData requests that type's data from DataRepo asynchronously, and initView builds
 * the matching chart inside the card view. Each result goes to an optional StatisticDataListener
 * first, is then cached, and is finally passed to the chart. A TimeRangeView selection switches
 * the chart's range, is passed on to the listener when it also handles checks, and sets the
 * activity title.
 */
package com.rennotec.zw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.zw.AppApplication;
import com.rennotec.zw.R;
import com.rennotec.zw.data.DataRepo;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.ui.widget.chart.ActiveStatisticChart;
import com.rennotec.zw.ui.widget.chart.IndoorStatisticChart;
import com.rennotec.zw.ui.widget.chart.OutDoorStatisticChart;
import com.rennotec.zw.ui.widget.chart.RideStatisticChart;
import com.rennotec.zw.ui.widget.chart.SleepStatisticChart;
import com.rennotec.zw.ui.widget.chart.StatisticsChart;
import com.rennotec.zw.ui.widget.chart.SwimStatisticChart;
import com.rennotec.zw.ui.widget.chart.WalkStatisticChart;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.MathHelper;
import com.rennotec.zw.util.StatisticDataListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticChartFragment extends Fragment implements TimeRangeView.OnCheckListener {
    private int fragmentType;
    public static final int TYPE_ACTIVE = 0;
    /**
     * The type constants run 0 to 6 in declaration order; the switches in initData and initView
     * map each one to a data source and a chart class.
     */
    public static final int TYPE_SLEEP = TYPE_ACTIVE + 1;
    public static final int TYPE_WALK = TYPE_SLEEP + 1;
    public static final int TYPE_OUTDOOR = TYPE_WALK + 1;
    public static final int TYPE_INDOOR = TYPE_OUTDOOR + 1;
    public static final int TYPE_RIDE = TYPE_INDOOR + 1;
    public static final int TYPE_SWIM = TYPE_RIDE + 1;

    /**
     * The type is stored in the arguments under "TYPE", so it survives fragment recreation by the
     * framework.
     */
    public static StatisticChartFragment getInstance(@FragmentType int type) {
        StatisticChartFragment fragment = new StatisticChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Source-only IntDef lets lint flag getInstance calls that pass an int outside the seven
     * types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_ACTIVE, TYPE_SLEEP, TYPE_WALK, TYPE_OUTDOOR, TYPE_INDOOR, TYPE_RIDE, TYPE_SWIM})
    @interface FragmentType {
    }

    @BindView(R.id.timeRangView)
    TimeRangeView timeRangView;
    @BindView(R.id.cv_chart)
    CardView cvChart;

    /**
     * Range index shared with TimeRangeView: 0 week, 1 month, 2 year; starts at 0.
     */
    private int dateType;
    /**
     * At most one listener; bindDataListener replaces any earlier one.
     */
    private StatisticDataListener dataListener;
    /**
     * Stays null when fragmentType matches no case in initView, and setData and onCheck then skip
     * the chart.
     */
    StatisticsChart chart = null;
    StatisticsModel dataModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logy.wtf("StatisticChartFragment" + " onCreate , type: %d", getArguments().getInt("TYPE"));

        // A saved state, when present, overrides the arguments, because onSaveInstanceState writes
        // the same "TYPE" key.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("TYPE");
        }
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Logy.wtf("StatisticChartFragment" + " onCreateView , type: %d", getArguments().getInt("TYPE"));

        View contentView = inflater.inflate(R.layout.fragment_statistic, container, false);
        ButterKnife.bind(this, contentView);

        if (getArguments() != null) {
            fragmentType = getArguments().getInt("TYPE");
        }
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("TYPE");
        }
        // initData only starts the request, so the chart created right after it is normally in
        // place when results are delivered.
        initData();
        initView();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "This Week" matches the default dateType of 0.
        getActivity().setTitle("This Week");
    }

    private void initData() {
        // Each call builds its own repository from the application instance, so onDataChanged
        // issues a fresh request every time.
        DataRepo dataRepo = new DataRepo(AppApplication.INSTANCE);
        switch (fragmentType) {
            case TYPE_ACTIVE:
                Logy.d("开始获取Active统计数据");
                dataRepo.getActiveStatisticData()
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
            case TYPE_SLEEP:
                Logy.d("开始获取睡眠统计数据");
                dataRepo.getSleepStatisticData()
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
            case TYPE_WALK:
                Logy.d("开始获取 徒步 统计数据");
                // Walk, indoor and outdoor share getExerciseStatisticData and differ only in the
                // int passed (3, 4 and 5). A failed request is only logged, and the chart keeps
                // whatever it showed before.
                dataRepo.getExerciseStatisticData(3)
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
            case TYPE_OUTDOOR:
                Logy.d("开始获取 室外跑步 统计数据");
                dataRepo.getExerciseStatisticData(5)
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
            case TYPE_INDOOR:
                Logy.d("开始获取 室内 跑步。。。 统计数据");
                dataRepo.getExerciseStatisticData(4)
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
            case TYPE_RIDE:
                Logy.d("开始获取 骑行。。。 统计数据");
                dataRepo.getRideStatisticData()
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
            case TYPE_SWIM:
                Logy.d("开始获取 室游泳。。 统计数据");
                dataRepo.getSwimStatisticData()
                        .compose(ReactiveExecutor.asyncTransformer())
                        .subscribe(
                                this::dispatchData,
                                throwable -> Logy.w("获取统计数据失败")
                        );
                break;
        }
    }

    /**
     * The listener is notified before the chart, and the model is cached in dataModel in between.
     */
    private void dispatchData(StatisticsModel statisticsModel) {
        Logy.d("获取统计数据获取成功 " + statisticsModel.toString());
        if (dataListener != null) {
            dataListener.onGetData(statisticsModel);
        }
        dataModel = statisticsModel;
        setData(statisticsModel);
    }

    public void bindDataListener(StatisticDataListener listener) {
        this.dataListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the resolved type so onCreate and onCreateView restore it from the saved state.
        outState.putInt("TYPE", fragmentType);
    }

    public int getType() {
        // Reads the arguments rather than fragmentType, so it returns the type passed to
        // getInstance.
        return getArguments().getInt("TYPE");
    }

    private void initView() {
        timeRangView.setOnCheckListener(this);

        // The chart fills the card; the same params are used for whichever chart is built.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        switch (fragmentType) {
            case TYPE_ACTIVE:
                chart = new ActiveStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_active_title);
                break;
            case TYPE_SLEEP:
                chart = new SleepStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_sleep_title);
                break;
            case TYPE_WALK:
                chart = new WalkStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_walk_title);
                break;
            case TYPE_OUTDOOR:
                chart = new OutDoorStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_outdoor_title);
                break;
            case TYPE_INDOOR:
                chart = new IndoorStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_indoor_title);
                break;
            case TYPE_RIDE:
                chart = new RideStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_ride_title);
                break;
            case TYPE_SWIM:
                chart = new SwimStatisticChart(getContext());
                timeRangView.setColorStateList(R.color.colors_swim_title);
                break;
        }

        if (chart != null) {
            // 12 dp is converted to pixels for the side and bottom padding; the top gets none.
            int padding = MathHelper.dip2px(getContext(), 12);
            chart.setPadding(padding, 0, padding, padding);
            cvChart.addView(chart, params);
            // Applies the stored range, so a recreated view shows the range last selected rather
            // than the week.
            chart.switchDateType(dateType);
        }
    }

    public void setData(StatisticsModel model) {
        if (chart != null) {
            chart.setData(model);
        }
    }

    @Override
    public void onCheck(int id) {
        if (chart != null) {
            chart.switchDateType(id);
        }

        // The listener gets range changes only if it also implements OnCheckListener, as the sleep
        // detail fragment does.
        if (null != dataListener && dataListener instanceof TimeRangeView.OnCheckListener) {
            ((TimeRangeView.OnCheckListener)dataListener).onCheck(id);
        }

        this.dateType = id;

        switch (id) {
            case 0:
                getActivity().setTitle("This Week");
                break;
            case 1:
                getActivity().setTitle("This Month");
                break;
            case 2:
                getActivity().setTitle("This Year");
                break;
        }
    }

    /**
     * Re-runs the request for the current type; the new model reaches both the listener and the
     * chart through dispatchData.
     */
    public void onDataChanged() {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
