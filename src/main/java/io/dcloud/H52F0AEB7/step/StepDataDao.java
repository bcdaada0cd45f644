/*
 * Reads and writes the step table through a private SQLiteOpenHelper. getCurDataByDate looks up
 * one date's row, addNewData inserts a row, and updateCurData rewrites the steps of an existing
 * date. Because curDate is unique, SQLite rejects a second insert for the same date, so a caller
 * inserts once and updates after that. close releases the helper's database.
 */
package io.dcloud.H52F0AEB7.step;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The daily step counts, one row per date, in the app's own SQLite database "step.db".
 */
public class StepDataDao {
    private static final String TABLE = "step";
    private final StepOpenHelper helper;

    public StepDataDao(Context context) {
        helper = new StepOpenHelper(context);
    }

    /**
     * The record of the date ("yyyy-MM-dd"), or null when there is none yet.
     */
    public StepEntity getCurDataByDate(String curDate) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the first match is read, and the unique curDate column allows at most one.
        Cursor cursor = db.query(TABLE, new String[]{"curDate", "steps"}, "curDate=?",
                new String[]{curDate}, null, null, null);
        StepEntity entity = null;
        try {
            if (cursor.moveToFirst()) {
                entity = new StepEntity(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        return entity;
    }

    public void addNewData(StepEntity entity) {
        ContentValues values = new ContentValues();
        values.put("curDate", entity.getCurDate());
        values.put("steps", entity.getSteps());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateCurData(StepEntity entity) {
        ContentValues values = new ContentValues();
        values.put("steps", entity.getSteps());
        // Changes nothing when the date has no row yet, because update never inserts.
        helper.getWritableDatabase().update(TABLE, values, "curDate=?", new String[]{entity.getCurDate()});
    }

    public void close() {
        helper.close();
    }

    /**
     * Creates step.db at version 1 on first use. onUpgrade is empty, so a version change leaves
     * the table as it is.
     */
    private static class StepOpenHelper extends SQLiteOpenHelper {
        StepOpenHelper(Context context) {
            super(context, "step.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is the row key, but lookups go by curDate, whose unique constraint enforces one
            // row per date.
            db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, curDate text unique, steps integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
