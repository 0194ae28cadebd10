/*
 * Keeps a launch count, first-seen time, opt-out and rated flags in private shared preferences, so
 * the rate dialog can be timed across launches.
 */
package com.calrovio.sweety.candy.selfie.customlibs.rateme;

import android.content.Context;
import android.content.SharedPreferences;

public class RateMeDialogTimer {

    private static final String PREFS_NAME = "rateme_timer";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final String KEY_RATED = "rated";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        // The first call finds no stored time and saves now as the install time; each call also
        // adds one launch, so call this once per launch.
        long installTime = prefs.getLong(KEY_INSTALL_TIME, now);
        int launches = prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        prefs.edit().putLong(KEY_INSTALL_TIME, installTime).putInt(KEY_LAUNCH_TIMES, launches).apply();
        // With 3 days and 5 launches this is true from the fifth call made at least three days
        // after the first, unless opted out; the rated flag is not checked here.
        return !prefs.getBoolean(KEY_OPT_OUT, false)
                && now - installTime >= installDays * DAY_MILLIS
                && launches >= launchTimes;
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
