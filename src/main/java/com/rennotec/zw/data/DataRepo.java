/*
 * Turns fitness data held by HardSdk and the statistic manager singletons into the app's view and
 * statistics models, each handed out as an RxJava Observable. The single-day methods query HardSdk
 * straight away and map the result into StepModel, SleepViewModel, SwimData or ExerciseData. The
 * statistic methods run their queries inside Observable.create, so the work happens on
 * subscription. Each builds week, month and year totals plus per-day chart points from date
 * strings made by the private calendar helpers. Heart statistics also count readings in zones
 * worked out from the user's birth year.
 */
package com.rennotec.zw.data;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.hardsdkdemo.ProductNeed.entity.HeartRateModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseDetail;
import com.rennotec.hardsdkdemo.ProductNeed.manager.BloodPressureStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.HeartRateStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.SleepStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.StepStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.ZwExerciseStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.ZwRideStatisticManage;
import com.rennotec.hardsdkdemo.ProductNeed.manager.ZwSwimStatisticManage;
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.hardsdkdemo.utils.WriteStreamAppend;
import com.rennotec.zw.AppArgs;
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
import com.rennotec.zw.model.StatisticDetails;
import com.rennotec.zw.model.StatisticsModel;
import com.rennotec.zw.model.StepModel;
import com.rennotec.zw.model.SwimData;
import com.rennotec.zw.model.SwimStatisticDetail;
import com.rennotec.zw.model.SwimStatisticModel;
import com.rennotec.zw.util.Logy;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements DataDelegate, so callers get data through that interface. No method here caches
 * results: every call goes back to the SDK or the managers.
 */
public class DataRepo implements DataDelegate {

    /**
     * Formats a Date as yyyy-MM-dd. That string is the day key passed to every HardSdk day query
     * and stored in StepModel.date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final String TAG = DataRepo.class.getSimpleName();

    /**
     * Taken from HardSdk.getInstance() in the constructor; every single-day step, sleep, exercise
     * and heart rate query goes through it.
     */
    private HardSdk sdk;
    /**
     * Kept only so each statistic method can call the getInstance(context) factory of its manager.
     */
    private Context context;

    /**
     * Only stores the context and fetches the HardSdk singleton. No data is read until one of the
     * get methods is called.
     */
    public DataRepo(Context mContext) {
        this.context=mContext;
        sdk = HardSdk.getInstance();
    }

    /**
     * 获取当天的进度
     *
     * @return 当天的数据
     */
    @Override
    public Observable<StepModel> getActiveData(Date date) {
        // Builds today's activity summary. The SDK query runs before the Observable is returned,
        // not when it is subscribed to.
        Logy.d("查询步数 getActiveData  run");
        // Observable.just takes an already computed value, so queryOneDayStep runs on the caller's
        // thread at call time, and the map only copies fields once a subscriber arrives.
        return Observable.just(sdk.queryOneDayStep(dateFormat.format(date))).map(stepInfo -> {
            StepModel stepModel = new StepModel();
            stepModel.calories = stepInfo.calories;
            stepModel.steps = stepInfo.step;
            Logy.d("步数距离 stepInfo.distance:" );
            stepModel.distance = stepInfo.distance;

            // The day query gives no per-hour breakdown or active time here, so details stays null
            // and totalTime stays 0 for the view to handle.
            stepModel.details = null;
            stepModel.date = dateFormat.format(date);
            stepModel.totalTime = 0;

            return stepModel;
        });
    }

    /**
     * 获取当天的进度
     *
     * @return 当天的数据
     */
    @Override
    public Observable<SleepViewModel> getSleepData(Date date) {
        // Same eager pattern as getActiveData: queryOneDaySleepInfo runs at call time and the map
        // converts its result when subscribed.
        return Observable.just(sdk.queryOneDaySleepInfo(dateFormat.format(date))).map(sleepModel -> {
            Logy.d("数据库查询睡眠数据: %s", sleepModel.toString());
            SleepViewModel sleepViewModel = null;
            // A totalTime of 0 is taken as "no sleep recorded for this day", so no SleepViewModel
            // is built and the time fields are not formatted.
            if (sleepModel.totalTime == 0) {
                // 说明没有睡眠数据
                sleepViewModel = null;
            } else {
                sleepViewModel = new SleepViewModel();
                // beginSleep and awakeSleep are minute counts split into hours and minutes: 435
                // gives 435 / 60 = 7 and 435 % 60 = 15, shown as "07:15". %02d pads single digits
                // with a zero.
                sleepViewModel.startTime = String.format(Locale.CHINA, "%02d:%02d", sleepModel.beginSleep / 60, sleepModel.beginSleep % 60);
                sleepViewModel.endTime = String.format(Locale.CHINA, "%02d:%02d", sleepModel.awakeSleep / 60, sleepModel.awakeSleep % 60);

                // Light, deep and total durations are copied unchanged, in whatever unit the SDK
                // model uses.
                sleepViewModel.lightTime = sleepModel.lightTime;
                sleepViewModel.deepTime = sleepModel.deepTime;
                sleepViewModel.totalTime = sleepModel.totalTime;
            }
            return sleepViewModel;
        });
    }

    /**
     * 获取当天的进度
     *
     * @return 当天的数据
     */
    @Override
    public Observable<SwimData> getSwimData(Date date) {

        // Asks for the latest exercise of type code 6 on that day, the same code
        // getSwimStatisticData passes to its manager. Like the other day queries, this runs at
        // call time.
        return Observable.just(sdk.queryOneDayLatestExerciseInfo(dateFormat.format(date), 6)).map(zwExerciseData -> {
            SwimData exerciseData = null;
            // A null result means the SDK found no swim session that day, so no SwimData is filled
            // in.
            if (zwExerciseData == null) {
                // 说明没有游泳数据
                exerciseData = null;
            } else {

                // Copies the swim-specific fields (strokes, laps, frequency, swolf) as well as the
                // common ones; the step fields used by ExerciseData are left out.
                exerciseData = new SwimData();
                exerciseData.calories = zwExerciseData.calories;
                exerciseData.distance = zwExerciseData.distance;
                exerciseData.duration = zwExerciseData.duration;
                exerciseData.heart = zwExerciseData.heart;
                exerciseData.endTime = zwExerciseData.endTime;
                exerciseData.startTime = zwExerciseData.startTime;
                exerciseData.swimCount = zwExerciseData.swimCount;
                exerciseData.lapsNum = zwExerciseData.lapsNum;
                exerciseData.swimFrequency = zwExerciseData.swimFrequency;
                exerciseData.swolf = zwExerciseData.swolf;
                exerciseData.stroke = zwExerciseData.stroke;
                exerciseData.speed = zwExerciseData.speed;
                // The same JSON snapshot is sent both to WriteStreamAppend.method1 and to the
                // debug log; two Gson instances are created for each mapped value.
                WriteStreamAppend.method1(" DataRepo访问数据exerciseData: " + new Gson().toJson(exerciseData));
                Logy.d(" DataRepo访问游泳数据exerciseData: " + new Gson().toJson(exerciseData));
            }
            return exerciseData;
        });

    }

