/*
 * Robolectric tests of the history screen, built on static helpers from MainActivityTest. Each
 * test opens two words on the main screen so that they are recorded, then builds HistoryActivity
 * from the intent its menu item started. The tests check the listed words, filtering from the
 * search box, the meaning dialog and its speech button, and that deleting asks first. Cancelling
 * keeps the entries; OK empties the list and finishes the screen.
 */
package com.ixrovio.englishkoreandictionary;

import static com.ixrovio.englishkoreandictionary.MainActivityTest.press;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.shownWords;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.startMain;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.tap;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    // Opens two words on the main screen, then the History screen from its menu.
    private HistoryActivity openHistory() throws Exception {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.searchlist);
        tap(list, "apple");
        tap(list, "time");
        shadowOf(main).clickMenuItem(R.id.menu_history);
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent here; setup takes it through create, start and resume.
        return Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsRecordedWordsFiltersThemAndOpensTheirMeaning() throws Exception {
        HistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.searchlist);
        // Exactly the two words opened on the main screen are listed, apple before time.
        assertEquals(Arrays.asList("apple", "time"), shownWords(list));
        // An uppercase "T" still matches "time", so the history filter ignores case just as the
        // main search does.
        type(history, "T");
        assertEquals(Arrays.asList("time"), shownWords(list));
        Dialog dialog = tap(list, "time");
        assertEquals("time", ((TextView) dialog.findViewById(R.id.meanEnglish)).getText().toString());
        // The meaning list of "time" has three entries.
        assertEquals(3, ((ListView) dialog.findViewById(R.id.meanlist)).getAdapter().getCount());
        dialog.findViewById(R.id.pronoun).performClick();
        // The speech button speaks the English word shown in the dialog.
        assertEquals("time", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void deleteHistoryAsksFirstAndOkEmptiesIt() throws Exception {
        HistoryActivity history = openHistory();
        shadowOf(history).clickMenuItem(R.id.menu_history_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete history", shadowOf(ask).getMessage().toString());
        // The negative button cancels: both entries stay and the screen stays open.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, history.infoListDetails().size());
        assertFalse(history.isFinishing());

        shadowOf(history).clickMenuItem(R.id.menu_history_delete);
        // The positive button deletes every entry, and the screen then finishes itself.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, history.infoListDetails().size());
        assertTrue(history.isFinishing());
    }
}
