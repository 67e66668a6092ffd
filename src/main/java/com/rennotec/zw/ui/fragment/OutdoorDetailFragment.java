/*
 * Shows one outdoor exercise record (heart rate, distance and duration) as styled text made of a
 * number and a unit, and opens ExerciseTypeActivity for that record's date when the rlMore view is
 * tapped. Records arrive through onGetData(ExerciseData). The fragment stores each record and
 * re-renders only while its view exists, and onCreateView renders whatever record is already
 * stored. The Unbinder returned by ButterKnife is kept so that onDestroyView can release the bound
 * views.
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

public class OutdoorDetailFragment extends Fragment implements StatisticDataListener,DataObserver<ExerciseData> {

    /**
     * The latest record passed to onGetData; when it is null, initView renders placeholders and a
     * click shows the no-data toast.
     */
    ExerciseData model;
    private boolean hasCreatedView;
    private Unbinder unbinder;
    @BindView(R.id.tvCalorieValue)
    BabushkaText tvCalorieValue;
    @BindView(R.id.tvDistanceValue)
    BabushkaText tvDistanceValue;
    @BindView(R.id.tvTimeValue)
    BabushkaText tvTimeValue;

    public static OutdoorDetailFragment getInstance() {
        return new OutdoorDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_outdoor, null);
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView =true;
        return contentView;
    }

    private void initView() {
        String heart;
        String distance;
        String timeHour;
        String timeMin;
        // A null model renders "0" bpm, "0.00" Km and 0h00min.
        if (model == null){
            heart = "0";
            distance = "0.00";
            timeHour = "0";
            timeMin = "00";
        }else {
            heart = String.valueOf(model.heart);
            // Rounded half-up to two decimals, e.g. 5.125 becomes 5.13; the float conversion drops
            // trailing zeros, so 4.50 shows as "4.5".
            BigDecimal bigDecimal = new BigDecimal(model.distance);
            float d = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            distance = String.valueOf(d);
            // Duration is treated as seconds, with minutes padded to two digits, e.g. 3725 gives
            // "1" hours and 62 % 60 = 2, shown as "02" minutes.
            timeHour = String.valueOf(model.duration /3600);
            timeMin = String.format(Locale.CHINA,"%02d",model.duration /60%60);
        }
        // Each view is reset, given its pieces in order, then displayed; number pieces use full
        // size and unit pieces half size, all in the outdoor colour.
        tvCalorieValue.reset();
        tvCalorieValue.addPiece(new BabushkaText.Piece.Builder(heart)
                .textColor(getResources().getColor(R.color.outdoorColor))
                .build());
        tvCalorieValue.addPiece(new BabushkaText.Piece.Builder("bpm")
                .textColor(getResources().getColor(R.color.outdoorColor))
                .textSizeRelative(0.5f)
                .build());
        tvCalorieValue.display();

        tvDistanceValue.reset();
        tvDistanceValue.addPiece(new BabushkaText.Piece.Builder(distance)
                .textColor(getResources().getColor(R.color.outdoorColor))
                .build());
        tvDistanceValue.addPiece(new BabushkaText.Piece.Builder("Km")
                .textColor(getResources().getColor(R.color.outdoorColor))
                .textSizeRelative(0.5f)
                .build());
        tvDistanceValue.display();

        tvTimeValue.reset();
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(timeHour)
                .textColor(getResources().getColor(R.color.outdoorColor))
                .build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("h")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.outdoorColor))
                .build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder(timeMin)
                .textColor(getResources().getColor(R.color.outdoorColor))
                .build());
        tvTimeValue.addPiece(new BabushkaText.Piece.Builder("min")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.outdoorColor))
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
        hasCreatedView = false;
        // Releases the views bound in onCreateView, which is where unbinder is set.
        unbinder.unbind();
    }

    @Override
    public void onGetData(StatisticsModel data) {

    }

    @Override
    public void onGetData(ExerciseData data) {
        if (data != null){
            Logy.d("ActiveDetilFragment 更新了距离 卡路里数据 距离:" + data.distance + " 卡路里：" + data.calories);
        }
        // A null record is stored too, so the next render goes back to placeholders.
        this.model = data;
        if (hasCreatedView){
            initView();
        }
    }

    @OnClick(R.id.rlMore)
    public void onViewClicked() {
        // A record without a start time counts as no data, so the click shows a toast instead of
        // navigating.
        if (model == null || TextUtils.isEmpty(model.startTime)){
            ((BaseActivity) getActivity()).showToast(getString(R.string.noData));
        }else {
            Intent intent = new Intent(getContext(), ExerciseTypeActivity.class);
            intent.putExtra("type", 5);
            // Only the text before the first space of startTime is sent as the date; with no space
            // the whole string is sent.
            intent.putExtra("date",model.startTime.split(" ")[0]);
            startActivity(intent);
        }
    }
}
