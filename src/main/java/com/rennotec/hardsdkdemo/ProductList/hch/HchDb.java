package com.rennotec.hardsdkdemo.ProductList.hch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;

/**
 * Raw frames of an hch band as hex text: heart-rate frames per day and serial (2 serial bytes then
 * 180 readings), and the 36 sleep bytes of each day (72 hex characters), which the next day's sleep
 * is merged with.
 */
class HchDb extends SQLiteOpenHelper {

    private static final String T_HEART = "hch_heart";
    private static final String T_SLEEP = "hch_sleep";

    private static HchDb instance;
    private final Context context;

    private HchDb(Context context) {
        super(context, "hch.db", null, 1);
        this.context = context;
    }

    private static synchronized HchDb db() {
        Context ctx = HardSdk.getInstance().getContext();
        if (instance == null || instance.context != ctx) {
            if (instance != null) {
                instance.close();
            }
            instance = new HchDb(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_HEART + " (date TEXT NOT NULL, serial TEXT NOT NULL, data TEXT,"
                + " PRIMARY KEY (date, serial))");
        db.execSQL("CREATE TABLE " + T_SLEEP + " (date TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores one heart-rate frame of the day; the first 4 hex characters are its serial. */
    static void insertOrUpdateHeartRate(String date, String serialAndData) {
        ContentValues v = new ContentValues();
        v.put("date", date);
        v.put("serial", serialAndData.substring(0, 4));
        v.put("data", serialAndData);
        db().getWritableDatabase().insertWithOnConflict(T_HEART, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the day's sleep bytes. */
    static void insertOrUpdate(String date, String sleepData) {
        ContentValues v = new ContentValues();
        v.put("date", date);
        v.put("data", sleepData);
        db().getWritableDatabase().insertWithOnConflict(T_SLEEP, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The day's sleep bytes, or null if none were stored. */
    static String getSleepDataByDate(String date) {
        try (Cursor c = db().getReadableDatabase().rawQuery("SELECT data FROM " + T_SLEEP + " WHERE date = ?",
                new String[]{date})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
