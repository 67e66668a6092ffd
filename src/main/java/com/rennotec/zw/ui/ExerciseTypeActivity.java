/*
 * Lists the exercise records of one type on one date. onCreate and onNewIntent both call
 * dealWithData, which reads the type and date extras, queries the records and marks each one for
 * which SqlHelper.isExitGps returns true for its time span. The records go to a RecyclerView; if
 * there are none, the no-data view is shown instead. Tapping a marked row opens either the Google
 * Map route screen or the AMap route screen, chosen by app-wide flags, and passes the record's
 * start time, end time and type.
 */
package com.rennotec.zw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;

import java.text.DecimalFormat;
import java.util.List;

public class ExerciseTypeActivity extends Activity {


    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    String lable="";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, dealWithData would still read the extras of the first intent.
        setIntent(intent);
        dealWithData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excisealltype);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v-> finish());
        dealWithData();
    }
    /**
     * Keeps one decimal digit, so 3.456 is shown as "3.5".
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.0");
    private void dealWithData() {
        int type=getIntent().getIntExtra("type",0);
        String date=getIntent().getStringExtra("date");
        List<ZwExerciseData> exerciseDataList=SqlHelper.instance().getOneZwExerciseDataByStartTime(date,type);
        // A null or empty result shows the no-data layout and sets no adapter.
        if(exerciseDataList!=null&&exerciseDataList.size()>0) {
            for(ZwExerciseData zwExerciseData:exerciseDataList){
                // haveGps controls both the row's arrow icon and whether tapping the row opens a
                // map.
                if(SqlHelper.instance().isExitGps(zwExerciseData.startTime,zwExerciseData.endTime)){
                    zwExerciseData.haveGps=true;
                }
            }
            setAdapterData(exerciseDataList);
        }else{
            rlNoData.setVisibility(View.VISIBLE);
        }
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadData(type);

        switch (type){
            case 3:
                toolbar.setTitle(getString(R.string.walk));
                toolbar.setBackgroundResource(R.drawable.grdbg_walk);
                break;

            case 5:
                toolbar.setTitle(getString(R.string.outrun));

                toolbar.setBackgroundResource(R.drawable.grdbg_outdoor);

                break;
            case 7:
                toolbar.setTitle(getString(R.string.cycling));

                toolbar.setBackgroundResource(R.drawable.grdbg_ride);

                break;
        }
    }

    private void loadData(int type) {

    }


    public void setAdapterData(List<ZwExerciseData> friendResponseList){
        BaseQuickAdapter baseQuickAdapter=new BaseQuickAdapter<ZwExerciseData, BaseViewHolder>(R.layout.item_exercisetype,friendResponseList){
            @Override
            protected void convert(BaseViewHolder helper, ZwExerciseData item) {
                helper.setText(R.id.date,item.startTime);
                // Whole hours, then the remaining minutes: a duration of 5000 gives 5000/3600 = 1
                // and 5000/60%60 = 23, shown as "1h23min", and leftover units below 60 are
                // dropped.
                helper.setText(R.id.durations,item.duration/3600+"h"+item.duration/60%60+"min");
                // The shown rate is 3600 divided by speed, so a speed of 300 is shown as
                // "12.0km/h".
                helper.setText(R.id.avgSpeed,decimalFormat.format(3600.0F/item.speed)+"km/h");
                helper.setText(R.id.txtDistance,decimalFormat.format(item.distance)+"km");
                helper.setVisible(R.id.ivMore,item.haveGps);
            }

        };
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycleView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recycleView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Rows without GPS data ignore taps.
            if(friendResponseList.get(i).haveGps) {
                Intent intent;
                // The Google Map screen is used only when Play Services are flagged as available
                // and the stored county is non-empty and differs from the fixed string; every
                // other case opens the AMap screen.
                if (AppApplication.isSupportGooglePlayService&&!TextUtils.isEmpty(AppApplication.county)&&!AppApplication.county.equals("中国")) {

                    intent = new Intent(getApplicationContext(), ExciseGoogleMapDetailActivity.class);
                }else{
                    intent = new Intent(getApplicationContext(), ExciseMapDetailActivity.class);

                }
                // These extra names must match the names both detail activities read in onCreate.
                intent.putExtra("startTime",friendResponseList.get(i).startTime);
                intent.putExtra("endTime",friendResponseList.get(i).endTime);
                intent.putExtra("type",friendResponseList.get(i).type);
                startActivity(intent);
            }
        });
    }
}
