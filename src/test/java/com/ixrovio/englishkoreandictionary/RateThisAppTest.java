/*
 * Robolectric tests of the rating prompt and the interstitial flag, driven by full main-screen
 * starts. startedBefore seeds the same preference keys RateThisApp reads with a backdated
 * first-start time and a launch count. Each startMain then counts one more start, so seeding n
 * launches means the next start sees n+1. prompt tells the rating dialog apart from the wait
 * dialog shown during loading.
 */
package com.ixrovio.englishkoreandictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.press;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.startMain;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateThisAppTest {

    // The rate prompt, where the last start showed one; else the start's wait dialog is the latest.
    private AlertDialog prompt() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so when no prompt appeared the latest dialog is the
        // wait dialog, and it is reported as null.
        return latest instanceof ProgressDialog ? null : latest;
    }

    // The app as if first started days ago and started launches times since.
    private void startedBefore(int days, int launches) {
        // commit writes synchronously, so the next start reads the seeded values.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS)
                .putInt("launch_times", launches).commit();
    }

    @Test
    public void interstitialFlagIsSetOnceStartsReachTheThreshold() throws Exception {
        // A fresh first start makes the count 1, below the threshold of five.
        startMain();
        assertFalse(StaticDataModel.isShowInterstitialAds);
        // Seeding 3 makes the next start count 4, still false; the start after that reaches 5 and
        // the flag becomes true.
        startedBefore(0, 3);
        startMain();
        assertFalse(StaticDataModel.isShowInterstitialAds);
        startMain();
        assertTrue(StaticDataModel.isShowInterstitialAds);
        // Enough starts, but too few days: no prompt yet.
        assertNull(prompt());
    }

    @Test
    public void rateNowOpensTheStorePageAndEndsThePrompts() throws Exception {
        // Four days have passed, but seeding 1 makes the count only 2 on this start, so no prompt
        // appears.
        startedBefore(4, 1);
        startMain();
        assertNull(prompt());
        // Seeding 4 makes the next start count 5, with four days passed, so the prompt appears.
        startedBefore(4, 4);
        MainActivity activity = startMain();
        AlertDialog prompt = prompt();
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.ixrovio.englishkoreandictionary",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // "Rate now" set the opt-out, so no prompt appears even though the count is still above
        // five.
        startMain();
        assertNull(prompt());
    }

    @Test
    public void laterStartsTheCountAgainAndNoThanksEndsThePrompts() throws Exception {
        startedBefore(4, 4);
        startMain();
        // "Later" sets the count back to 0, which clears the launch check.
        press(prompt(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(RateThisApp.isShowInterstitalAds(RuntimeEnvironment.getApplication()));
        // Seeding again makes the next start reach the threshold, so the prompt shows once more;
        // "No, thanks" then opts out for good.
        startedBefore(4, 4);
        startMain();
        AlertDialog prompt = prompt();
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        startMain();
        assertNull(prompt());
    }
}
