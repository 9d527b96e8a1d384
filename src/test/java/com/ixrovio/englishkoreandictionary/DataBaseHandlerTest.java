/*
 * Robolectric tests of two database helpers: the bundled dictionary read through DataBaseHandler,
 * and the history kept by HistoryDataBaseHandler. The dictionary tests check the row count, lookup
 * by id, one log entry per row, and that a failed copy surfaces as a RuntimeException caused by an
 * IOException with no database file left behind. The history test checks that a repeated word is
 * stored once, that it can be found by id, and that deleteEntry empties the table.
 */
package com.ixrovio.englishkoreandictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {
    /**
     * The application context; the failed-copy test checks its database path for a leftover file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dictionaryGivesAllRowsAndSingleWords() {
        DataBaseHandler db = new DataBaseHandler(context);
        Cursor all = db.getAllWord();
        assertEquals(14, all.getCount());
        all.close();
        // Id 9 is "love", and the dictionary cursor holds the English word in column 1.
        Cursor one = db.getSingleWord(9);
        one.moveToFirst();
        assertEquals("love", one.getString(1));
        one.close();
        // An unknown id yields an empty cursor rather than an exception.
        assertEquals(0, db.getSingleWord(99).getCount());
        db.showData();
        // showData logs one entry per row under this tag, hence 14, matching the row count.
        assertEquals(14, ShadowLog.getLogsForTag("data : ").size());
        db.close();
    }

    @Test
    public void failedCopyIsThrownAndLeavesNoEmptyDatabaseBehind() {
        // The system's assets hold no database/Korean.sqlite, so opening it fails.
        Context noAsset = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                // The framework's asset manager replaces the app's, so the database asset cannot
                // be opened.
                return Resources.getSystem().getAssets();
            }
        };
        try {
            new DataBaseHandler(noAsset).getAllWord();
            fail();
        } catch (RuntimeException e) {
            // The IOException from the failed copy arrives as the cause of the RuntimeException.
            assertTrue(e.getCause() instanceof IOException);
        }
        assertFalse(context.getDatabasePath("Korean.sqlite").exists());
    }

    @Test
    public void historyKeepsOneRowPerWordFindsItAndDeletesAll() {
        HistoryDataBaseHandler history = new HistoryDataBaseHandler(context);
        ListModel word = new ListModel();
        word.setId(9);
        word.setEnglish("love");
        word.setHindi("사랑,애정,사랑");
        history.addEntry(word);
        // Adding the same word a second time must not add a second row.
        history.addEntry(word);
        Cursor all = history.getAllWord();
        assertEquals(1, all.getCount());
        all.close();
        Cursor one = history.getSingleWord(9);
        one.moveToFirst();
        // History rows keep the word in column 2, not in column 1 as the dictionary cursor does.
        assertEquals("love", one.getString(2));
        one.close();
        assertEquals(0, history.getSingleWord(3).getCount());
        history.close();
        // Called after close, so the test relies on deleteEntry opening the database again itself.
        history.deleteEntry();
        assertEquals(0, history.getAllWord().getCount());
        history.close();
    }
}
