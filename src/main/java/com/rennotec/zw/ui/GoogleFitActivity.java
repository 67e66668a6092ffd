/*
 * Links the app to Google Fit and pushes the watch's step count for today into the Fit history.
 * onCreate checks whether Play services are supported. checkGoogleFitPermission then builds
 * write-access options for step deltas, and checkBindStatus shows either a bind button or a sync
 * button, depending on whether the signed-in account holds those permissions. Binding requests the
 * permissions and checks the status again in onActivityResult. Syncing builds one step-delta point
 * for the time since the last sync and inserts it; on success it moves the stored step and time
 * markers in AppArgs forward and reads back today's total.
 */
package com.rennotec.zw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.zw.AppApplication;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitActivity extends BaseActivity {
    private static final String TAG = GoogleFitActivity.class.getSimpleName();
    /**
     * This request code is passed to GoogleSignIn.requestPermissions and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_OAUTH_REQUEST_CODE = 0x1;

    /**
     * Built in checkGoogleFitPermission. When Play services are unsupported it is not built, and
     * both buttons are hidden instead.
     */
    private FitnessOptions mFitnessOptions;
    private boolean mHasPermissions;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.google_hint_text)
    TextView mHintText;
    @BindView(R.id.sync_data_button)
    Button mSyncDataBtn;
    @BindView(R.id.bind_button)
    Button mBindBtn;

    DataReadRequest readRequest;
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what ==1){

            }
        }
    };
   /**
    * readData sets these from each data point it reads: the end time in milliseconds and the steps
    * value of today's total.
    */
   long lastSyncTime;
   int lastSyncStep = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlefit);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> finish());

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // When Play services are flagged as unsupported, this shows the Play services error dialog
        // for the current status. checkGoogleFitPermission then shows the hint and hides both
        // buttons.
        if (!AppApplication.isSupportGooglePlayService) {
            GoogleApiAvailability.getInstance().getErrorDialog(GoogleFitActivity.this,
                    googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext()), 0).show();
        }

        checkGoogleFitPermission();
    }




    @Override
    public BasePresenter injectPresenter() {
        return null;
    }
    /**
     * Reads readRequest through the History client for the last signed-in account and logs each
     * returned data set with dumpDataSet.
     */
    void test(){
        HistoryClient historyClient = Fitness.getHistoryClient(this,
                GoogleSignIn.getLastSignedInAccount(this));
        Task<DataReadResponse> response = historyClient.readData(readRequest);
        List<DataSet> dataSets = response.getResult().getDataSets();
        for (DataSet dataSet:dataSets
                ) {
            dumpDataSet(dataSet);
        }

    }


    /**
     * Shows the hint for missing Google Play services, otherwise checks the Google Fit binding.
     */
    private void checkGoogleFitPermission() {

        if(!AppApplication.isSupportGooglePlayService){
            mHintText.setText(R.string.no_google_play_service);
            mSyncDataBtn.setVisibility(View.GONE);
            mBindBtn.setVisibility(View.GONE);
            return ;
        }

        // Both the raw step-delta type and its aggregate ask for write access, and the same
        // options object is used for the permission check and for the request.
        mFitnessOptions = FitnessOptions.builder().addDataType(DataType.TYPE_STEP_COUNT_DELTA,FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA,FitnessOptions.ACCESS_WRITE).build();


        checkBindStatus();

    }



   @OnClick({R.id.sync_data_button,R.id.bind_button})
    public  void  onViewClicked(View view){
        switch (view.getId()){
            case R.id.sync_data_button:
                doInsertData();
                break;
            case R.id.bind_button:
                bindOpr();
                break;
        }
    }
    private void bindOpr() {
        // Permissions are requested only when they are missing, and the answer comes back in
        // onActivityResult; if they are already granted, the view is just refreshed.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), mFitnessOptions)) {
            GoogleSignIn.requestPermissions (
                    this,
                    REQUEST_OAUTH_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(this),
                    mFitnessOptions);
        } else {
            checkBindStatus();
        }
    }
    /**
     * 同步数据
     */
    private Task<Void> doInsertData() {
        // The data set is built first, so the step delta and its interval are fixed before the
        // insert is sent.
        DataSet dataSet = insertFitnessData();
        Log.i(TAG, "Inserting the dataset in the History API.");
        return Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .insertData(dataSet)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // The set holds exactly one point, the one made in
                                    // insertFitnessData.
                                    DataPoint sent = dataSet.getDataPoints().get(0);
                                    // Moves the stored baseline forward by the delta just sent, so
                                    // it matches the device total at sync time. For example, a
                                    // baseline of 3200 plus a sent delta of 1800 gives 5000, and
                                    // the next sync sends only the steps above 5000.
                                    AppArgs.setLastStepFit(AppArgs.getLastStepFit() + sent.getValue(Field.FIELD_STEPS).asInt());
                                    // The next sync's interval starts where this one ended.
                                    AppArgs.setLastSyncFitTimeInMillis(sent.getEndTime(TimeUnit.MILLISECONDS));
                                    readData();
                                    Log.i(TAG, "Data insert was successful!");
                                    Toast.makeText(GoogleFitActivity.this,R.string.sync_fitness_data_sucess,Toast.LENGTH_LONG).show();
                                } else {
                                    Log.e(
                                            TAG,
                                            "There was a problem inserting the dataset.",
                                            task.getException());
                                    Toast.makeText(GoogleFitActivity.this,R.string.sync_fitness_data_fail,Toast.LENGTH_LONG).show();
                                }
                            }
                        });
    }
    /**
     * Builds a one-point step-delta data set that runs from the last sync time to now. Its value
     * is today's device step total minus the stored baseline.
     */
    private DataSet insertFitnessData() {

        Log.i(TAG, "Creating a new data insert request.");
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        long startTime = AppArgs.getLastSyncFitTimeInMillis()  ;
        // A stored time of 0 means there has been no sync yet, so the interval starts one hour
        // before now.
        if (startTime ==0){
            cal.add(Calendar.HOUR_OF_DAY, -1);
            startTime = cal.getTimeInMillis();
        }


        Log.i(TAG,"开始时间："+startTime+" 结束时间："+endTime);
        Log.i(TAG,"开始时间："+ TimeUtil.timeStamp2FullDate(startTime)+" 结束时间："+TimeUtil.timeStamp2FullDate(endTime));
        // Create a data source
        DataSource dataSource =
                new DataSource.Builder()
                        .setAppPackageName(this)
                        .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .setStreamName(TAG + " - step count")
                        .setType(DataSource.TYPE_RAW)
                        .build();
            // If the formatted last sync time does not contain today's date string, the baseline
            // is reset to 0, so today's whole device count is sent.
            if (!TimeUtil.timeStamp2FullDate(AppArgs.getLastSyncFitTimeInMillis()).contains(TimeUtil.getCurrentDate())){
                AppArgs.setLastStepFit(0);
            }
            StepInfos stepInfos = HardSdk.getInstance().queryOneDayStep(TimeUtil.nowDate());
            // For example, a device total of 5000 and a baseline of 3200 give a delta of 1800.
            int  stepCountDelta = stepInfos.step -AppArgs.getLastStepFit() ;
            DataSet dataSet = DataSet.create(dataSource);
            DataPoint dataPoint = dataSet
                    .createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
            dataPoint.getValue(Field.FIELD_STEPS).setInt(stepCountDelta);
            dataSet.add(dataPoint);
        Log.i(TAG,"当前步数："+stepCountDelta+" 上次步数："+AppArgs.getLastStepFit());
            Log.i(TAG, dataPoint.toString());

        return dataSet;
    }
  /**
   * Reads today's step total from Google Fit after a successful insert and keeps the end time and
   * steps of each returned point in lastSyncTime and lastSyncStep; a failed read is only logged.
   */
  private void  readData(){
      HistoryClient  historyClient = Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this));
        Task<DataSet> datasetTask = historyClient.readDailyTotal( DataType.TYPE_STEP_COUNT_DELTA);
        datasetTask.addOnCompleteListener(
                task -> {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "There was a problem reading the daily total.", task.getException());
                        return;
                    }
                    DataSet dataSet = task.getResult();

                    for (DataPoint dp : dataSet.getDataPoints()) {
                            lastSyncTime = dp.getEndTime(TimeUnit.MILLISECONDS);
                            // Times are taken in seconds here and multiplied by 1000 again before
                            // formatting.
                            long  start = dp.getStartTime(TimeUnit.SECONDS);
                            long end = dp.getEndTime(TimeUnit.SECONDS);

                            Log.i(TAG, "得到开始时间cuo： "+ TimeUtil.timeStamp2FullDate(start*1000));
                            Log.i(TAG, "得到结束时间end： "+ TimeUtil.timeStamp2FullDate(end*1000));
                            for(Field field : dp.getDataType().getFields()) {
                                // Only the steps field updates lastSyncStep; every field of the
                                // point still logs its current value.
                                if (field.getName().equals(Field.FIELD_STEPS.getName())){
                                    lastSyncStep = dp.getValue(Field.FIELD_STEPS).asInt();

                                }
                                Log.i(TAG, "当前总步数为： "+lastSyncStep);
                            }
                    }

                });
    }

