/*
 * Stores the words a user looked up in a local history table, keyed by the dictionary word's id in
 * SubId. Each method calls open() to set the shared db field and close() to release it, so the
 * calls do not nest: addEntry runs hasEntry, which opens and closes, before opening again to
 * insert. getAllWord and getSingleWord return a cursor on a still-open database, leaving the
 * caller to close the cursor and then this handler.
 */
package com.ixrovio.englishkoreandictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class HistoryDataBaseHandler extends SQLiteOpenHelper {
    private static final String dbName = "history";
    private static final int dbVersion = 2;

    private static final String KEY_ID = "Id";
    private static final String KEY_SUBID = "SubId";
    private static final String KEY_ENGLISH = "English";
    private static final String KEY_HINDI = "Hindi";
    private static final String TABLE_NAME = "History";


    public HistoryDataBaseHandler(Context context) {
        super(context, dbName, null, dbVersion);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(Id INTEGER PRIMARY KEY AUTOINCREMENT,SubId INTEGER, English TEXT,Hindi TEXT)";
        db.execSQL(CREATE_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running CREATE TABLE IF NOT EXISTS leaves an existing History table and its rows
        // untouched on upgrade.
        onCreate(db);
    }

    /**
     * Set by open() and closed by close(); close() needs a prior open() because it closes this
     * field.
     */
    private SQLiteDatabase db;

    public HistoryDataBaseHandler open() throws SQLException {
        // Repeated calls return the helper's cached connection until close releases it.
        db = getWritableDatabase();
        return this;
    }

    @Override
    public void close() {
        db.close();
    }

    public void addEntry(ListModel listModel) {
        // hasEntry opens and closes the database itself, so it must be reopened before the
        // insert.
        Boolean exists = hasEntry(listModel.getId());
        //if record not exist
        if (!exists) {
            open();
            ContentValues cv = new ContentValues();
            cv.put(KEY_SUBID, listModel.getId());
            cv.put(KEY_ENGLISH, listModel.getEnglish());
            cv.put(KEY_HINDI, listModel.getHindi());
            // Id is AUTOINCREMENT, so each insert gets the next row id.
            db.insert(TABLE_NAME, null, cv);
            close();
        }
    }

    public Cursor getAllWord() {
        open();
        String[] columns = new String[]{KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI};
        Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
        return cursor;

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

    public Cursor getSingleWord(int number) {
        open();
        String[] columns = new String[]{KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI};
        // The int makes a clause such as "SubId = 42" with no quoting.
        String whereCondition = KEY_SUBID + " = " + number;
        Cursor cursor = db.query(TABLE_NAME, columns, whereCondition, null, null, null, null);
        return cursor;
    }

    private Boolean hasEntry(int subId) {
        open();
        String[] columns = new String[]{KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI};
        String whereCondition = KEY_SUBID + " = " + subId;
        Cursor cursor = db.query(TABLE_NAME, columns, whereCondition, null, null, null, null);
        // Any matching row, even several, counts as an existing entry; both branches close the
        // cursor and the database before returning.
        if (cursor.getCount() > 0) {
            cursor.close();
            close();
            return true;
        } else {
            cursor.close();
            close();
            return false;
        }
    }

    public void deleteEntry() {
        open();
        // A null where clause deletes every row but keeps the table.
        db.delete(TABLE_NAME, null, null);
        close();
    }
}
