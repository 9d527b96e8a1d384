/*
 * Robolectric tests of the main dictionary screen, plus static helpers that the other test classes
 * reuse. startMain and loaded build the activity and pump the main looper until the search box
 * becomes enabled, which marks the end of the background load. shownWords, tap, press and type
 * read the list as filtered now, click rows and dialog buttons, and enter search text. The tests
 * cover the wait dialog, prefix search and its cancel button, the meaning dialog, speech, history
 * recording, the menu intents and whether the banner is visible depending on the network.
 */
package com.ixrovio.englishkoreandictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Starts the launcher activity as Android does and waits for CollectDataTask to finish.
    static MainActivity startMain() throws InterruptedException {
        // setup takes the activity through create, start and resume, as a launch would.
        return loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Polls up to 500 times, 10 ms apart, which is about five seconds. If the box is still
     * disabled after that it returns anyway, and the test's own asserts then fail.
     */
    static MainActivity loaded(MainActivity activity) throws InterruptedException {
        EditText searchBox = activity.findViewById(R.id.searchbox);
        for (int i = 0; i < 500 && !searchBox.isEnabled(); i++) {
            Thread.sleep(10);
            // Runs what the background work has posted to the main thread since the last pass, so
            // its results reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Reads the adapter's current items, so the result reflects any active filter.
     */
    static List<String> shownWords(ListView list) {
        String[] words = new String[list.getAdapter().getCount()];
        for (int i = 0; i < words.length; i++) {
            words[i] = ((ListModel) list.getAdapter().getItem(i)).getEnglish();
        }
        return Arrays.asList(words);
    }

    // Taps the row of the given word in the list as it is shown now, and returns the dialog.
    static Dialog tap(ListView list, String word) {
        int position = shownWords(list).indexOf(word);
        // Builds that row's view and clicks it, passing the position as both the position and the
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The click is expected to open a dialog, so the latest dialog shown is returned.
        return ShadowDialog.getLatestDialog();
    }

    // Presses an AlertDialog's button, whose listener runs from the main looper.
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the button's listener and anything it posts run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.searchbox)).setText(text);
    }

    @Test
    public void listsEveryWordWithItsMeaningOnceLoaded() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Straight after setup, before loading finishes, the latest dialog is the wait dialog.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(wait).getMessage().toString());
        loaded(activity);
        assertFalse(wait.isShowing());
        ListView list = activity.findViewById(R.id.searchlist);
        assertEquals(14, list.getAdapter().getCount());
        // In the full list of 14 words, position 8 is "love".
        View row = list.getAdapter().getView(8, null, list);
        assertEquals("love", ((TextView) row.findViewById(R.id.englishtext)).getText().toString());
        // The row shows the stored meaning string as it is, commas and repeats included.
        assertEquals("사랑,애정,사랑", ((TextView) row.findViewById(R.id.hinditext)).getText().toString());
        assertTrue(activity.findViewById(R.id.searchbox).isEnabled());
    }

    @Test
    public void searchFiltersByPrefixAndCancelBringsTheListBack() throws Exception {
        MainActivity activity = startMain();
        ListView list = activity.findViewById(R.id.searchlist);
        View cancel = activity.findViewById(R.id.searchBoxCancel);
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        type(activity, "AP");
        // Uppercase "AP" matches these three words, so the search compares prefixes without regard
        // to case.
        assertEquals(Arrays.asList("ape", "apple", "application"), shownWords(list));
        assertEquals(View.VISIBLE, cancel.getVisibility());
        type(activity, "appl");
        assertEquals(Arrays.asList("apple", "application"), shownWords(list));
        // The cancel button clears the text, hides itself and brings back all 14 words.
        cancel.performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.searchbox)).getText().toString());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        assertEquals(14, list.getAdapter().getCount());
    }

    @Test
    public void tapOpensMeaningDialogAndOkClosesIt() throws Exception {
        MainActivity activity = startMain();
        ListView list = activity.findViewById(R.id.searchlist);
        // Tapping works on the unfiltered list as well as on the filtered one below.
        assertEquals("water", ((TextView) tap(list, "water").findViewById(R.id.meanEnglish)).getText().toString());
        type(activity, "LO");
        Dialog dialog = tap(list, "love");
        assertEquals(StaticDataModel.appName, shadowOf(dialog).getTitle().toString());
        assertEquals("love", ((TextView) dialog.findViewById(R.id.meanEnglish)).getText().toString());
        ListAdapter meanings = ((ListView) dialog.findViewById(R.id.meanlist)).getAdapter();
        // The stored meanings "사랑,애정,사랑" become two items, so the dialog drops the repeated
        // meaning. A set is compared because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList("사랑", "애정")),
                new HashSet<>(Arrays.asList(meanings.getItem(0), meanings.getItem(1))));
        assertEquals(2, meanings.getCount());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pronounButtonSpeaksTheWord() throws Exception {
        MainActivity activity = startMain();
        Dialog dialog = tap((ListView) activity.findViewById(R.id.searchlist), "house");
        ImageButton pronoun = dialog.findViewById(R.id.pronoun);
        pronoun.performClick();
        assertEquals("house", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // After the click, the button's image is the focus drawable.
        assertEquals(R.drawable.buttonfocus, shadowOf(pronoun.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void openedWordIsRecordedInHistoryOnce() throws Exception {
        MainActivity activity = startMain();
        ListView list = activity.findViewById(R.id.searchlist);
        tap(list, "friend");
        // Opening the same word a second time must not add a second history row.
        tap(list, "friend");
        Cursor cursor = new HistoryDataBaseHandler(activity).getAllWord();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // SubId holds the dictionary id, which is 6 for "friend", and the Hindi column holds its
        // Korean meanings.
        assertEquals(6, cursor.getInt(cursor.getColumnIndex("SubId")));
        assertEquals("친구,벗", cursor.getString(cursor.getColumnIndex("Hindi")));
        cursor.close();
    }

    @Test
    public void likeUsOpensTheFacebookPage() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_likeus);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page address is built from a fixed prefix plus StaticDataModel.appFacebook.
        assertEquals("https://m.facebook.com/pages/" + StaticDataModel.appFacebook, intent.getDataString());
    }

    @Test
    public void shareAppOpensAChooserWithLabelledSocialApps() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        Context context = RuntimeEnvironment.getApplication();
        // Registers an activity that handles plain-text sends before the app starts, so the share
        // menu finds exactly one candidate.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_shareapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(StaticDataModel.appShareContent, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Try this app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The chooser carries one labelled intent for each matching app registered here, which is
        // one.
        Object[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extra.length);
        assertEquals(whatsapp, ((LabeledIntent) extra[0]).getComponent());
    }

    @Test
    public void privacyPolicyScreenShowsThePolicy() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        privatepolicy policy = Robolectric.buildActivity(privatepolicy.class, intent).setup().get();
        // The policy layout's root is a TextView, which is the first child of the content frame.
        TextView text = (TextView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
        assertTrue(text.getText().toString().contains("ads"));
    }

    @Test
    public void bannerShowsOnlyWhileANetworkIsUp() throws Exception {
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.advt).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh start hides the banner, while the first start with the
        // default network showed it.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, startMain().findViewById(R.id.advt).getVisibility());
    }
}