/**
     * Checking our permissions for completing the authorization process.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode The integer result code returned by the child activity
     *                   through its setResult().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer to the permission request refreshes the view, so a cancelled
        // request leaves the bind button showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                Log.d(TAG, "onActivityResult: start  insertAndReadData()");

                checkBindStatus();
            }
        }
    }

    /**
     * Checking the user's authorization status by evaluating the current status
     * of the user's Google Account.
     */
    private void checkBindStatus() {
        // The result is stored in mHasPermissions and decides which of the two buttons is shown
        // and which hint goes with it.
        mHasPermissions = GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(this), mFitnessOptions);
        Log.i(TAG, "mHasPermissions: " + mHasPermissions );
        if (!mHasPermissions) {
            mBindBtn.setVisibility(View.VISIBLE);
            mSyncDataBtn.setVisibility(View.GONE);
            mHintText.setText(R.string.good_for_bind_googlefit);
        }else{
            mBindBtn.setVisibility(View.GONE);
            mSyncDataBtn.setVisibility(View.VISIBLE);
            mHintText.setText(R.string.insert_googlefit);
        }
    }

    /**
     *  Logs every data point of the given data set with its fields.
     */
    private static void dumpDataSet(DataSet dataSet) {
        Log.i(TAG, "Data returned for Data type: " + dataSet.getDataType().getName());
        // getTimeInstance formats only the time of day, so start and end are logged without a
        // date.
        DateFormat dateFormat = DateFormat.getTimeInstance();

        for (DataPoint dp : dataSet.getDataPoints()) {
            Log.i(TAG, "Data point:");
            Log.i(TAG, "\tType: " + dp.getDataType().getName());
            Log.i(TAG, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            Log.i(TAG, "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for (Field field : dp.getDataType().getFields()) {
                Log.i(TAG, "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
            }
        }
    }


}
