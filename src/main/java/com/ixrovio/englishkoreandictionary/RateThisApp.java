/*
 * Tracks when the app was first started and how many times it has been started, and uses both to
 * decide whether to show a rating prompt. onStart stores the first-start time once and adds one to
 * a counter in a private preferences file. showRateDialogIfNeeded reads both values and shows a
 * three-button dialog, and isShowInterstitalAds applies the counter check alone. The dialog's
 * buttons write back to the same file: opting out stops all later prompts, while "Later" sets the
 * counter back to zero so the threshold has to be reached again.
 */
package com.ixrovio.englishkoreandictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the user to rate the app once it has been started LAUNCH_TIMES times and INSTALL_DAYS days
 * have passed since its first start. Both are kept in SharedPreferences, with the user's choice.
 */
public class RateThisApp {
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    /**
     * Set to true by both "Rate now" and "No, thanks". Once it is true, showRateDialogIfNeeded
     * returns at once, whatever the counter and dates are.
     */
    private static final String KEY_OPT_OUT = "opt_out";
    private static final int INSTALL_DAYS = 3;
    private static final int LAUNCH_TIMES = 5;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Keeps the date of the first start and counts every start.
    public static void onStart(Context context) {
        SharedPreferences pref = getPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // The date is written only when it is absent, so every later start keeps the first
        // timestamp.
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // The counter defaults to 0, so the first start stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        // apply updates the in-memory values at once, so a read straight after this already sees
        // the new count.
        editor.apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = getPreferences(context);
        // With no stored date, the default is the current time, which gives 0 days. Integer
        // division truncates, so 2.9 days counts as 2, which is below INSTALL_DAYS, and the prompt
        // waits for three full days.
        long days = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / DateUtils.DAY_IN_MILLIS;
        // Any one of these conditions is enough to skip the prompt: opted out, fewer than
        // LAUNCH_TIMES starts, or too few days.
        if (pref.getBoolean(KEY_OPT_OUT, false) || !isShowInterstitalAds(context) || days < INSTALL_DAYS) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate this app");
        builder.setMessage("If you enjoy " + StaticDataModel.appName + ", please take a moment to rate it.");
        builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The market URI opens the store listing for this package name.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Setting the counter to 0 makes the launch check fail until five more onStart
                // calls. The stored date is kept, so the days condition stays met.
                pref.edit().putInt(KEY_LAUNCH_TIMES, 0).apply();
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
            }
        });
        builder.show();
    }

    // True once the app has been started LAUNCH_TIMES times since the count began.
    public static boolean isShowInterstitalAds(Context context) {
        // Example: after five onStart calls the count is 5 and this returns true; after "Later" it
        // is 0 and this returns false.
        return getPreferences(context).getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCH_TIMES;
    }
}
