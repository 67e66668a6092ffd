// Stand-in for Google Fit's HistoryClient (com.google.android.gms.fitness): the fitness history kept on this
// device in a small SQLite file; inserts store data points, reads and daily totals are computed from them.
package com.google.android.gms.fitness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
    private static final DataType[] TYPES = {DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA};

    private final Context context;
    private final SQLiteOpenHelper store;

    HistoryClient(Context context) {
        this.context = context;
        store = new SQLiteOpenHelper(context, "fitness_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE point (type TEXT, start INTEGER, end INTEGER, field TEXT, value INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores every point of the set (a row per field value); a point that ends before it starts, or a negative value, fails the whole insert. */
    public Task<Void> insertData(DataSet dataSet) {
        for (DataPoint point : dataSet.getDataPoints()) {
            boolean negative = false;
            for (Field field : point.getDataType().getFields()) negative |= point.getValue(field).asInt() < 0;
            if (negative || point.getEndTime(TimeUnit.MILLISECONDS) < point.getStartTime(TimeUnit.MILLISECONDS)) {
                return Tasks.forException(new IllegalArgumentException("Invalid data point: " + point));
            }
        }
        // The checks and the database writes run on the caller's thread, and the task comes back
        // already complete, while Google Fit's client does the work in the background and
        // completes its task later.
        SQLiteDatabase db = store.getWritableDatabase();
        for (DataPoint point : dataSet.getDataPoints()) {
            for (Field field : point.getDataType().getFields()) {
                ContentValues row = new ContentValues();
                row.put("type", point.getDataType().getName());
                row.put("start", point.getStartTime(TimeUnit.MILLISECONDS));
                row.put("end", point.getEndTime(TimeUnit.MILLISECONDS));
                row.put("field", field.getName());
                row.put("value", point.getValue(field).asInt());
                db.insert("point", null, row);
            }
        }
        return Tasks.forResult(null);
    }

    /** The request carries no query (the app never builds one): every stored point, one data set per type. */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : TYPES) {
            // Every set is labelled as raw data from this app's package, whatever wrote the
            // points, while Google Fit keeps each point's own data source.
            DataSet dataSet = DataSet.create(source(type, DataSource.TYPE_RAW));
            Cursor c = store.getReadableDatabase().rawQuery(
                    "SELECT start, end, field, value FROM point WHERE type = ? ORDER BY start", new String[]{type.getName()});
            while (c.moveToNext()) {
                DataPoint point = dataSet.createDataPoint().setTimeInterval(c.getLong(0), c.getLong(1), TimeUnit.MILLISECONDS);
                point.getValue(field(type, c.getString(2))).setInt(c.getInt(3));
                dataSet.add(point);
            }
            c.close();
            if (!dataSet.getDataPoints().isEmpty()) dataSets.add(dataSet);
        }
        return Tasks.forResult(new DataReadResponse(dataSets));
    }

    /** Today's total of each field of type, over the points that end today: one point from midnight to now, or none. */
    public Task<DataSet> readDailyTotal(DataType type) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        DataSet total = DataSet.create(source(type, DataSource.TYPE_DERIVED));
        DataPoint point = total.createDataPoint().setTimeInterval(midnight.getTimeInMillis(), now, TimeUnit.MILLISECONDS);
        Cursor c = store.getReadableDatabase().rawQuery(
                "SELECT field, SUM(value) FROM point WHERE type = ? AND end >= ? AND end <= ? GROUP BY field",
                new String[]{type.getName(), String.valueOf(midnight.getTimeInMillis()), String.valueOf(now)});
        while (c.moveToNext()) point.getValue(field(type, c.getString(0))).setInt(c.getInt(1));
        if (c.getCount() > 0) total.add(point);
        c.close();
        return Tasks.forResult(total);
    }

    private DataSource source(DataType type, int sourceType) {
        return new DataSource.Builder().setAppPackageName(context).setDataType(type).setType(sourceType).build();
    }

    private static Field field(DataType type, String name) {
        for (Field field : type.getFields()) if (field.getName().equals(name)) return field;
        throw new IllegalStateException("No field " + name + " in " + type.getName());
    }
}
