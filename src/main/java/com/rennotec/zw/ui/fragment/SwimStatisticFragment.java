package com.rennotec.zw.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.zw.R;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.model.SwimStatisticDetail;
import com.rennotec.zw.model.SwimStatisticModel;
import com.rennotec.zw.ui.widget.TimeRangeView;
import com.rennotec.zw.util.StatisticDataListener;

/**
 * Shows swim totals and averages for the week, month or year. Data can arrive before the view
 * exists and is drawn once the view is created.
 */
public class SwimStatisticFragment extends Fragment implements StatisticDataListener,
        TimeRangeView.OnCheckListener {

    @BindView(R.id.title_distance)
    TextView titleDistance;
    @BindView(R.id.totalHuaTime)
    TextView tvHuaCount;
    @BindView(R.id.avgHuaTime)
    TextView tvAverageHuaCount;
    @BindView(R.id.title_steps)
    TextView titleSteps;
    @BindView(R.id.totalLhTime)
    TextView tvLhCount;
    @BindView(R.id.avgLhTimes)
    TextView tvAverageLhCount;
    @BindView(R.id.totalTimes)
    TextView tvTotalTime;
    @BindView(R.id.avgTime)
    TextView tvAvgTime;

    private boolean hasCreatedView;
    private StatisticsModel<SwimStatisticModel, SwimStatisticDetail> data;
    private int dateType = 0;


    public static SwimStatisticFragment getInstance() {
        return new SwimStatisticFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_swim_s, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {

        // These stay at 0 when no data has arrived, so every field then shows zero.
        int totalHuaCount = 0, averageHuaCount = 0, totalLhCount = 0, avgLhCount = 0, totalTime = 0, avgTime = 0;
        if (data != null) {
            SwimStatisticDetail detail = null;
            // dateType 0, 1 or 2 selects the week, month or year. Any other value leaves detail
            // null, and the next line then throws.
            switch (dateType) {
                case 0:
                    detail = data.details.weekDetails;
                    break;
                case 1:
                    detail = data.details.monthDetails;
                    break;
                case 2:
                    detail = data.details.yearDetails;
                    break;
            }
            totalHuaCount = detail.swimCount;
            averageHuaCount = detail.averageSwimCount;
            totalLhCount = detail.lapsNum;
            avgLhCount = detail.averagelapsNum;
            totalTime = detail.time;
            avgTime = detail.averageTime;
        }

        tvAverageHuaCount.setText(getString(R.string.count_format, averageHuaCount));
        tvHuaCount.setText(getString(R.string.count_format, totalHuaCount));
        tvLhCount.setText(getString(R.string.count_format, totalLhCount));
        tvAverageLhCount.setText(getString(R.string.count_format, avgLhCount));
        // Seconds are shown as whole hours plus leftover minutes, and leftover seconds are
        // dropped. For example, 5430 gives "1h30min".
        tvTotalTime.setText((totalTime / 3600) + "h" + ((totalTime / 60) % 60) + "min");
        tvAvgTime.setText((avgTime / 3600) + "h" + ((avgTime / 60) % 60) + "min");

    }


    /**
     * Subclasses can override this for initialization code that may need to be
     * run after {@link #onCreate} completes but before any saved state has been
     * restored in to the view hierarchy. <em>Note: State is not restored until
     * after {@link #onStart()}.</em>
     * <p>
     * <p class="caution"><strong>Prefer
     * {@link #onViewCreated(View, Bundle)}</strong> for most initialization
     * since it offers a more complete lifecycle event guarantee.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called when a fragment is first attached to its context.  {@link #onCreate(Bundle)}
     * will be called after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasCreatedView = false;
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
        // The data is stored even without a view, so the next onCreateView shows it.
        this.data = statisticsData;
        if (hasCreatedView) {
            initView();
        }
    }

    @Override
    public void onCheck(int id) {
        // The chosen tab is kept even when there is no view yet, and applied on the next initView.
        this.dateType = id;
        if (hasCreatedView) {
            initView();
        }
    }
}
