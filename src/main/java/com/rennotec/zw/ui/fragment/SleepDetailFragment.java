/*
 * Shows the deep and light sleep durations of a SleepViewModel as hour-and-minute text. Data
 * arrives through onGetData from a source such as SleepFragment, which passes each loaded model,
 * or null after a failed load, to its observer. The model is stored and, if the view already
 * exists, drawn at once by initView; otherwise it is drawn when onCreateView runs. The
 * hasCreatedView flag is set after binding and cleared in onDestroyView, which keeps initView away
 * from views that are not there.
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
import com.rennotec.zw.model.SleepViewModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.ui.widget.BabushkaText;
import com.rennotec.zw.util.StatisticDataListener;

import java.util.Locale;

public class SleepDetailFragment extends Fragment implements StatisticDataListener,DataObserver<SleepViewModel> {


    public static SleepDetailFragment getInstance(){
        return new SleepDetailFragment();
    }
    @BindView(R.id.tvDetailDeepSleep)
    BabushkaText tvDetailDeepSleep;
    @BindView(R.id.tvDetailLightSleep)
    BabushkaText tvDetailLightSleep;
    @BindView(R.id.tvTimeValue)
    BabushkaText tvTimeValue;
    private boolean hasCreatedView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without a parent means the layout root's own layout parameters are not applied
        // here.
        View contentView = inflater.inflate(R.layout.detail_sleep,null);
        ButterKnife.bind(this,contentView);
        initView();
        hasCreatedView =true;
        return contentView;
    }

    private void initView(){
        // A null model, as sent after a failed load, leaves both values at 0 and displays 0h0min.
        int deepTime = 0;
        int lightTime = 0;
        if(model!=null){
            deepTime = model.deepTime;
            lightTime = model.lightTime;
            int soberTime = model.totalTime - model.lightTime - model.deepTime;
        }
        tvDetailDeepSleep.reset();
        // Minutes are split into whole hours and the remainder, each followed by a half-size unit
        // label, so a deepTime of 135 gives 2, h, 15, min.
        tvDetailDeepSleep.addPiece(new BabushkaText.Piece.Builder(String.valueOf(deepTime/60)).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailDeepSleep.addPiece(new BabushkaText.Piece.Builder("h").textSizeRelative(0.5f).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailDeepSleep.addPiece(new BabushkaText.Piece.Builder(String.format(Locale.CHINA,"%d",deepTime%60)).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailDeepSleep.addPiece(new BabushkaText.Piece.Builder("min").textSizeRelative(0.5f).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailDeepSleep.display();

        tvDetailLightSleep.reset();
        tvDetailLightSleep.addPiece(new BabushkaText.Piece.Builder(String.valueOf(lightTime/60)).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailLightSleep.addPiece(new BabushkaText.Piece.Builder("h").textSizeRelative(0.5f).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailLightSleep.addPiece(new BabushkaText.Piece.Builder(String.format(Locale.CHINA,"%d",lightTime%60)).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailLightSleep.addPiece(new BabushkaText.Piece.Builder("min").textSizeRelative(0.5f).textColor(getResources().getColor(R.color.sleepColor)).build());
        tvDetailLightSleep.display();
    }
    /**
     * The latest data from onGetData, which may be null.
     */
    SleepViewModel  model;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onGetData(StatisticsModel statisticsData) {

    }

    @Override
    public void onGetData(SleepViewModel data) {
        this.model = data;
        // Before the view exists only the model is stored, and onCreateView draws it later.
        if(hasCreatedView){
            initView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasCreatedView = false;
    }
}
