/*
 * Stores and queries band data in one SQLite database. Callers get the shared helper from
 * instance(), write entities through the insertOrUpdate methods, and read them back through
 * queries. The insertOrUpdate methods map fields to ContentValues and upsert them by primary key,
 * and small reader methods map each result row back to an entity. Every read goes through query(),
 * which binds arguments as text, and rows(), which drains and closes the cursor. Complex fields
 * such as hourly steps and sleep arrays are stored as Gson JSON text and parsed on read. Step
 * reads merge two tables, and step_info wins over sport_data for the same account and day.
 */
package com.rennotec.hardsdkdemo.ProductNeed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.GPSData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.HeartRateModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SportData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.entity.TenData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's database. Day rows are keyed by (account, day); zw workouts by (start time, type) and
 * GPS points by time, both without an account. Days are "yyyy-MM-dd" and times
 * "yyyy-MM-dd HH:mm:ss", which sort as text, so day ranges compare the first 10 characters and
 * month/year queries match a "yyyy-MM"/"yyyy" prefix.
 */
public class SqlHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "hardsdk.db";
    private static final int DB_VERSION = 1;

    private static final String T_STEP = "step_info";
    private static final String T_SLEEP = "sleep_info";
    private static final String T_SPORT = "sport_data";
    private static final String T_TEN = "ten_data";
    private static final String T_EXERCISE = "exercise_data";
    private static final String T_ZW_EXERCISE = "zw_exercise";
    private static final String T_GPS = "gps_data";
    private static final String T_BLOOD = "blood_pressure";
    private static final String T_HEART = "heart_rate";

    /**
     * Only read and replaced inside the synchronized instance(), so callers on different threads
     * share one helper.
     */
    private static SqlHelper instance;
    /**
     * Kept so instance() can tell whether HardSdk now holds a different context than the one this
     * helper was built with.
     */
    private final Context context;
    private final Gson gson = new Gson();

    /**
     * Private, so the only way to get a helper is through instance().
     */
    private SqlHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The helper over the context HardSdk was initialised with; a new init gets a new helper. */
    public static synchronized SqlHelper instance() {
        Context ctx = HardSdk.getInstance().getContext();
        // Contexts are compared by identity, so any other context object, even one for the same
        // app, causes a rebuild.
        if (instance == null || instance.context != ctx) {
            if (instance != null) {
                // Closing the old helper releases its open database before the new helper opens
                // the same file.
                instance.close();
            }
            instance = new SqlHelper(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created only when the database file is first made. The composite primary keys
        // are what the CONFLICT_REPLACE upserts rely on to find the row to overwrite.
        db.execSQL("CREATE TABLE " + T_STEP + " (account TEXT NOT NULL, dates TEXT NOT NULL, step INTEGER,"
                + " calories INTEGER, distance REAL, hourInfo TEXT, PRIMARY KEY (account, dates))");
        db.execSQL("CREATE TABLE " + T_SLEEP + " (account TEXT NOT NULL, date TEXT NOT NULL, deepTime INTEGER,"
                + " lightTime INTEGER, soberTime INTEGER, soberNum INTEGER, totalTime INTEGER, beginSleep INTEGER,"
                + " awakeSleep INTEGER, startSleep TEXT, endSleep TEXT, duraionTimeArray TEXT,"
                + " sleepStatusArray TEXT, timePointArray TEXT, PRIMARY KEY (account, date))");
        db.execSQL("CREATE TABLE " + T_SPORT + " (account TEXT NOT NULL, date TEXT NOT NULL, step INTEGER,"
                + " distance INTEGER, calories INTEGER, stepGoal INTEGER, minHeart INTEGER, maxHeart INTEGER,"
                + " currentHeart INTEGER, PRIMARY KEY (account, date))");
        db.execSQL("CREATE TABLE " + T_TEN + " (account TEXT NOT NULL, date TEXT NOT NULL, moment INTEGER NOT NULL,"
                + " step INTEGER, heart INTEGER, sbp INTEGER, dbp INTEGER, PRIMARY KEY (account, date, moment))");
        db.execSQL("CREATE TABLE " + T_EXERCISE + " (account TEXT NOT NULL, date TEXT NOT NULL, duration INTEGER,"
                + " type INTEGER, circles INTEGER, step INTEGER, calories INTEGER, distance INTEGER, target INTEGER,"
                + " latLngs TEXT, screenShortPath TEXT, PRIMARY KEY (account, date))");
        // Two workouts of different types may share a start time, but the same start and type
        // replaces the stored row.
        db.execSQL("CREATE TABLE " + T_ZW_EXERCISE + " (startTime TEXT NOT NULL, type INTEGER NOT NULL, endTime TEXT,"
                + " duration INTEGER, calories INTEGER, speed INTEGER, heart INTEGER, distance REAL,"
                + " stepFrequency INTEGER, step INTEGER, stroke INTEGER, swimCount INTEGER, lapsNum INTEGER,"
                + " swimFrequency INTEGER, swolf INTEGER, PRIMARY KEY (startTime, type))");
        // One point per time string, so a second point within the same second replaces the first.
        db.execSQL("CREATE TABLE " + T_GPS + " (time TEXT PRIMARY KEY, speed INTEGER, longitude REAL,"
                + " latitude REAL, fxj REAL)");
        db.execSQL("CREATE TABLE " + T_BLOOD + " (account TEXT NOT NULL, testMomentTime TEXT NOT NULL,"
                + " systolicPressure INTEGER, diastolicPressure INTEGER, PRIMARY KEY (account, testMomentTime))");
        db.execSQL("CREATE TABLE " + T_HEART + " (account TEXT NOT NULL, testMomentTime TEXT NOT NULL,"
                + " currentRate INTEGER, PRIMARY KEY (account, testMomentTime))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * CONFLICT_REPLACE deletes the row with the matching primary key and inserts the new values.
     * Any column not put in values becomes NULL instead of keeping its old value.
     */
    private void replace(String table, ContentValues values) {
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * rawQuery only accepts String arguments, so each is converted with String.valueOf. An int
     * type of 3 becomes "3" and still equals the INTEGER column, because SQLite applies the
     * column's integer affinity to the text before comparing. A null argument becomes the text
     * "null", not SQL NULL.
     */
    private Cursor query(String sql, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            a[i] = String.valueOf(args[i]);
        }
        return getReadableDatabase().rawQuery(sql, a);
    }

    /** Reads the row the cursor is on. */
    private interface Row<T> {
        T read(Cursor c);
    }

    /** Every row of the cursor, which is closed after. */
    private static <T> List<T> rows(Cursor c, Row<T> row) {
        List<T> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(row.read(c));
            }
        } finally {
            // Closing in finally releases the cursor even when a reader throws, for example on a
            // missing column.
            c.close();
        }
        return list;
    }

    // ---- steps ----

    /**
     * step_info's days (zw, hch) and, for days it lacks, rtk's sport_data days (distance m to km),
     * as step_info's columns.
     */
    private static final String STEP_DAYS = "(SELECT account, dates, step, calories, distance, hourInfo FROM " + T_STEP
            + " UNION ALL SELECT account, date, step, calories, distance / 1000.0, NULL FROM " + T_SPORT + " s"
            + " WHERE NOT EXISTS (SELECT 1 FROM " + T_STEP + " i WHERE i.account = s.account AND i.dates = s.date))";

    /** The stored day, or a new one carrying the account and day. Never null. */
    public StepInfos getOneDateStep(String account, String date) {
        // Pre-filled so a day with no row still comes back with its account, day and zero totals.
        // A found row replaces the whole object.
        StepInfos s = new StepInfos();
        s.account = account;
        s.dates = date;
        // Reads through STEP_DAYS, so a day that exists only in sport_data is returned too, with
        // its distance in km and no hourly data. A UNION takes its column names from its first
        // SELECT, so sport_data's date is read as dates.
        try (Cursor c = query("SELECT * FROM " + STEP_DAYS + " WHERE account = ? AND dates = ?", account, date)) {
            if (c.moveToFirst()) {
                s = readStep(c);
            }
        }
        return s;
    }

    /** Upsert keyed by (account, dates). */
    public void insertOrUpdateTodayStep(StepInfos s) {
        ContentValues v = new ContentValues();
        v.put("account", s.account);
        v.put("dates", s.dates);
        v.put("step", s.step);
        v.put("calories", s.calories);
        v.put("distance", s.distance);
        // The hourly map is saved as Gson JSON. A null map stays a NULL column and reads back as
        // null.
        v.put("hourInfo", s.stepOneHourInfo == null ? null : gson.toJson(s.stepOneHourInfo));
        replace(T_STEP, v);
    }

    /** Days from startDay to endDay, both included, oldest first. */
    public List<StepInfos> getStepListByTime(String account, String startDay, String endDay) {
        // substr keeps only the yyyy-MM-dd part, and zero-padded days sort as text in calendar
        // order, so BETWEEN includes both ends. A range from day 01 to day 07 of a month returns
        // up to seven rows.
        return rows(query("SELECT * FROM " + STEP_DAYS + " WHERE account = ? AND substr(dates, 1, 10) BETWEEN ? AND ?"
                + " ORDER BY dates", account, startDay, endDay), this::readStep);
    }

    /** Days whose date starts with the prefix ("yyyy-MM" or "yyyy"), oldest first. */
    public List<StepInfos> getStepListByYmDate(String account, String prefix) {
        // The prefix is joined to '%' inside SQL. "yyyy-MM" matches every day of that month and
        // "yyyy" every day of that year.
        return rows(query("SELECT * FROM " + STEP_DAYS + " WHERE account = ? AND dates LIKE ? || '%' ORDER BY dates",
                account, prefix), this::readStep);
    }

    private StepInfos readStep(Cursor c) {
        StepInfos s = new StepInfos();
        s.account = str(c, "account");
        s.dates = str(c, "dates");
        s.step = num(c, "step");
        s.calories = num(c, "calories");
        // distance is REAL both here and in STEP_DAYS, so a sport_data distance of 2500 m reads as
        // 2.5.
        s.distance = c.getFloat(c.getColumnIndexOrThrow("distance"));
        String hours = str(c, "hourInfo");
        if (hours != null) {
            // A TypeToken keeps the generic Map<Integer, Integer> type, which a plain Class
            // argument would erase. Without it Gson would build keys of its default type rather
            // than Integer.
            s.stepOneHourInfo = gson.fromJson(hours, new TypeToken<Map<Integer, Integer>>() {
            }.getType());
        }
        return s;
    }

    // ---- sleep ----

    /** The stored night filed under the day, or a new empty one (totalTime 0). Never null. */
    public SleepModel getOneDaySleepListTime(String account, String date) {
        SleepModel m = new SleepModel();
        m.account = account;
        m.date = date;
        // Matches the stored date exactly, unlike the range queries, which compare only its first
        // 10 characters.
        try (Cursor c = query("SELECT * FROM " + T_SLEEP + " WHERE account = ? AND date = ?", account, date)) {
            if (c.moveToFirst()) {
                m = readSleep(c);
            }
        }
        return m;
    }

    /** Upsert keyed by (account, date). */
    public void insertOrUpdateSleepData(String account, SleepModel m) {
        ContentValues v = new ContentValues();
        // The row is filed under the account argument, not m.account. syncBraceletSleepData passes
        // m.account, so each night keeps its own account.
        v.put("account", account);
        v.put("date", m.date);
        v.put("deepTime", m.deepTime);
        v.put("lightTime", m.lightTime);
        v.put("soberTime", m.soberTime);
        v.put("soberNum", m.soberNum);
        v.put("totalTime", m.totalTime);
        v.put("beginSleep", m.beginSleep);
        v.put("awakeSleep", m.awakeSleep);
        v.put("startSleep", m.startSleep);
        v.put("endSleep", m.endSleep);
        // Each array is stored as Gson JSON text, such as [30,45], and parsed back by ints(). A
        // null array stays NULL.
        v.put("duraionTimeArray", m.duraionTimeArray == null ? null : gson.toJson(m.duraionTimeArray));
        v.put("sleepStatusArray", m.sleepStatusArray == null ? null : gson.toJson(m.sleepStatusArray));
        v.put("timePointArray", m.timePointArray == null ? null : gson.toJson(m.timePointArray));
        replace(T_SLEEP, v);
    }

    /** Stores nights parsed with their segments, each under its own account and day. */
    public void syncBraceletSleepData(List<SleepModel> list) {
        for (SleepModel m : list) {
            // Each night is its own upsert with no surrounding transaction, unlike
            // insertTenDataList, so each one is committed separately.
            insertOrUpdateSleepData(m.account, m);
        }
    }

    /**
     * Uses the same inclusive day range as the step query, on the first 10 characters of date.
     */
    public List<SleepModel> getSleepListByTime(String account, String startDay, String endDay) {
        return rows(query("SELECT * FROM " + T_SLEEP + " WHERE account = ? AND substr(date, 1, 10) BETWEEN ? AND ?"
                + " ORDER BY date", account, startDay, endDay), this::readSleep);
    }

    /**
     * The prefix is matched at the start of date, for example "yyyy-MM" for one month, oldest
     * night first.
     */
    public List<SleepModel> getSleepListByYmDate(String account, String prefix) {
        return rows(query("SELECT * FROM " + T_SLEEP + " WHERE account = ? AND date LIKE ? || '%' ORDER BY date",
                account, prefix), this::readSleep);
    }

    private SleepModel readSleep(Cursor c) {
        SleepModel m = new SleepModel();
        m.account = str(c, "account");
        m.date = str(c, "date");
        m.deepTime = num(c, "deepTime");
        m.lightTime = num(c, "lightTime");
        m.soberTime = num(c, "soberTime");
        m.soberNum = num(c, "soberNum");
        m.totalTime = num(c, "totalTime");
        m.beginSleep = num(c, "beginSleep");
        m.awakeSleep = num(c, "awakeSleep");
        m.startSleep = str(c, "startSleep");
        m.endSleep = str(c, "endSleep");
        m.duraionTimeArray = ints(str(c, "duraionTimeArray"));
        m.sleepStatusArray = ints(str(c, "sleepStatusArray"));
        m.timePointArray = ints(str(c, "timePointArray"));
        return m;
    }

    /**
     * A NULL column gives null, not an empty array, so callers must check before indexing.
     */
    private int[] ints(String json) {
        return json == null ? null : gson.fromJson(json, int[].class);
    }

    // ---- rtk day totals, 10-minute slots and workouts ----

    /** The stored day, or a new one. Never null. */
    public SportData getOneDateSportData(String account, String date) {
        SportData s = new SportData();
        s.setAccount(account);
        s.setDate(date);
        // Columns are copied into the pre-filled object only when a row exists. Otherwise every
        // number stays at its default.
        try (Cursor c = query("SELECT * FROM " + T_SPORT + " WHERE account = ? AND date = ?", account, date)) {
            if (c.moveToFirst()) {
                s.setStep(num(c, "step"));
                s.setDistance(num(c, "distance"));
                s.setCalories(num(c, "calories"));
                s.stepGoal = num(c, "stepGoal");
                s.minHeart = num(c, "minHeart");
                s.maxHeart = num(c, "maxHeart");
                s.currentHeart = num(c, "currentHeart");
            }
        }
        return s;
    }

    public void insertOrUpdateSportData(SportData s) {
        ContentValues v = new ContentValues();
        v.put("account", s.getAccount());
        v.put("date", s.getDate());
        v.put("step", s.getStep());
        // sport_data keeps distance in whole metres. STEP_DAYS divides it by 1000.0 when it is
        // shown as a step day.
        v.put("distance", s.getDistance());
        v.put("calories", s.getCalories());
        v.put("stepGoal", s.stepGoal);
        v.put("minHeart", s.minHeart);
        v.put("maxHeart", s.maxHeart);
        v.put("currentHeart", s.currentHeart);
        replace(T_SPORT, v);
    }

    /** Upsert keyed by (account, date, moment). */
    public void insertOrUpdateTenData(TenData t) {
        ContentValues v = new ContentValues();
        v.put("account", t.getAccount());
        v.put("date", t.getDate());
        v.put("moment", t.getMoment());
        v.put("step", t.getStep());
        v.put("heart", t.getHeart());
        v.put("sbp", t.getSbp());
        v.put("dbp", t.getDbp());
        replace(T_TEN, v);
    }

    public void insertTenDataList(List<TenData> list) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction wraps every row. insertOrUpdateTenData calls getWritableDatabase(),
        // which returns this same open database, so its writes join the transaction. All rows are
        // committed together, or rolled back together if any throws before
        // setTransactionSuccessful.
        db.beginTransaction();
        try {
            for (TenData t : list) {
                insertOrUpdateTenData(t);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The workout that started at "yyyy-MM-dd HH:mm", or null. */
    public ExerciseData getExciseDataByDate(String account, String date) {
        try (Cursor c = query("SELECT * FROM " + T_EXERCISE + " WHERE account = ? AND date = ?", account, date)) {
            // Unlike the other single-row getters, this returns null when the account has no
            // workout at that minute.
            if (!c.moveToFirst()) {
                return null;
            }
            ExerciseData e = new ExerciseData();
            e.setAccount(str(c, "account"));
            e.setDate(str(c, "date"));
            e.setDuration(num(c, "duration"));
            e.setType(num(c, "type"));
            e.setCircles(num(c, "circles"));
            e.setStep(num(c, "step"));
            e.setCalories(num(c, "calories"));
            e.setDistance(num(c, "distance"));
            e.setTarget(num(c, "target"));
            e.setLatLngs(str(c, "latLngs"));
            e.setScreenShortPath(str(c, "screenShortPath"));
            return e;
        }
    }

    public void insertOrUpdateExcise(ExerciseData e) {
        ContentValues v = new ContentValues();
        v.put("account", e.getAccount());
        v.put("date", e.getDate());
        v.put("duration", e.getDuration());
        v.put("type", e.getType());
        v.put("circles", e.getCircles());
        v.put("step", e.getStep());
        v.put("calories", e.getCalories());
        v.put("distance", e.getDistance());
        v.put("target", e.getTarget());
        v.put("latLngs", e.getLatLngs());
        v.put("screenShortPath", e.getScreenShortPath());
        replace(T_EXERCISE, v);
    }

    // ---- zw workouts and GPS ----

    /** The workout of this type that started at that time, or a new empty one (startTime null). */
    public ZwExerciseData getOneZwExerciseDataByStartTimes(String startTime, int type) {
        // Collects every match and takes the first; the (startTime, type) primary key allows at
        // most one.
        List<ZwExerciseData> list = rows(query("SELECT * FROM " + T_ZW_EXERCISE + " WHERE startTime = ? AND type = ?",
                startTime, type), SqlHelper::readZw);
        return list.isEmpty() ? new ZwExerciseData() : list.get(0);
    }

    /** Upsert keyed by (startTime, type). */
    public void insertOrUpdateZwExercuse(ZwExerciseData d) {
        ContentValues v = new ContentValues();
        v.put("startTime", d.startTime);
        v.put("type", d.type);
        v.put("endTime", d.endTime);
        v.put("duration", d.duration);
        v.put("calories", d.calories);
        v.put("speed", d.speed);
        v.put("heart", d.heart);
        v.put("distance", d.distance);
        v.put("stepFrequency", d.stepFrequency);
        v.put("step", d.step);
        v.put("stroke", d.stroke);
        v.put("swimCount", d.swimCount);
        v.put("lapsNum", d.lapsNum);
        v.put("swimFrequency", d.swimFrequency);
        v.put("swolf", d.swolf);
        replace(T_ZW_EXERCISE, v);
    }

    /** Workouts of this type that started on the day, oldest first. */
    public List<ZwExerciseData> getOneZwExerciseDataByStartTime(String date, int type) {
        // Passing the day as the prefix returns that day's workouts, because startTime begins with
        // "yyyy-MM-dd".
        return getZwExerciseListByYmDate(date, type);
    }

    /** The workout of this type that started last on the day, or a new empty one (startTime null). */
    public ZwExerciseData getOneDayLatestZwExercise(String date, int type) {
        // DESC with LIMIT 1 keeps the day's latest start, because full "yyyy-MM-dd HH:mm:ss"
        // strings sort in time order.
        List<ZwExerciseData> list = rows(query("SELECT * FROM " + T_ZW_EXERCISE
                + " WHERE startTime LIKE ? || '%' AND type = ? ORDER BY startTime DESC LIMIT 1", date, type),
                SqlHelper::readZw);
        return list.isEmpty() ? new ZwExerciseData() : list.get(0);
    }

    /** Workouts of this type that started from startDay to endDay, both included. */
    public List<ZwExerciseData> getExerciseByTime(String startDay, String endDay, int type) {
        // There is no account filter: workouts are matched by day range and type only.
        return rows(query("SELECT * FROM " + T_ZW_EXERCISE + " WHERE substr(startTime, 1, 10) BETWEEN ? AND ?"
                + " AND type = ? ORDER BY startTime", startDay, endDay, type), SqlHelper::readZw);
    }

    /** Workouts of this type whose start begins with the prefix ("yyyy-MM-dd", "yyyy-MM" or "yyyy"). */
    public List<ZwExerciseData> getZwExerciseListByYmDate(String prefix, int type) {
        return rows(query("SELECT * FROM " + T_ZW_EXERCISE + " WHERE startTime LIKE ? || '%' AND type = ?"
                + " ORDER BY startTime", prefix, type), SqlHelper::readZw);
    }

    /** Totals and per-workout averages of the workouts from startDay to endDay, both included. */
    public ZwExerciseDetail getZwExerciseWeekDetailByYmDate(String startDay, String endDay, int type) {
        return detail(getExerciseByTime(startDay, endDay, type));
    }

    /** Totals and per-workout averages of the workouts whose start begins with the prefix. */
    public ZwExerciseDetail getZwExerciseDetailByYmDate(String prefix, int type) {
        return detail(getZwExerciseListByYmDate(prefix, type));
    }

    /**
     * Sums six fields over the list, then divides each sum by the count. Three workouts of 1000,
     * 2000 and 3000 steps give a step total of 6000 and an averageStep of 2000.
     */
    private ZwExerciseDetail detail(List<ZwExerciseData> list) {
        ZwExerciseDetail d = new ZwExerciseDetail();
        for (ZwExerciseData e : list) {
            d.distance += e.distance;
            d.step += e.step;
            d.calories += e.calories;
            d.duration += e.duration;
            d.swimCount += e.swimCount;
            d.lapsNum += e.lapsNum;
        }
        // With an empty list the division is skipped, so totals and averages keep the values a new
        // ZwExerciseDetail starts with.
        int n = list.size();
        if (n > 0) {
            d.averageDistance = d.distance / n;
            d.averageStep = d.step / n;
            d.averageCalories = d.calories / n;
            d.averageDuration = d.duration / n;
            d.averageSwimCount = d.swimCount / n;
            d.averagelapsNum = d.lapsNum / n;
        }
        return d;
    }

    /** Calories of all workouts. */
    public int getZwExerciseTotalCal() {
        // Sums across every type and every stored workout. SUM over no rows is NULL, which getInt
        // reads as 0.
        try (Cursor c = query("SELECT SUM(calories) FROM " + T_ZW_EXERCISE)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static ZwExerciseData readZw(Cursor c) {
        ZwExerciseData d = new ZwExerciseData();
        d.startTime = str(c, "startTime");
        d.type = num(c, "type");
        d.endTime = str(c, "endTime");
        d.duration = num(c, "duration");
        d.calories = num(c, "calories");
        d.speed = num(c, "speed");
        d.heart = num(c, "heart");
        // distance is a REAL column, so it is read as a float rather than through num().
        d.distance = c.getFloat(c.getColumnIndexOrThrow("distance"));
        d.stepFrequency = num(c, "stepFrequency");
        d.step = num(c, "step");
        d.stroke = num(c, "stroke");
        d.swimCount = num(c, "swimCount");
        d.lapsNum = num(c, "lapsNum");
        d.swimFrequency = num(c, "swimFrequency");
        d.swolf = num(c, "swolf");
        return d;
    }

    /** Upsert keyed by time. */
    public void insertOrUpdateGpsData(GPSData g) {
        ContentValues v = new ContentValues();
        v.put("time", g.time);
        v.put("speed", g.speed);
        v.put("longitude", g.longitude);
        v.put("latitude", g.latitude);
        v.put("fxj", g.fxj);
        replace(T_GPS, v);
    }

    /** Points from start to end ("yyyy-MM-dd HH:mm:ss", both included), oldest first. */
    public List<GPSData> getZwGpsByTime(String start, String end) {
        // Compares full time strings, so both ends are included to the second.
        return rows(query("SELECT * FROM " + T_GPS + " WHERE time BETWEEN ? AND ? ORDER BY time", start, end), c -> {
            GPSData g = new GPSData();
            g.time = str(c, "time");
            g.speed = num(c, "speed");
            g.longitude = c.getFloat(c.getColumnIndexOrThrow("longitude"));
            g.latitude = c.getFloat(c.getColumnIndexOrThrow("latitude"));
            g.fxj = c.getDouble(c.getColumnIndexOrThrow("fxj"));
            return g;
        });
    }

    public boolean isExitGps(String start, String end) {
        try (Cursor c = query("SELECT COUNT(*) FROM " + T_GPS + " WHERE time BETWEEN ? AND ?", start, end)) {
            // True when at least one point lies in the range, both ends included.
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    // ---- blood pressure and heart rate ----

    public List<BloodPressure> getOneDayBloodPressureInfo(String account, String date) {
        // The day is used as a prefix, so every reading whose time starts with "yyyy-MM-dd" is
        // returned, oldest first.
        return getMonthBloodPressureListByTime(account, date);
    }

    /** Readings from startDay to endDay, both days included. */
    public List<BloodPressure> getBloodPressureListByTime(String account, String startDay, String endDay) {
        return rows(query("SELECT * FROM " + T_BLOOD + " WHERE account = ? AND substr(testMomentTime, 1, 10)"
                + " BETWEEN ? AND ? ORDER BY testMomentTime", account, startDay, endDay), SqlHelper::readBlood);
    }

    /** Readings whose time begins with the prefix ("yyyy-MM-dd", "yyyy-MM" or "yyyy"). */
    public List<BloodPressure> getMonthBloodPressureListByTime(String account, String prefix) {
        return rows(query("SELECT * FROM " + T_BLOOD + " WHERE account = ? AND testMomentTime LIKE ? || '%'"
                + " ORDER BY testMomentTime", account, prefix), SqlHelper::readBlood);
    }

    /** Means of the month's readings; zeros when it has none. */
    public BloodPressure getTotalBloodPressureByMonth(String account, String yearMonth) {
        BloodPressure b = new BloodPressure();
        // AVG is computed in SQLite over the matching rows, and getInt truncates the mean, so
        // readings of 120 and 121 give 120.
        try (Cursor c = query("SELECT AVG(systolicPressure), AVG(diastolicPressure) FROM " + T_BLOOD
                + " WHERE account = ? AND testMomentTime LIKE ? || '%'", account, yearMonth)) {
            if (c.moveToFirst()) {
                b.systolicPressure = c.getInt(0);
                b.diastolicPressure = c.getInt(1);
            }
        }
        // testMomentTime carries the queried prefix, not a reading time.
        b.testMomentTime = yearMonth;
        return b;
    }

    private static BloodPressure readBlood(Cursor c) {
        BloodPressure b = new BloodPressure();
        // account is not read back; the reading holds only its time and the two pressures.
        b.testMomentTime = str(c, "testMomentTime");
        b.systolicPressure = num(c, "systolicPressure");
        b.diastolicPressure = num(c, "diastolicPressure");
        return b;
    }

    /**
     * Passes the day as the prefix, so every reading of that day is returned, oldest first.
     */
    public List<HeartRateModel> getOneDayHeartRate(String account, String date) {
        return getHeartRateListByYmDate(account, date);
    }

    /** Readings from startDay to endDay, both days included. */
    public List<HeartRateModel> getHeartRateListByTime(String account, String startDay, String endDay) {
        return rows(query("SELECT * FROM " + T_HEART + " WHERE account = ? AND substr(testMomentTime, 1, 10)"
                + " BETWEEN ? AND ? ORDER BY testMomentTime", account, startDay, endDay), SqlHelper::readHeart);
    }

    /** Readings whose time begins with the prefix ("yyyy-MM-dd", "yyyy-MM" or "yyyy"). */
    public List<HeartRateModel> getHeartRateListByYmDate(String account, String prefix) {
        return rows(query("SELECT * FROM " + T_HEART + " WHERE account = ? AND testMomentTime LIKE ? || '%'"
                + " ORDER BY testMomentTime", account, prefix), SqlHelper::readHeart);
    }

    private static HeartRateModel readHeart(Cursor c) {
        HeartRateModel h = new HeartRateModel();
        h.testMomentTime = str(c, "testMomentTime");
        h.currentRate = num(c, "currentRate");
        return h;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, and a NULL
     * value comes back as null.
     */
    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /**
     * A NULL value reads as 0, so an unset column cannot be told apart from a stored zero.
     */
    private static int num(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
