/*
 * Shows an indoor exercise's heart rate and duration from the latest ExerciseData passed to
 * onGetData. Data may arrive before or after the view exists. onGetData always stores it in model
 * but redraws only when hasCreatedView is true, while onCreateView draws whatever model holds, so
 * the view catches up once it is created. With no model, zero placeholders are shown.
 */
package com.rennotec.zw.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennotec.zw.R;
import com.rennotec.zw.model.ExerciseData;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.BabushkaText;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;
import java.util.Locale;

public class IndoorDetailFragment extends Fragment implements StatisticDataListener, DataObserver<ExerciseData> {

    @BindView(R.id.tvCalorieValue)
    BabushkaText tvHeartValue;
    @BindView(R.id.tvTimeValue)
    BabushkaText tvTimeValue;

    /**
     * True between onCreateView and onDestroyView; it keeps onGetData from redrawing while the
     * bound views are unavailable.
     */
    private boolean hasCreatedView;
    ExerciseData model;

    public static IndoorDetailFragment getInstance() {
        return new IndoorDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_indoor, null);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {
        String heart = "0";
        String distance = "0";
        String timeHour = "0";
        String timeMin = "00";
        // Duration is split into hours and zero-padded minutes, with minutes wrapping through %
        // 60: 3725 gives "1" h and "02" min.
        if (model != null) {
            heart = String.valueOf(model.heart);
            float d = new BigDecimal(model.distance).setScale(2, 4).floatValue();
            distance = String.valueOf(d);
            timeHour = String.valueOf(model.duration / 3600);
            timeMin = String.format(Locale.CHINA, "%02d", model.duration / 60 % 60);
        }
        // Each text is rebuilt from reset, then value and unit pieces with the units at half size,
        // and display renders the result.
        tvHeartValue.reset();
        tvHeartValue.addPiece(new BabushkaText.Piece.Builder(heart)
                .textColor(getResources().getColor(R.color.indoorColor)).build());
        tvHeartValue.addPiece(new BabushkaText.Piece.Builder("bpm").textColor(getResources().getColor(R.color.indoorColor)).textSizeRelative(0.5f).build());
        tvHeartValue.display();
        tvTimeValue.reset();
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(timeHour).textColor(getResources().getColor(R.color.indoorColor)).build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("h").textSizeRelative(0.5f).textColor(getResources().getColor(R.color.indoorColor)).build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(timeMin).textColor(getResources().getColor(R.color.indoorColor)).build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("min").textSizeRelative(0.5f).textColor(getResources().getColor(R.color.indoorColor)).build());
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
        hasCreatedView = false;
    }

    /**
     * Statistics updates are ignored; only ExerciseData drives this view.
     */
    @Override
    public void onGetData(StatisticsModel statisticsData) {

    }

    @Override
    public void onGetData(ExerciseData data) {
        // Null data still replaces model, so the next redraw goes back to the zero placeholders.
        if (data != null) {

            Logy.d("ActiveDetilFragment 更新了距离 卡路里数据 距离:" + data.distance + " 卡路里：" + data.calories);

        }
        this.model = data;
        if (hasCreatedView) {
            initView();
        }
    }
}
