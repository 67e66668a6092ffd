/*
 * Fragment that shows a distance value with a smaller "Km" unit in a BabushkaText. Step data comes
 * in through onGetData and is stored in model. The view is redrawn by initView only while
 * hasCreatedView is true. Data that arrives before onCreateView or after onDestroyView is only
 * kept, and onCreateView draws whatever model holds at that time.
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
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.model.StepModel;
import com.rennotec.zw.ui.widget.BabushkaText;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;
import java.util.Locale;

public class ActiveDetailFragment extends Fragment implements StatisticDataListener, DataObserver<StepModel> {
    @BindView(R.id.tvDistanceValue)
    BabushkaText tvDistanceValue;
    /**
     * True only between onCreateView and onDestroyView. It keeps onGetData from touching the
     * unbound tvDistanceValue.
     */
    private boolean hasCreatedView;
/**
 * Latest step data, which may be null. initView reads it whenever the view is built or refreshed.
 */
StepModel model;
    public static ActiveDetailFragment getInstance() {
        ActiveDetailFragment fragment = new ActiveDetailFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_active, null);
        ButterKnife.bind(this, view);
        initView();
        hasCreatedView = true;
        return view;
    }

    private void initView() {
        // With no model yet, the value shown is "0.00".
        String calory="0.00";
        if(model!=null){
            calory=String.valueOf(model.calories);
            // The displayed number is the distance rounded half-up to two places, so 3.456 gives
            // 3.46. Going through floatValue then drops trailing zeros: 2.50 shows as "2.5" and 3
            // shows as "3.0".
            BigDecimal bigDecimal = new BigDecimal(model.distance);
            BigDecimal result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            calory=String.valueOf(result.floatValue());
            String h = String.valueOf(model.totalTime / 60);

            int m = model.totalTime % 60;
            String minite = String.format(Locale.CHINA, "%02d", m);
        }
        // Pieces are rebuilt on every call, value first and then a half-size "Km" unit, and the
        // text is shown by display.
        tvDistanceValue.reset();
        tvDistanceValue.addPiece(new BabushkaText.Piece.Builder(calory)
                .textColor(getResources().getColor(R.color.stepColor))
                .build());
        tvDistanceValue.addPiece(new BabushkaText.Piece.Builder("Km")
                .textColor(getResources().getColor(R.color.stepColor))
                .textSizeRelative(0.5f)
                .build());
        tvDistanceValue.display();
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
        // Later onGetData calls will only store data until the view is created again.
        hasCreatedView = false;
    }

    @Override
    public void onGetData(StatisticsModel data) {
    }

    /**
     * A null value is stored too, which resets the display to "0.00" on the next draw.
     */
    @Override
    public void onGetData(StepModel data) {
        if(data!=null){
            Logy.d("ActiveDetilFragment 更新了距离 卡路里数据 距离:"+data.distance+" 卡路里："+data.calories);
        }
        model=data;
        // Redraws now if the view exists. Otherwise onCreateView picks up the stored model.
        if (hasCreatedView) {
            initView();
        }
    }
}
