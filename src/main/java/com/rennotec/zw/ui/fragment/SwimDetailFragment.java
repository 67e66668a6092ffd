/*
 * Shows one swim record: heart rate, duration, stroke type and stroke frequency. Each value is
 * built as colored BabushkaText pieces with smaller unit text. The record arrives through the
 * SwimData onGetData overload, while the StatisticsModel overload does nothing. hasCreatedView
 * delays drawing until the bound views exist, and onCreateView draws the latest stored record.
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
import com.rennotec.zw.model.SwimData;
import com.rennotec.zw.ui.widget.BabushkaText;
import com.rennotec.zw.util.Logy;
import com.rennotec.zw.util.StatisticDataListener;

import java.math.BigDecimal;
import java.util.Locale;

public class SwimDetailFragment extends Fragment implements StatisticDataListener, DataObserver<SwimData> {
    @BindView(R.id.tvHuashuiValue)
    BabushkaText tvHuashuiValue;
    @BindView(R.id.tvSwimType)
    BabushkaText tvSwimType;
    @BindView(R.id.tvTimeValue)
    BabushkaText tvTimeValue;
    @BindView(R.id.tvCalorieValue)
    BabushkaText tvHeartValue;

    private boolean hasCreatedView;
    /**
     * Latest record; null makes initView show zeros and "--".
     */
    SwimData model;

    public static SwimDetailFragment getInstance() {
        return new SwimDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_swim, null);
        ButterKnife.bind(this, contentView);
        initView();
        hasCreatedView = true;
        return contentView;
    }

    private void initView() {
        String aveStep;
        String timeHour;
        String timeMin;
        String heart;

        // Filled from model.stroke in the switch below; values other than 0 to 4 show "--".
        String swimType;//1.自由泳2.蛙泳3.仰泳4.蝶泳

        if (model == null) {
            aveStep = "0";
            timeHour = "0";
            timeMin = "00";
            heart = "0";
            swimType = "--";
        } else {
            heart = String.valueOf(model.heart);
            BigDecimal bigDecimal = new BigDecimal(model.distance);
            float b2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            String.valueOf(b2);
            // Duration is split as seconds: 5430 gives 5430 / 3600 = 1 hour and 5430 / 60 % 60 =
            // 90 % 60 = 30, shown as "30"; %02d turns 5 into "05".
            timeHour = String.valueOf(model.duration / 3600);
            timeMin = String.format(Locale.CHINA, "%02d", model.duration / 60 % 60);
            aveStep = String.valueOf(model.swimFrequency);

            // Case 3 maps to R.string.yangyong and case 4 to butterflySwim; 0 shows the
            // unknown-stroke string.
            switch (model.stroke){
                case 0:
                    swimType = getString(R.string.unknow);//未知
                    break;
                case 1:
                    swimType = getString(R.string.freeSwim);
                    break;
                case 2:
                    swimType = getString(R.string.breastSwim);
                    break;
                case 4:
                    swimType = getString(R.string.butterflySwim);
                    break;
                case 3:
                    swimType = getString(R.string.yangyong);
                    break;
                default:
                    swimType = "--";
                    break;
            }
        }

        // Each view is reset before its pieces are added, so repeated updates replace the text
        // instead of appending to it, and display() then renders the pieces.
        tvHeartValue.reset();
        BabushkaText.Piece heartPiece = new BabushkaText.Piece.Builder(heart)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvHeartValue.addPiece(heartPiece);

        // Unit labels use the same color at half the value's text size.
        BabushkaText.Piece heartTextPiece = new BabushkaText.Piece.Builder("bpm")
                .textColor(getResources().getColor(R.color.swimColor))
                .textSizeRelative(0.5f)
                .build();
        tvHeartValue.addPiece(heartTextPiece);
        tvHeartValue.display();

        tvTimeValue.reset();
        BabushkaText.Piece timePiece1 = new BabushkaText.Piece.Builder(timeHour)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvTimeValue.addPiece(timePiece1);

        BabushkaText.Piece timePieceHText = new BabushkaText.Piece.Builder("h")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvTimeValue.addPiece(timePieceHText);

        BabushkaText.Piece timePiece2 = new BabushkaText.Piece.Builder(timeMin)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvTimeValue.addPiece(timePiece2);

        BabushkaText.Piece timePieceMinText = new BabushkaText.Piece.Builder("min")
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvTimeValue.addPiece(timePieceMinText);
        tvTimeValue.display();

        tvSwimType.reset();
        tvSwimType.addPiece(new BabushkaText.Piece.Builder(swimType)
                .textColor(getResources().getColor(R.color.swimColor))
                .build());
        tvSwimType.display();


        tvHuashuiValue.reset();
        BabushkaText.Piece huashuiValuePiece1 = new BabushkaText.Piece.Builder(aveStep)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvHuashuiValue.addPiece(huashuiValuePiece1);

        BabushkaText.Piece huashuiValuePieceText = new BabushkaText.Piece.Builder(getString(R.string.swimPinlv))
                .textSizeRelative(0.5f)
                .textColor(getResources().getColor(R.color.swimColor))
                .build();
        tvHuashuiValue.addPiece(huashuiValuePieceText);
        tvHuashuiValue.display();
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
    public void onGetData(StatisticsModel model) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Records arriving after this point are only stored in model, and the next onCreateView
        // renders them.
        hasCreatedView = false;
    }

    @Override
    public void onGetData(SwimData data) {
        // A null record is not logged but is still stored, so the next redraw shows the
        // placeholders.
        if(data != null) {
            Logy.d("ActiveDetilFragment 更新了距离 卡路里数据 距离:" + data.distance + " 卡路里：" + data.calories);
        }

        model = data;
        if (hasCreatedView) {
            initView();
        }
    }
}