    /**
     * 获取当天的运动数据
     *
     * @return 当天的数据
     */
    @Override
    public Observable<ExerciseData> getSportData(Date date, int type) {

        // Same as getSwimData, except the type code comes from the caller and the step-related
        // fields go into ExerciseData.
        return Observable.just(sdk.queryOneDayLatestExerciseInfo(dateFormat.format(date), type)).map(zwExerciseData -> {
            ExerciseData exerciseData = null;
            // Null from the SDK means no session of this type that day, so the result is not
            // filled in.
            if (zwExerciseData == null) {
                // 说明没有运动数据
                exerciseData = null;
            } else {

                exerciseData = new ExerciseData();
                exerciseData.calories = zwExerciseData.calories;
                exerciseData.distance = zwExerciseData.distance;
                exerciseData.duration = zwExerciseData.duration;
                exerciseData.heart = zwExerciseData.heart;
                exerciseData.endTime = zwExerciseData.endTime;
                exerciseData.startTime = zwExerciseData.startTime;
                exerciseData.stepFrequency = zwExerciseData.stepFrequency;
                exerciseData.speed = zwExerciseData.speed;
                exerciseData.step = zwExerciseData.step;
            }
            return exerciseData;
        });
    }


    /**
     * Hands the day's heart rate list from HardSdk straight to the caller with no conversion; the
     * query runs at call time.
     */
    @Override
    public Observable<List<HeartRateModel>> getHRData(Date date) {
        return Observable.just(sdk.queryOneDayHeartRate(dateFormat.format(date)));
    }

    @Override
    public Observable<List<BloodPressure>> getBloodData(Date date) {
        // Uses the blood pressure manager rather than HardSdk, keyed by the same yyyy-MM-dd
        // string; the list is fetched before the Observable is returned.
        BloodPressureStatisticManage bloodPressureStatisticManage = BloodPressureStatisticManage.getInstance(context);
        return Observable.just(bloodPressureStatisticManage.getDayModeBloodPressureListByNormalDate(dateFormat.format(date)));
    }


