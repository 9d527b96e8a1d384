package com.ixrovio.englishkoreandictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixrovio.englishkoreandictionary.MainActivityTest.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateThisAppTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The rate prompt, where the last start showed one; else the start's wait dialog is the latest.
    private AlertDialog prompt() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest instanceof ProgressDialog ? null : latest;
    }

    // The app as if first started days ago and started launches times since.
    private void startedBefore(int days, int launches) {
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS)
                .putInt("launch_times", launches).commit();
    }

    @Test
    public void interstitialFlagIsSetOnceStartsReachTheThreshold() {
        start();
        assertFalse(StaticDataModel.isShowInterstitialAds);
        startedBefore(0, 3);
        start();
        assertFalse(StaticDataModel.isShowInterstitialAds);
        start();
        assertTrue(StaticDataModel.isShowInterstitialAds);
        // Enough starts, but too few days: no prompt yet.
        assertNull(prompt());
    }

    @Test
    public void rateNowOpensTheStorePageAndEndsThePrompts() {
        startedBefore(4, 1);
        start();
        assertNull(prompt());
        startedBefore(4, 4);
        MainActivity activity = start();
        AlertDialog prompt = prompt();
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.ixrovio.englishkoreandictionary",
                shadowOf(activity).getNextStartedActivity().getDataString());
        start();
        assertNull(prompt());
    }

    @Test
    public void laterStartsTheCountAgainAndNoThanksEndsThePrompts() {
        startedBefore(4, 4);
        start();
        press(prompt(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(RateThisApp.isShowInterstitalAds(RuntimeEnvironment.getApplication()));
        startedBefore(4, 4);
        start();
        AlertDialog prompt = prompt();
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        start();
        assertNull(prompt());
    }
}
