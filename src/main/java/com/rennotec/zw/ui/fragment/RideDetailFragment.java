/*
 * Shows one ride's heart rate and duration as styled multi-piece text, and opens a detail screen
 * for that ride's day. Rides arrive through onGetData and are kept in model. They are redrawn at
 * once only if the view exists; otherwise onCreateView renders the stored model later. A null
 * model renders zero placeholders, and the More button will not navigate without a start time.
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

public class RideDetailFragment extends Fragment implements StatisticDataListener, DataObserver<ExerciseData> {
    public static RideDetailFragment getInstance() {
        return new RideDetailFragment();
    }

    @BindView(R.id.tvCalorieValue)
    BabushkaText tvHeartValue;
    @BindView(R.id.tvTimeValue)
    BabushkaText tvTimeValue;
    /**
     * Latest ride pushed through onGetData; null means no data and is rendered as zeros.
     */
    ExerciseData model;
    /**
     * True between onCreateView and onDestroyView; it guards initView so data arriving without a
     * view is only stored.
     */
    private boolean hasCreatedView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_ride, null);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }


    /**
     * Rebuilds both text views from model. Each value is a full-size piece followed by a half-size
     * unit piece, all in the ride colour.
     */
    private void initView() {
        String heart, distance, timeMin, timeHour;
        if (model == null) {
            heart = "0";
            distance = "0";
            timeHour = "0";
            timeMin = "00";
        } else {
            heart = String.valueOf(model.heart);
            // Rounds distance half-up to two places, e.g. 3.456 gives 3.46.
            float f = new BigDecimal(model.distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance = String.valueOf(f);
            // duration is taken as seconds: 3725 gives hour "1" and, below, minute 3725/60%60 = 2,
            // padded to "02".
            timeHour = String.valueOf(model.duration/3600);
            timeMin = String.format(Locale.CHINA, "%02d", model.duration/60%60);
        }
        // Reset before adding pieces, since this method runs again on every data update.
        tvHeartValue.reset();
        tvHeartValue.addPiece(new BabushkaText.Piece.Builder(heart)
                .textColor(getResources().getColor(R.color.ridecolor))
                .build());
        tvHeartValue.addPiece(new BabushkaText.Piece.Builder("bpm")
                .textColor(getResources().getColor(R.color.ridecolor))
                .textSizeRelative(0.5f)
                .build());
        tvHeartValue.display();

        tvTimeValue.reset();
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(timeHour)
                .textColor(getResources().getColor(R.color.ridecolor))
                .build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("h")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.ridecolor))
                .build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(timeMin)
                .textColor(getResources().getColor(R.color.ridecolor))

                .build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("min")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.ridecolor))

                .build());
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
        // Cleared so later onGetData calls only store data and stop touching views of the
        // destroyed hierarchy.
        hasCreatedView = false;
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {

    }

    @Override
    public void onGetData(ExerciseData data) {
        if (data != null) {
            Logy.d("ActiveDetilFragment 更新了距离 卡路里数据 距离:" + data.distance + " 卡路里：" + data.calories);
        }
        model = data;
        if (hasCreatedView) {
            initView();
        }
    }

    @OnClick(R.id.btnMore)
    public void onViewClicked() {

        // Navigation needs a start time because the date extra is cut from it; without one a
        // no-data toast is shown instead.
        if (model == null || TextUtils.isEmpty(model.startTime)) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.noData));
            return;
        }
        Intent intent = new Intent(getContext(), ExerciseTypeActivity.class);
        intent.putExtra("type", 7);
        // Keeps the text before the first space, the date part of a "date time" startTime; 7 is
        // the same type value RideFragment passes to getSportData.
        intent.putExtra("date", model.startTime.split(" ")[0]);
        startActivity(intent);
    }
}
