/*
 * Displays one walk summary as three styled readings: a heart figure with a bpm unit, distance in
 * Km, and duration as hours and minutes. Data arrives through onGetData, which stores it in model
 * and redraws only if the view exists; onCreateView draws whatever model holds then, so data
 * delivered earlier still shows. Tapping the more row opens ExerciseTypeActivity for the record's
 * start date, or shows a toast when there is no record.
 */
package com.rennotec.zw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennotec.zw.R;
import com.rennotec.zw.model.ExerciseData;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.BaseActivity;
import com.rennotec.zw.ui.ExerciseTypeActivity;
import com.rennotec.zw.ui.widget.BabushkaText;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 走路
 */

public class WalkDetailFragment extends Fragment implements StatisticDataListener, DataObserver<ExerciseData> {


    public static WalkDetailFragment getInstance() {
        return new WalkDetailFragment();
    }

    Unbinder unbinder;
    /**
     * True only between onCreateView and onDestroyView; it guards redraws so data delivered while
     * no view exists is just stored.
     */
    private boolean hasCreatedView;
    ExerciseData model;
    @BindView(R.id.tvCalorieValue)
    BabushkaText tvBpmValue;
    @BindView(R.id.tvDistanceValue)
    BabushkaText tvDistanceValue;
    @BindView(R.id.tvTimeValue)
    BabushkaText tvTimeValue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.detail_walk, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        hasCreatedView = true;
        return view;
    }

    private void initView() {
        // Placeholders shown when model is null, in the same shape as real values.
        String bpm = "0";
        String distance = "0.00";
        String hour = "0";
        String minute = "00";
        if (model != null) {
            bpm = String.valueOf(model.heart);
            // Distance is rounded half-up to two places, so 3.456 becomes 3.46; converting through
            // float and String.valueOf drops trailing zeros, so 2.50 shows as 2.5.
            float distanceValue = new BigDecimal(model.distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance = String.valueOf(distanceValue);
            // The arithmetic treats duration as seconds: 5430 gives hour 1 and minutes 90 % 60 =
            // 30. Minutes are zero-padded to two digits, so 65 seconds shows minute 01.
            hour = String.valueOf(model.duration / 3600);
            minute = String.format(Locale.CHINA, "%02d", model.duration / 60 % 60);
        }

        // Each reading is rebuilt from scratch: reset clears earlier pieces so repeated calls do
        // not append, then the value is drawn at full size and its unit at half size before
        // display renders them.
        tvBpmValue.reset();
        tvBpmValue.addPiece(new BabushkaText.Piece.Builder(bpm)
                .textColor(getResources().getColor(R.color.walkColor)).build());
        tvBpmValue.addPiece(new BabushkaText.Piece.Builder("bpm")
                .textColor(getResources().getColor(R.color.walkColor))
                .textSizeRelative(0.5f).build());
        tvBpmValue.display();

        tvDistanceValue.reset();
        tvDistanceValue.addPiece(new BabushkaText.Piece.Builder(distance)
                .textColor(getResources().getColor(R.color.walkColor)).build());
        tvDistanceValue.addPiece(new BabushkaText.Piece.Builder("Km")
                .textColor(getResources().getColor(R.color.walkColor))
                .textSizeRelative(0.5f).build());
        tvDistanceValue.display();

        tvTimeValue.reset();
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(hour)
                .textColor(getResources().getColor(R.color.walkColor)).build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("h")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.walkColor)).build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(minute)
                .textColor(getResources().getColor(R.color.walkColor)).build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("min")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.walkColor)).build());
        tvTimeValue.display();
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
        // Cleared before unbinding so later onGetData calls store data without touching the
        // released views.
        hasCreatedView = false;
        unbinder.unbind();
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {
    }

    @Override
    public void onGetData(ExerciseData data) {
        if (data != null) {
            Logy.d("ActiveDetilFragment 更新了距离 卡路里数据 距离:" + data.distance + " 卡路里：" + data.calories);
        }
        // Null data is stored too, so the next draw shows the placeholders.
        model = data;
        if (hasCreatedView) {
            initView();
        }
    }

    @OnClick(R.id.rlMore)
    public void onViewClicked() {
        // A missing record or empty start time shows a toast instead; the cast needs the host
        // activity to be a BaseActivity.
        if (model == null || TextUtils.isEmpty(model.startTime)) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.noData));
            return;
        }
        Intent intent = new Intent(getContext(), ExerciseTypeActivity.class);
        intent.putExtra("type", 3);
        // Only the part before the first space of startTime is passed as the date, so "A B" yields
        // "A"; with no space the whole string is used.
        intent.putExtra("date", model.startTime.split(" ")[0]);
        startActivity(intent);
    }
}