    /**
     * Builds step statistics for the current week, month and year: totals and averages in details,
     * plus chart points in weekData, monthData and yearData.
     */
    @Override
    public Observable<StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail>> getActiveStatisticData() {
        // Observable.create delays all manager queries until subscription, and any exception in
        // the steps below ends in onError instead of a value.
        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                // The same manager instance is both queried and used to resolve; the week, month
                // and year key/value lists read further down come from this instance after the
                // resolve calls below.
                StepStatisticManage stepStatisticManage = StepStatisticManage.getInstance(context);


                // 获取到一周的步数数据
                List<StepInfos> weekStepInfo = stepStatisticManage.getTheWeekModeStepList(getWeekStart());
                // 对周步数数据进行处理
                stepStatisticManage.resolveWeekModeStepInfo(weekStepInfo);

                // 获取月步数数据
                List<StepInfos> monthStepInfo = stepStatisticManage.getMonthModeStepListByDate(getMonthStart(), 0);
                // 处理月的数据
                stepStatisticManage.resolveMonthModeStepInfo(monthStepInfo);

                // 获取年步数数据
                List<StepInfos> yearStepInfo = stepStatisticManage.getYearModeStepListByDate(getYearStart());
                // 处理年的数据
                stepStatisticManage.resolveYearModeStepInfo(getYearStart());

                // The model is filled in the order details, then week, month and year points, and
                // is emitted once at the end, so a failure part way through emits nothing.
                StatisticsModel<ActiveStatisticModel, ActiveStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                //转换周数据
                ActiveStatisticDetail activeStatisticWeekDetail = new ActiveStatisticDetail();
                // A null or empty list skips both the sums and the divisions, leaving the week
                // detail at its default values and avoiding a division by zero.
                if (weekStepInfo != null && weekStepInfo.size() > 0) {
                    for (StepInfos stepInfo : weekStepInfo) {
                        activeStatisticWeekDetail.steps += stepInfo.getStep();
                        activeStatisticWeekDetail.distance += stepInfo.getDistance();
                        activeStatisticWeekDetail.calories += stepInfo.getCalories();
                    }
                    // Averages divide the totals by the number of entries returned, not by
                    // calendar days: three entries totalling 9000 steps give an average of 3000.
                    activeStatisticWeekDetail.averageSteps = activeStatisticWeekDetail.steps / weekStepInfo.size();
                    activeStatisticWeekDetail.averageCalories = activeStatisticWeekDetail.calories / weekStepInfo.size();
                    activeStatisticWeekDetail.averageDistance = activeStatisticWeekDetail.distance / weekStepInfo.size();
                }

                // The detail object is always attached, even when no week data was found, so
                // consumers never see a null week detail here.
                statisticsModel.details.weekDetails = activeStatisticWeekDetail;

                //转换月数据
                ActiveStatisticDetail activeStatisticMonthDetail = new ActiveStatisticDetail();
                // Same summing and averaging as the week block, over the month list fetched from
                // the first day of the current month.
                if (monthStepInfo != null && monthStepInfo.size() > 0) {
                    for (StepInfos stepInfo : monthStepInfo) {
                        activeStatisticMonthDetail.steps += stepInfo.getStep();
                        activeStatisticMonthDetail.distance += stepInfo.getDistance();
                        activeStatisticMonthDetail.calories += stepInfo.getCalories();
                    }
                    activeStatisticMonthDetail.averageSteps = activeStatisticMonthDetail.steps / monthStepInfo.size();
                    activeStatisticMonthDetail.averageCalories = activeStatisticMonthDetail.calories / monthStepInfo.size();
                    activeStatisticMonthDetail.averageDistance = activeStatisticMonthDetail.distance / monthStepInfo.size();

                }
                statisticsModel.details.monthDetails = activeStatisticMonthDetail;

                //转换年数据
                ActiveStatisticDetail activeStatisticYearDetail = new ActiveStatisticDetail();
                // The year list comes from getYearModeStepListByDate with only the year string,
                // and is summed and averaged the same way.
                if (yearStepInfo != null && yearStepInfo.size() > 0) {
                    for (StepInfos stepInfo : yearStepInfo) {
                        activeStatisticYearDetail.steps += stepInfo.getStep();
                        activeStatisticYearDetail.distance += stepInfo.getDistance();
                        activeStatisticYearDetail.calories += stepInfo.getCalories();
                    }
                    activeStatisticYearDetail.averageSteps = activeStatisticYearDetail.steps / yearStepInfo.size();
                    activeStatisticYearDetail.averageCalories = activeStatisticYearDetail.calories / yearStepInfo.size();
                    activeStatisticYearDetail.averageDistance = activeStatisticYearDetail.distance / yearStepInfo.size();
                }
                statisticsModel.details.yearDetails = activeStatisticYearDetail;

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Key and value lists are read by the same index, so each week value list must be
                // at least as long as its key list; a shorter one throws and is reported through
                // onError.
                for (int i = 0; i < stepStatisticManage.getWeekDayKey().size(); i++) {
                    // Week keys are shifted by one and wrapped into 0 to 6: a key of 6 becomes
                    // index 0 and a key of 0 becomes index 1. Month and year keys below are used
                    // as they are.
                    statisticsModel.weekData.add(ActiveStatisticModel.getInstance((stepStatisticManage.getWeekDayKey().get(i) + 1) % 7, stepStatisticManage.getWeekDayValue().get(i)));
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                for (int i = 0; i < stepStatisticManage.getMonthDayKey().size(); i++) {
                    statisticsModel.monthData.add(ActiveStatisticModel.getInstance(stepStatisticManage.getMonthDayKey().get(i), stepStatisticManage.getMonthDayValue().get(i)));
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                for (int i = 0; i < stepStatisticManage.getYearDayKey().size(); i++) {
                    statisticsModel.yearData.add(ActiveStatisticModel.getInstance(stepStatisticManage.getYearDayKey().get(i), stepStatisticManage.getYearDayValue().get(i)));
                }

                // The finished model is emitted as one value once all three periods are built.
                observableEmitter.onNext(statisticsModel);
            } catch (Exception e) {
                e.printStackTrace();
                // The stack trace is printed and the same exception is passed to the subscriber,
                // so callers must handle onError to see failures.
                observableEmitter.onError(e);
            }
        });
    }

    /**
     * Builds the same week, month and year layout as the step statistics, but for exercise
     * sessions of the given type code, using ZwExerciseStatisticManage.
     */
    @Override
    public Observable<StatisticsModel<ActiveStatisticModel, ExerciseStatisticDetail>> getExerciseStatisticData(int type) {
        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                ZwExerciseStatisticManage statisticManage = ZwExerciseStatisticManage.getInstance(context);

                StatisticsModel<ActiveStatisticModel, ExerciseStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                //转换周数据
                ExerciseStatisticDetail exerciseStatisticWeekDetail = new ExerciseStatisticDetail();
                // The manager returns ready-made totals and averages, so nothing is summed here;
                // the week is queried from the Sunday that getWeekStart picks.
                ZwExerciseDetail zwExerciseDetail = statisticManage.getWeekDetailData(getWeekStart(), type);
                // When the manager returns null the detail keeps its default values but is still
                // attached to the model.
                if (zwExerciseDetail != null) {
                    exerciseStatisticWeekDetail.distance = zwExerciseDetail.distance;
                    exerciseStatisticWeekDetail.averageDistance = zwExerciseDetail.averageDistance;

                    exerciseStatisticWeekDetail.steps = zwExerciseDetail.step;
                    exerciseStatisticWeekDetail.averageSteps = zwExerciseDetail.averageStep;

                    exerciseStatisticWeekDetail.calories = zwExerciseDetail.calories;
                    exerciseStatisticWeekDetail.averageCalories = zwExerciseDetail.averageCalories;

                    // duration and averageDuration from the manager become time and averageTime in
                    // the view detail.
                    exerciseStatisticWeekDetail.time = zwExerciseDetail.duration;
                    exerciseStatisticWeekDetail.averageTime = zwExerciseDetail.averageDuration;
                }
                statisticsModel.details.weekDetails = exerciseStatisticWeekDetail;

                //转换月数据
                ExerciseStatisticDetail exerciseStatisticMonthDetail = new ExerciseStatisticDetail();
                ZwExerciseDetail zwExerciseMonthDetail = statisticManage.getMonthDetailData(getMonthStart(), type);
                if (zwExerciseMonthDetail != null) {
                    exerciseStatisticMonthDetail.distance = zwExerciseMonthDetail.distance;
                    exerciseStatisticMonthDetail.averageDistance = zwExerciseMonthDetail.averageDistance;

                    exerciseStatisticMonthDetail.steps = zwExerciseMonthDetail.step;
                    exerciseStatisticMonthDetail.averageSteps = zwExerciseMonthDetail.averageStep;

                    exerciseStatisticMonthDetail.calories = zwExerciseMonthDetail.calories;
                    exerciseStatisticMonthDetail.averageCalories = zwExerciseMonthDetail.averageCalories;

                    exerciseStatisticMonthDetail.time = zwExerciseMonthDetail.duration;
                    exerciseStatisticMonthDetail.averageTime = zwExerciseMonthDetail.averageDuration;
                }
                statisticsModel.details.monthDetails = exerciseStatisticMonthDetail;

                //转换年数据
                ExerciseStatisticDetail exerciseStatisticYearDetail = new ExerciseStatisticDetail();
                // The year query takes only the year string, unlike week and month, which take a
                // yyyy-MM-dd start date.
                ZwExerciseDetail zwExerciseYearDetail = statisticManage.getYearData(getYearStart(), type);
                if (zwExerciseYearDetail != null) {
                    exerciseStatisticYearDetail.averageCalories = zwExerciseYearDetail.averageCalories;
                    exerciseStatisticYearDetail.averageDistance = zwExerciseYearDetail.averageDistance;
                    exerciseStatisticYearDetail.distance = zwExerciseYearDetail.distance;

                    exerciseStatisticYearDetail.steps = zwExerciseYearDetail.step;
                    exerciseStatisticYearDetail.averageSteps = zwExerciseYearDetail.averageStep;

                    exerciseStatisticYearDetail.calories = zwExerciseYearDetail.calories;
                    exerciseStatisticYearDetail.averageCalories = zwExerciseYearDetail.averageCalories;

                    exerciseStatisticYearDetail.time = zwExerciseYearDetail.duration;
                    exerciseStatisticYearDetail.averageTime = zwExerciseYearDetail.averageDuration;
                }
                statisticsModel.details.yearDetails = exerciseStatisticYearDetail;

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Chart points come from a map of index to value. They are added in the map's own
                // key iteration order, which this code does not sort.
                Map<Integer, Integer> weeksMap = statisticManage.geWeekModeIndexDetail(getWeekStart(), type);
                for (Integer key : weeksMap.keySet()) {
                    System.out.println(" Type: " + type + " Week key= " + key + " and value= " + weeksMap.get(key));
                    // Week keys here are reduced with key % 7 with no shift, unlike the step,
                    // sleep, heart and blood week points, which use (key + 1) % 7: key 7 becomes 0
                    // and key 3 stays 3.
                    statisticsModel.weekData.add(ActiveStatisticModel.getInstance(key % 7, weeksMap.get(key)));
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                // Month and year keys are passed through unchanged as chart indexes.
                Map<Integer, Integer> monthMap = statisticManage.getMonthModeIndexDetail(getMonthStart(), type);
                for (Integer key : monthMap.keySet()) {
                    System.out.println(" Type: " + type + " Month key= " + key + " and value= " + monthMap.get(key));
                    statisticsModel.monthData.add(ActiveStatisticModel.getInstance(key, monthMap.get(key)));
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                Map<Integer, Integer> yearMap = statisticManage.getYearModeIndexDetail(getYearStart(), type);
                for (Integer key : yearMap.keySet()) {
                    System.out.println(" Type: " + type + " Year key= " + key + " and value= " + yearMap.get(key));
                    statisticsModel.yearData.add(ActiveStatisticModel.getInstance(key, yearMap.get(key)));
                }

                Logy.d(" 访问运动数据: " + type + "  --  " + new Gson().toJson(statisticsModel));
                // Emits once after the JSON log line; any earlier exception goes to onError
                // instead.
                observableEmitter.onNext(statisticsModel);
            } catch (Exception e) {
                e.printStackTrace();
                observableEmitter.onError(e);
            }
        });
    }

    /**
     * Riding statistics follow the getExerciseStatisticData layout, but use ZwRideStatisticManage,
     * whose index maps hold Float values, and RideStatisticModel for the chart points.
     */
    @Override
    public Observable<StatisticsModel<RideStatisticModel, ExerciseStatisticDetail>> getRideStatisticData() {

        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                ZwRideStatisticManage statisticManage = ZwRideStatisticManage.getInstance(context);
                // The type code 7 is fixed here and passed to every ride manager query below.
                int type = 7;

                StatisticsModel<RideStatisticModel, ExerciseStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                //转换周数据
                ExerciseStatisticDetail exerciseStatisticWeekDetail = new ExerciseStatisticDetail();
                // Copied the same way as in getExerciseStatisticData; a null detail leaves the
                // defaults in place.
                ZwExerciseDetail zwExerciseDetail = statisticManage.getWeekDetailData(getWeekStart(), type);
                if (zwExerciseDetail != null) {
                    exerciseStatisticWeekDetail.distance = zwExerciseDetail.distance;
                    exerciseStatisticWeekDetail.averageDistance = zwExerciseDetail.averageDistance;

                    exerciseStatisticWeekDetail.steps = zwExerciseDetail.step;
                    exerciseStatisticWeekDetail.averageSteps = zwExerciseDetail.averageStep;

                    exerciseStatisticWeekDetail.calories = zwExerciseDetail.calories;
                    exerciseStatisticWeekDetail.averageCalories = zwExerciseDetail.averageCalories;

                    exerciseStatisticWeekDetail.time = zwExerciseDetail.duration;
                    exerciseStatisticWeekDetail.averageTime = zwExerciseDetail.averageDuration;
                }
                statisticsModel.details.weekDetails = exerciseStatisticWeekDetail;

                //转换月数据
                ExerciseStatisticDetail exerciseStatisticMonthDetail = new ExerciseStatisticDetail();
                ZwExerciseDetail zwExerciseMonthDetail = statisticManage.getMonthDetailData(getMonthStart(), type);
                if (zwExerciseMonthDetail != null) {
                    exerciseStatisticMonthDetail.distance = zwExerciseMonthDetail.distance;
                    exerciseStatisticMonthDetail.averageDistance = zwExerciseMonthDetail.averageDistance;

                    exerciseStatisticMonthDetail.steps = zwExerciseMonthDetail.step;
                    exerciseStatisticMonthDetail.averageSteps = zwExerciseMonthDetail.averageStep;

                    exerciseStatisticMonthDetail.calories = zwExerciseMonthDetail.calories;
                    exerciseStatisticMonthDetail.averageCalories = zwExerciseMonthDetail.averageCalories;

                    exerciseStatisticMonthDetail.time = zwExerciseMonthDetail.duration;
                    exerciseStatisticMonthDetail.averageTime = zwExerciseMonthDetail.averageDuration;
                }
                statisticsModel.details.monthDetails = exerciseStatisticMonthDetail;

                //转换年数据
                ExerciseStatisticDetail exerciseStatisticYearDetail = new ExerciseStatisticDetail();
                ZwExerciseDetail zwExerciseYearDetail = statisticManage.getYearData(getYearStart(), type);
                if (zwExerciseYearDetail != null) {
                    exerciseStatisticYearDetail.averageCalories = zwExerciseYearDetail.averageCalories;
                    exerciseStatisticYearDetail.averageDistance = zwExerciseYearDetail.averageDistance;
                    exerciseStatisticYearDetail.distance = zwExerciseYearDetail.distance;

                    exerciseStatisticYearDetail.steps = zwExerciseYearDetail.step;
                    exerciseStatisticYearDetail.averageSteps = zwExerciseYearDetail.averageStep;

                    exerciseStatisticYearDetail.calories = zwExerciseYearDetail.calories;
                    exerciseStatisticYearDetail.averageCalories = zwExerciseYearDetail.averageCalories;

                    exerciseStatisticYearDetail.time = zwExerciseYearDetail.duration;
                    exerciseStatisticYearDetail.averageTime = zwExerciseYearDetail.averageDuration;
                }
                statisticsModel.details.yearDetails = exerciseStatisticYearDetail;

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Values are Float here, so RideStatisticModel.getInstance takes a float amount
                // per index instead of an int.
                Map<Integer, Float> weeksMap = statisticManage.geWeekModeIndexDetail(getWeekStart(), type);
                for (Integer key : weeksMap.keySet()) {
                    System.out.println(" Type: " + type + " Week key= " + key + " and value= " + weeksMap.get(key));
                    // The week index uses key % 7 without the +1 shift, matching the general
                    // exercise statistics.
                    statisticsModel.weekData.add(RideStatisticModel.getInstance(key % 7, weeksMap.get(key)));
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                Map<Integer, Float> monthMap = statisticManage.getMonthModeIndexDetail(getMonthStart(), type);
                for (Integer key : monthMap.keySet()) {
                    System.out.println(" Type: " + type + " Month key= " + key + " and value= " + monthMap.get(key));
                    statisticsModel.monthData.add(RideStatisticModel.getInstance(key, monthMap.get(key)));
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                Map<Integer, Float> yearMap = statisticManage.getYearModeIndexDetail(getYearStart(), type);
                for (Integer key : yearMap.keySet()) {
                    statisticsModel.yearData.add(RideStatisticModel.getInstance(key, yearMap.get(key)));
                }
                // The model is emitted before the JSON log line, so a failure while logging
                // happens after the subscriber already has the data.
                observableEmitter.onNext(statisticsModel);

                Logy.d(" 访问骑行数据:   --  " + new Gson().toJson(statisticsModel));
            } catch (Exception e) {
                e.printStackTrace();
                observableEmitter.onError(e);
            }
        });
    }

    /**
     * Swim statistics use ZwSwimStatisticManage with the fixed type code 6. The details carry
     * stroke counts, laps and time rather than distance, steps or calories.
     */
    @Override
    public Observable<StatisticsModel<SwimStatisticModel, SwimStatisticDetail>> getSwimStatisticData() {

        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                ZwSwimStatisticManage statisticManage = ZwSwimStatisticManage.getInstance(context);
                // Same type code that getSwimData passes to the HardSdk day query.
                int type = 6;
                StatisticsModel<SwimStatisticModel, SwimStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                //转换周数据
                SwimStatisticDetail exerciseStatisticWeekDetail = new SwimStatisticDetail();
                // The manager returns the week totals and averages directly; a null result leaves
                // the SwimStatisticDetail at its defaults.
                ZwExerciseDetail zwExerciseDetail = statisticManage.getWeekDetailData(getWeekStart(), type);
                if (zwExerciseDetail != null) {
                    // swimCount, lapsNum and duration are copied with their averages; no other
                    // swim fields reach the statistics detail.
                    exerciseStatisticWeekDetail.swimCount = zwExerciseDetail.swimCount;
                    exerciseStatisticWeekDetail.averageSwimCount = zwExerciseDetail.averageSwimCount;

                    exerciseStatisticWeekDetail.lapsNum = zwExerciseDetail.lapsNum;
                    exerciseStatisticWeekDetail.averagelapsNum = zwExerciseDetail.averagelapsNum;

                    exerciseStatisticWeekDetail.time = zwExerciseDetail.duration;
                    exerciseStatisticWeekDetail.averageTime = zwExerciseDetail.averageDuration;
                }
                statisticsModel.details.weekDetails = exerciseStatisticWeekDetail;

                //转换月数据
                SwimStatisticDetail exerciseStatisticMonthDetail = new SwimStatisticDetail();
                ZwExerciseDetail zwExerciseMonthDetail = statisticManage.getMonthDetailData(getMonthStart(), type);
                if (zwExerciseMonthDetail != null) {
                    exerciseStatisticMonthDetail.swimCount = zwExerciseMonthDetail.swimCount;
                    exerciseStatisticMonthDetail.averageSwimCount = zwExerciseMonthDetail.averageSwimCount;

                    exerciseStatisticMonthDetail.lapsNum = zwExerciseMonthDetail.lapsNum;
                    exerciseStatisticMonthDetail.averagelapsNum = zwExerciseMonthDetail.averagelapsNum;

                    exerciseStatisticMonthDetail.time = zwExerciseMonthDetail.duration;
                    exerciseStatisticMonthDetail.averageTime = zwExerciseMonthDetail.averageDuration;
                }
                statisticsModel.details.monthDetails = exerciseStatisticMonthDetail;

                //转换年数据
                SwimStatisticDetail exerciseStatisticYearDetail = new SwimStatisticDetail();
                ZwExerciseDetail zwExerciseYearDetail = statisticManage.getYearData(getYearStart(), type);
                if (zwExerciseYearDetail != null) {
                    exerciseStatisticYearDetail.swimCount = zwExerciseYearDetail.swimCount;
                    exerciseStatisticYearDetail.averageSwimCount = zwExerciseYearDetail.averageSwimCount;

                    exerciseStatisticYearDetail.lapsNum = zwExerciseYearDetail.lapsNum;
                    exerciseStatisticYearDetail.averagelapsNum = zwExerciseYearDetail.averagelapsNum;

                    exerciseStatisticYearDetail.time = zwExerciseYearDetail.duration;
                    exerciseStatisticYearDetail.averageTime = zwExerciseYearDetail.averageDuration;
                }
                statisticsModel.details.yearDetails = exerciseStatisticYearDetail;

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Integer-valued index maps feed SwimStatisticModel points, with the week key
                // reduced by key % 7 and month and year keys used unchanged.
                Map<Integer, Integer> weeksMap = statisticManage.geWeekModeIndexDetail(getWeekStart(), type);
                for (Integer key : weeksMap.keySet()) {
                    System.out.println(" Type: " + type + " Week key= " + key + " and value= " + weeksMap.get(key));
                    statisticsModel.weekData.add(SwimStatisticModel.getInstance(key % 7, weeksMap.get(key)));
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                Map<Integer, Integer> monthMap = statisticManage.getMonthModeIndexDetail(getMonthStart(), type);
                for (Integer key : monthMap.keySet()) {
                    System.out.println(" Type: " + type + " Month key= " + key + " and value= " + monthMap.get(key));
                    statisticsModel.monthData.add(SwimStatisticModel.getInstance(key, monthMap.get(key)));
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                Map<Integer, Integer> yearMap = statisticManage.getYearModeIndexDetail(getYearStart(), type);
                for (Integer key : yearMap.keySet()) {
                    System.out.println(" Type: 7 Year key= " + key + " and value= " + yearMap.get(key));
                    statisticsModel.yearData.add(SwimStatisticModel.getInstance(key, yearMap.get(key)));
                }
                // The whole model is written as JSON through WriteStreamAppend.method1 just before
                // it is emitted.
                WriteStreamAppend.method1(" SwimStatisticModel: " + new Gson().toJson(statisticsModel));
                observableEmitter.onNext(statisticsModel);
            } catch (Exception e) {
                e.printStackTrace();
                observableEmitter.onError(e);
            }
        });
    }


    /**
     * 获取对应的数据
     */
    public SleepStatisticDetail getSleepDetails(List<SleepModel> sleepInfoList, SleepStatisticManage manage) {
        // Builds one period's sleep detail entirely from the manager's helpers: three per-entry
        // averages and three totals over the same list.
        SleepStatisticDetail detail = new SleepStatisticDetail();
        // Each aggregate is computed by the manager from the list passed in; how it treats an
        // empty or null list is decided there, not here.
        detail.averageSleep = manage.getPerSleepTotalTime(sleepInfoList);
        detail.averageDeepSleep = manage.getPerSleepDeepTime(sleepInfoList);
        detail.averageLightSleep = manage.getPerSleepLightTime(sleepInfoList);

        detail.totalLight = manage.getSleepLightTime(sleepInfoList);
        detail.totalSleep = manage.getSleepTotalTime(sleepInfoList);
        detail.totalDeepSleep = manage.getSleepDeepTime(sleepInfoList);

        return detail;
    }

    /**
     * Builds sleep statistics: details from getSleepDetails for each period, and per-day chart
     * points with light, deep, awake and total durations.
     */
    @Override
    public Observable<StatisticsModel<SleepStatisticModel, SleepStatisticDetail>> getSleepStatisticData() {
        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                // One manager instance is both queried and resolved; the week, month and year
                // value lists read below are taken from it afterwards.
                SleepStatisticManage manage = SleepStatisticManage.getInstance(context);


                // 获取到一周的睡眠数据
                List<SleepModel> weekSleepInfo = manage.getTheWeekModeSleepList(getWeekStart());
                // 对周睡眠数据进行处理
                manage.resolveWeekModeSleepInfo(weekSleepInfo);

                // 获取月睡眠数据
                List<SleepModel> monthSleepInfo = manage.getMonthModeStepListByDate(getMonthStart(), 0);
                // 处理月的数据
                manage.resolveMonthModeSleepInfo(monthSleepInfo);

                // 获取年睡眠数据
                List<SleepModel> yearSleepInfo = manage.getYearModeStepListByDate(getYearStart());
                // 处理年的数据
                manage.resolveYearModeSleepInfo(getYearStart());


                // Unlike the step statistics, every detail here comes from the manager's aggregate
                // helpers instead of sums made in this method.
                StatisticsModel<SleepStatisticModel, SleepStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                // The month and year lists fetched above are reused for their details, so each
                // period is aggregated from the same data the manager resolved.
                statisticsModel.details.weekDetails = getSleepDetails(weekSleepInfo, manage);

                statisticsModel.details.monthDetails = getSleepDetails(monthSleepInfo, manage);

                statisticsModel.details.yearDetails = getSleepDetails(yearSleepInfo, manage);

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Five parallel lists (key, light, deep, awake, total) are read by the same index
                // i, so each value list must be at least as long as the key list or the whole call
                // ends in onError.
                for (int i = 0; i < manage.getWeekDayKey().size(); i++) {
                    SleepStatisticModel statisticModel = new SleepStatisticModel();
                    // Same week index shift as the step statistics: key 6 maps to 0, and every
                    // other key moves up by one.
                    statisticModel.index = (manage.getWeekDayKey().get(i) + 1) % 7;
                    statisticModel.lightDuration = manage.getWeekLightSleepDayValue().get(i);
                    statisticModel.deepDuration = manage.getWeekDeepSleepDayValue().get(i);
                    // The awake duration is taken from the list returned by
                    // getWeeksoberSleepDayValue.
                    statisticModel.awakeDuration = manage.getWeeksoberSleepDayValue().get(i);
                    statisticModel.totalDuration = manage.getWeekTotalSleepDayValue().get(i);
                    statisticsModel.weekData.add(statisticModel);
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                // Month and year points use the manager's keys directly, with no shift or wrap.
                for (int i = 0; i < manage.getMonthDayKey().size(); i++) {
                    SleepStatisticModel statisticModel = new SleepStatisticModel();
                    statisticModel.index = (manage.getMonthDayKey().get(i));
                    statisticModel.lightDuration = manage.getMonthLightSleepDayValue().get(i);
                    statisticModel.deepDuration = manage.getMonthDeepSleepDayValue().get(i);
                    statisticModel.awakeDuration = manage.getMonthsoberSleepDayValue().get(i);
                    statisticModel.totalDuration = manage.getMonthTotalSleepDayValue().get(i);
                    statisticsModel.monthData.add(statisticModel);
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                for (int i = 0; i < manage.getYearDayKey().size(); i++) {
                    SleepStatisticModel statisticModel = new SleepStatisticModel();
                    statisticModel.index = (manage.getYearDayKey().get(i));
                    statisticModel.lightDuration = manage.getYearLightSleepDayValue().get(i);
                    statisticModel.deepDuration = manage.getYearDeepSleepDayValue().get(i);
                    statisticModel.awakeDuration = manage.getYearsoberSleepDayValue().get(i);
                    statisticModel.totalDuration = manage.getYearTotalSleepDayValue().get(i);
                    statisticsModel.yearData.add(statisticModel);
                }
                // Emits the finished model once; any exception above goes to onError instead.
                observableEmitter.onNext(statisticsModel);
            } catch (Exception e) {
                e.printStackTrace();
                observableEmitter.onError(e);
            }
        });
    }

    /**
     * 解析心率的数据
     */
    private HeartStatisticDetail getHeartDetails(List<HeartRateModel> heartRateModelList, HeartRateStatisticManage manage) {
        // Fills the average, highest and lowest heart rate for one period, each computed by the
        // manager from the given list. The zone counts are added afterwards by
        // getHeartStatisticData.
        HeartStatisticDetail heartStatisticDetail = new HeartStatisticDetail();
        // The average comes from calcCenterHeartRateValue on the manager, not from a calculation
        // in this method.
        heartStatisticDetail.averageHr = manage.calcCenterHeartRateValue(heartRateModelList);
        heartStatisticDetail.maxHr = manage.calcHighHeartRateValue(heartRateModelList);
        heartStatisticDetail.minHr = manage.calcLowHeartRateValue(heartRateModelList);

        return heartStatisticDetail;
    }

    /**
     * Builds heart rate statistics per period: average, maximum and minimum, plus how many
     * readings fall in the cardio, extreme and fat-burning zones, and a per-day chart value.
     */
    @Override
    public Observable<StatisticsModel<HeartStatisticModel, HeartStatisticDetail>> getHeartStatisticData() {
        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                // The three calc calls on this manager run before the key and value lists are read
                // further down from the same instance.
                HeartRateStatisticManage manage = HeartRateStatisticManage.getInstance(context);

                // 获取到一周的心率数据
                List<HeartRateModel> weekHeartInfo = manage.getWeekModeHeartRateListByDate(getWeekStart(), 0);
                // 对周心率数据进行处理
                manage.calcPerDayCenterHeartRate(weekHeartInfo);

                // 获取月心率数据
                List<HeartRateModel> monthSleepInfo = manage.getMonthModeHeartRateListByDate(getMonthStart(), 0);
                // 处理月的数据
                manage.calcMonthPerDayCenterHeartRate(monthSleepInfo, getMonthStart());

                // 获取年心率数据
                List<HeartRateModel> yearSleepInfo = manage.getYearModeHeartRateListByDate(getYearStart());
                // 处理年的数据
                manage.calcYearPerDayCenterHeartRate(getYearStart());


                StatisticsModel<HeartStatisticModel, HeartStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                // weekDetails is always a new object here, so the zone fields can be set on it
                // directly without a null check.
                statisticsModel.details.weekDetails = getHeartDetails(weekHeartInfo, manage);
                // Each zone count is a separate getStatisticHeart query over the period's start
                // and end dates. The zone helper is called twice per line, so the birth year is
                // parsed again each time.
                statisticsModel.details.weekDetails.cardio = manage.getStatisticHeart(getWeekStart(), getWeekEnd(), getCardioValue().first, getCardioValue().second);
                statisticsModel.details.weekDetails.extremeExercise = manage.getStatisticHeart(getWeekStart(), getWeekEnd(), getExtremeValue().first, getExtremeValue().second);
                statisticsModel.details.weekDetails.fatBurning = manage.getStatisticHeart(getWeekStart(), getWeekEnd(), getFatBurningValue().first, getFatBurningValue().second);


                // The month range runs from the first to the last day of the current month, as
                // produced by getMonthStart and getMonthEnd.
                statisticsModel.details.monthDetails = getHeartDetails(monthSleepInfo, manage);
                statisticsModel.details.monthDetails.cardio = manage.getStatisticHeart(getMonthStart(), getMonthEnd(), getCardioValue().first, getCardioValue().second);
                statisticsModel.details.monthDetails.extremeExercise = manage.getStatisticHeart(getMonthStart(), getMonthEnd(), getExtremeValue().first, getExtremeValue().second);
                statisticsModel.details.monthDetails.fatBurning = manage.getStatisticHeart(getMonthStart(), getMonthEnd(), getFatBurningValue().first, getFatBurningValue().second);


                statisticsModel.details.yearDetails = getHeartDetails(yearSleepInfo, manage);
                // getYearStart returns only the year, so the yearly range is made by appending
                // "-01-01" and "-12-31" to it.
                statisticsModel.details.yearDetails.cardio = manage.getStatisticHeart(getYearStart() + "-01-01", getYearStart() + "-12-31", getCardioValue().first, getCardioValue().second);
                statisticsModel.details.yearDetails.extremeExercise = manage.getStatisticHeart(getYearStart() + "-01-01", getYearStart() + "-12-31", getExtremeValue().first, getExtremeValue().second);
                statisticsModel.details.yearDetails.fatBurning = manage.getStatisticHeart(getYearStart() + "-01-01", getYearStart() + "-12-31", getFatBurningValue().first, getFatBurningValue().second);

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Week heart rate points use the (key + 1) % 7 index shift, with hr taken from the
                // value at the same position.
                for (int i = 0; i < manage.getWeekDayKey().size(); i++) {
                    HeartStatisticModel heartStatisticModel = new HeartStatisticModel();
                    // Key 6 maps to index 0 and every other key moves up by one; month and year
                    // keys below are used as they are.
                    heartStatisticModel.index = (manage.getWeekDayKey().get(i) + 1) % 7;
                    heartStatisticModel.hr = manage.getWeekDayValue().get(i);
                    statisticsModel.weekData.add(heartStatisticModel);
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                for (int i = 0; i < manage.getMonthDayKey().size(); i++) {
                    HeartStatisticModel heartStatisticModel = new HeartStatisticModel();
                    heartStatisticModel.index = (manage.getMonthDayKey().get(i));
                    heartStatisticModel.hr = manage.getMonthDayValue().get(i);
                    statisticsModel.monthData.add(heartStatisticModel);
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                for (int i = 0; i < manage.getYearDayKey().size(); i++) {
                    HeartStatisticModel heartStatisticModel = new HeartStatisticModel();
                    heartStatisticModel.index = (manage.getYearDayKey().get(i));
                    heartStatisticModel.hr = manage.getYearDayValue().get(i);
                    statisticsModel.yearData.add(heartStatisticModel);
                }
                observableEmitter.onNext(statisticsModel);
            } catch (Exception e) {
                e.printStackTrace();
                observableEmitter.onError(e);
            }
        });
    }

    /**
     * 获取血压数据，列表为空时返回 null
     */
    private BloodStatisticDetail getBloodDetail(List<BloodPressure> bloodPressureList, BloodPressureStatisticManage manage) {
        // Unlike the other detail helpers, this one returns null when the period has no readings,
        // so blood details may be null for any period.
        BloodStatisticDetail bloodStatisticDetail = null;
        // The manager is called for lows and highs only when at least one reading exists.
        if (bloodPressureList != null && bloodPressureList.size() != 0) {
            bloodStatisticDetail = new BloodStatisticDetail();
            bloodStatisticDetail.lowBp = manage.calcLowBloodPressureValue(bloodPressureList);
            bloodStatisticDetail.highBp = manage.calcHighBloodPressureValue(bloodPressureList);
        }
        return bloodStatisticDetail;
    }


    /**
     * Builds blood pressure statistics: low and high values per period through getBloodDetail, and
     * per-day chart points carrying a systolic and a diastolic value.
     */
    @Override
    public Observable<StatisticsModel<BloodStatisticModel, BloodStatisticDetail>> getBloodStatisticData() {
        return Observable.create(observableEmitter -> {
            // 执行查询的业务
            try {
                BloodPressureStatisticManage manage = BloodPressureStatisticManage.getInstance(context);

                // 获取到一周的血压数据
                Logy.d("getWeekStart: " + getWeekStart());
                // The week start date is logged before the query so the range used can be checked
                // in the debug output.
                List<BloodPressure> weekBloodInfo = manage.getWeekModeBloodPressureListByDate(getWeekStart(), 0);
                // 对周血压数据进行处理
                manage.calcPerDayCenterBloodPressure(weekBloodInfo);

                // 获取月血压数据
                List<BloodPressure> monthSleepInfo = manage.getMonthModeBloodPressureListByDate(getMonthStart(), 0);
                // 处理月的数据
                manage.calcMonthPerDayCenterBloodPressure(monthSleepInfo, getMonthStart());

                // 获取年血压数据
                List<BloodPressure> yearSleepInfo = manage.getYearModeBloodPressureListByDate(getYearStart());
                // 处理年的数据
                manage.calcYearPerDayCenterBloodPressure(getYearStart());


                StatisticsModel<BloodStatisticModel, BloodStatisticDetail> statisticsModel = new StatisticsModel<>();
                statisticsModel.details = new StatisticDetails<>();
                // These details can be null (see getBloodDetail), unlike the step, exercise and
                // sleep statistics.
                statisticsModel.details.weekDetails = getBloodDetail(weekBloodInfo, manage);
                statisticsModel.details.monthDetails = getBloodDetail(monthSleepInfo, manage);
                statisticsModel.details.yearDetails = getBloodDetail(yearSleepInfo, manage);

                // 周 数据
                statisticsModel.weekData = new ArrayList<>();
                // Keys and the two value lists are read by the same index, so both value lists
                // must be at least as long as the key list.
                for (int i = 0; i < manage.getWeekDayKey().size(); i++) {
                    // The week index is shifted and wrapped as (key + 1) % 7, as in the step,
                    // sleep and heart statistics.
                    statisticsModel.weekData.add(BloodStatisticModel.getInstance((manage.getWeekDayKey().get(i) + 1) % 7, manage.getWeekDaySbpValue().get(i), manage.getWeekDayDbpValue().get(i)));
                }

                // 月数据
                statisticsModel.monthData = new ArrayList<>();
                for (int i = 0; i < manage.getMonthDayKey().size(); i++) {
                    // Month and year keys are used unchanged, each paired with that day's systolic
                    // and diastolic values.
                    statisticsModel.monthData.add(BloodStatisticModel.getInstance(manage.getMonthDayKey().get(i), manage.getMonthDaySbpValue().get(i), manage.getMonthDayDbpValue().get(i)));
                }

                // 年数据
                statisticsModel.yearData = new ArrayList<>();
                for (int i = 0; i < manage.getYearDayKey().size(); i++) {
                    statisticsModel.yearData.add(BloodStatisticModel.getInstance(manage.getYearDayKey().get(i), manage.getYearDaySbpValue().get(i), manage.getYearDayDbpValue().get(i)));
                }
                observableEmitter.onNext(statisticsModel);
            } catch (Exception e) {
                e.printStackTrace();
                observableEmitter.onError(e);
            }
        });
    }

    /**
     * Returns the most recent Sunday, today included, formatted by TimeUtil.formatYMD. Every week
     * query and the weekly heart zone range start here.
     */
    private String getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, which the offset below relies
        // on.
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        // Moving back (dow - 1) days lands on Sunday: on a Wednesday (dow 4) the offset is -3, and
        // on a Sunday (dow 1) it is 0, so today is kept.
        int offset = 1 - dow;
        if (dow == Calendar.SUNDAY)
            offset = 0;

        // Calendar.add rolls over month and year boundaries, so a week starting in the previous
        // month is handled.
        calendar.add(Calendar.DATE, offset);
        return TimeUtil.formatYMD(calendar.getTime());
    }

    /**
     * Returns the Sunday after the current week, used only as the end date of the weekly heart
     * zone counts.
     */
    private String getWeekEnd() {
        Calendar calendar = Calendar.getInstance();
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        // 8 - dow moves forward to the next Sunday: a Wednesday (dow 4) moves 4 days and a Sunday
        // (dow 1) moves 7, so the result is never today.
        int offset = 8 - dow;

        calendar.add(Calendar.DATE, offset);
        return TimeUtil.formatYMD(calendar.getTime());
    }

    /**
     * Returns only the current year as a string, with no month or day; year queries take it as it
     * is, and the heart code appends month and day itself.
     */
    private String getYearStart() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Returns the first day of the current month: on the 17th the offset is 1 - 17 = -16, which
     * lands on the 1st.
     */
    private String getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        int dom = calendar.get(Calendar.DAY_OF_MONTH);
        // Subtracting (day - 1) days always stays inside the current month, so no rollover can
        // happen here.
        int offset = 1 - dom;

        calendar.add(Calendar.DATE, offset);
        return TimeUtil.formatYMD(calendar.getTime());
    }

    /**
     * Returns the last day of the current month, used as the end of the monthly heart zone range.
     */
    private String getMonthEnd() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum respects the month's real length, so February gives 28 or 29 and April
        // gives 30.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return TimeUtil.formatYMD(calendar.getTime());
    }

    /**
     * Cardio zone bounds as 70% to 85% of an estimated maximum heart rate of 220 minus age. The
     * age is counted in whole calendar years, ignoring the birthday.
     */
    private Pair<Integer, Integer> getCardioValue() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // The birth year is parsed from AppArgs on every call; a value that is not a number throws
        // NumberFormatException, which ends the heart statistics in onError.
        int birthYear = Integer.parseInt(AppArgs.getBirthYear());
        int age = nowYear - birthYear;

        // For an age of 30 the maximum is 220 - 30 = 190.
        int max = 220 - age;
        // The casts cut off the fraction: 190 * 0.7 = 133 and 190 * 0.85 = 161.5, which becomes
        // 161, so the zone is 133 to 161.
        int start = (int) (max * 0.7);
        int end = (int) (max * 0.85);
        return new Pair<>(start, end);
    }

    /**
     * Extreme zone bounds, from 85% of the estimated maximum up to the maximum itself.
     */
    private Pair<Integer, Integer> getExtremeValue() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int birthYear = Integer.parseInt(AppArgs.getBirthYear());
        int age = nowYear - birthYear;

        int max = 220 - age;
        // With a maximum of 190 this gives 161 to 190, so its lower bound equals the cardio zone's
        // upper bound.
        int start = (int) (max * 0.85);
        int end = max;
        return new Pair<>(start, end);
    }

    /**
     * Fat-burning zone bounds, from 70% of the estimated maximum up to the maximum.
     */
    private Pair<Integer, Integer> getFatBurningValue() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int birthYear = Integer.parseInt(AppArgs.getBirthYear());
        int age = nowYear - birthYear;
        int max = 220 - age;
        // With a maximum of 190 this gives 133 to 190, a range that covers both the cardio and the
        // extreme zones.
        int start = (int) (max * 0.7);
        int end = max;
        return new Pair<>(start, end);
    }

}
