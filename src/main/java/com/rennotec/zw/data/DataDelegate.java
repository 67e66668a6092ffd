/*
 * Declares the read side of the app's health data as RxJava Observables. The per-day queries take
 * a Date and return that day's steps, one exercise type, heart-rate and blood-pressure lists,
 * sleep, or swim data. The statistic queries take no date. Each returns a StatisticsModel that
 * pairs a summary type with a detail type. Implementations decide where the data comes from and
 * when each stream completes.
 */
package com.rennotec.zw.data;

import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.hardsdkdemo.ProductNeed.entity.HeartRateModel;
import com.rennotec.zw.model.ActiveStatisticDetail;
import com.rennotec.zw.model.ActiveStatisticModel;
import com.rennotec.zw.model.BloodStatisticDetail;
import com.rennotec.zw.model.BloodStatisticModel;
import com.rennotec.zw.model.ExerciseData;
import com.rennotec.zw.model.ExerciseStatisticDetail;
import com.rennotec.zw.model.HeartStatisticDetail;
import com.rennotec.zw.model.HeartStatisticModel;
import com.rennotec.zw.model.RideStatisticModel;
import com.rennotec.zw.model.SleepStatisticDetail;
import com.rennotec.zw.model.SleepStatisticModel;
import com.rennotec.zw.model.SleepViewModel;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.model.StepModel;
import com.rennotec.zw.model.SwimData;
import com.rennotec.zw.model.SwimStatisticDetail;
import com.rennotec.zw.model.SwimStatisticModel;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

public interface DataDelegate {

  Observable<StepModel> getActiveData(Date date);

  Observable<ExerciseData> getSportData(Date date, int type);

  Observable<List<HeartRateModel>> getHRData(Date date);

  Observable<List<BloodPressure>> getBloodData(Date date);

  Observable<SleepViewModel> getSleepData(Date date);

  Observable<SwimData> getSwimData(Date date);

  Observable<StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail>> getActiveStatisticData();

  Observable<StatisticsModel<HeartStatisticModel, HeartStatisticDetail>> getHeartStatisticData();

  /**
   * Exercise and ride statistics share ExerciseStatisticDetail as their detail type. Exercise
   * statistics also reuse ActiveStatisticModel as the summary and are narrowed by sportId.
   */
  Observable<StatisticsModel<ActiveStatisticModel, ExerciseStatisticDetail>>
  getExerciseStatisticData(int sportId);

  Observable<StatisticsModel<SwimStatisticModel, SwimStatisticDetail>> getSwimStatisticData();

  Observable<StatisticsModel<BloodStatisticModel, BloodStatisticDetail>> getBloodStatisticData();

  Observable<StatisticsModel<SleepStatisticModel, SleepStatisticDetail>> getSleepStatisticData();

  Observable<StatisticsModel<RideStatisticModel, ExerciseStatisticDetail>> getRideStatisticData();
}
