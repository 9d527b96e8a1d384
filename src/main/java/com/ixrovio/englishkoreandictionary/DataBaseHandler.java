/*
 * Serves a read-only Korean dictionary that ships as a prebuilt SQLite file in the app's assets.
 * The first call to getReadableDatabase or getWritableDatabase finds no file at the fixed path,
 * lets the base helper create one, overwrites it with the asset, closes and reopens; later calls
 * skip the copy. The query methods open through those overrides, so any of them can trigger the
 * copy, and the table layout comes from the asset rather than from onCreate.
 */
package com.ixrovio.englishkoreandictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String dbName = "Korean.sqlite";
    private static final int dbVersion = 2;
    private Context context;
    private static final String KEY_DOCID = "Id";
    private static final String KEY_ENGLISH = "English";
    private static final String KEY_HINDI = "Hindi";
    private static final String TABLE_NAME = "Dictionary";
    private static final String DB_PATH = "/data/data/com.ixrovio.englishkoreandictionary/databases";
    private File dbFile;

    public DataBaseHandler(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
        // Its existence alone decides whether the asset is copied, so this path must be where the
        // base helper creates dbName.
        dbFile=new File(DB_PATH,dbName);
    }

    /**
     * Left empty because the Dictionary table arrives with the copied asset file, which replaces
     * whatever the helper created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Calling super first creates the database file, so its path is known. The bundled asset
        // then overwrites that file, and close() drops the connection that saw it empty, before
        // the second, real open.
        if (!dbFile.exists()) {
            copyDataBase(super.getWritableDatabase().getPath());
            close();
        }
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (!dbFile.exists()) {
            // Same copy, close and reopen sequence as getWritableDatabase, for callers that only
            // read.
            copyDataBase(super.getReadableDatabase().getPath());
            close();
        }
        return super.getReadableDatabase();
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Keeps SQLite in rollback-journal mode, so all data stays in the single main file,
            // the same layout as the copied asset.
            db.disableWriteAheadLogging();
        }
    }

    // Copies the bundled dictionary database from assets over the given file. On failure the file
    // is deleted, so the next open copies again, and the error is thrown.
    private void copyDataBase(String filePath) {
        try (InputStream myInput = context.getAssets().open("database/" + dbName);
             OutputStream myOutput = new FileOutputStream(filePath, false)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the loop; each write passes length so a
            // short final chunk copies only the bytes actually read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            new File(filePath).delete();
            throw new RuntimeException(e);
        }

    }

    public void opendb() {
        getReadableDatabase();
    }
   public void closebd(){
       close();
   }
    public Cursor getAllWord() {
        String[] columns = new String[]{KEY_DOCID, KEY_ENGLISH, KEY_HINDI};
        return  getReadableDatabase().query(TABLE_NAME, columns, null, null, null, null, null);
      }

    public Cursor getSingleWord(int id) {
        String[] columns = new String[]{KEY_DOCID, KEY_ENGLISH, KEY_HINDI};
        // The id is an int, so the clause is built directly, for example id 42 gives "Id = 42",
        // with no quoting.
        String whereCondition = KEY_DOCID + " = " + id;
        return getReadableDatabase().query(TABLE_NAME, columns, whereCondition, null, null, null, null);
    }

    public void showData() {
        String data;
        Cursor cursor = getAllWord();
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is English and index 2 is Hindi, following the column order set in
                // getAllWord.
                data = cursor.getString(1) + "  :  " + cursor.getString(2);
                Log.i("data : ", "" + data);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }
}
