/*
 * Decides when to show a rating prompt from counters kept in a private preferences file, then
 * shows a three-button dialog. Callers build it with with(), set the four thresholds through the
 * chained setters, then call start on each app start; countSuccessfulLoad is static and adds to
 * the load count from any context. Each button writes what later starts check: rating or refusing
 * sets the done flag, and "Later" stores a time before which start stays silent.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import mobi.meldalio.sunrise.R;

/**
 * Asks the user to rate the app on Google Play once it has been used enough: at least
 * minLaunchTimes starts, daysUntilPrompt days since the first start, and successfulLoadsTimes
 * weather pages shown. "Later" asks again daysBeforeReminding days on; "No thanks" or rating ends
 * the asking for good. The counts are kept in the app's "apprater" preferences.
 */
public class AppRater {

    private static final String PREFS = "apprater";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_LOADS = "successfulLoads";
    private static final String KEY_FIRST_LAUNCH = "firstLaunch";
    private static final String KEY_REMIND_FROM = "remindFrom";
    private static final String KEY_DONE = "done";
    /**
     * One day in milliseconds, 86,400,000; being a long, it keeps the multiplication by a byte
     * count in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final SharedPreferences prefs;
    /**
     * The thresholds are bytes, so each lies between -128 and 127; one left unset stays 0 and
     * never blocks the prompt.
     */
    private byte successfulLoadsTimes;
    private byte daysUntilPrompt;
    private byte minLaunchTimes;
    private byte daysBeforeReminding;

    private AppRater(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppRater with(Activity activity) {
        return new AppRater(activity);
    }

    /** Counts one weather page shown. */
    public static void countSuccessfulLoad(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putInt(KEY_LOADS, prefs.getInt(KEY_LOADS, 0) + 1).apply();
    }

    public AppRater setSuccessfulLoadsTimes(byte times) {
        this.successfulLoadsTimes = times;
        return this;
    }

    public AppRater setDaysUntilPrompt(byte days) {
        this.daysUntilPrompt = days;
        return this;
    }

    public AppRater setMinLaunchTimes(byte times) {
        this.minLaunchTimes = times;
        return this;
    }

    public AppRater setDaysBeforeReminding(byte days) {
        this.daysBeforeReminding = days;
        return this;
    }

    /** Counts this start and asks when every condition is met. */
    public void start() {
        // Once done is set, starts are no longer counted either.
        if (prefs.getBoolean(KEY_DONE, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        // 0 means no first start was recorded yet, so this start becomes the first and the days
        // count from now.
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        prefs.edit().putInt(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

        // The launch count already includes this start: with minLaunchTimes 5 the fifth start
        // passes, and with daysUntilPrompt 3 the prompt waits until 259,200,000 ms after the first
        // start; remindFrom defaults to 0, which any current time passes.
        if (launches >= minLaunchTimes
                && prefs.getInt(KEY_LOADS, 0) >= successfulLoadsTimes
                && now >= firstLaunch + daysUntilPrompt * DAY_MILLIS
                && now >= prefs.getLong(KEY_REMIND_FROM, 0)) {
            // Closing the dialog without a button writes nothing, so the next start that meets the
            // conditions asks again.
            showRateDialog();
        }
    }

    private void showRateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                        openStore();
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With daysBeforeReminding 2 the next prompt comes no sooner than 48 hours
                        // after this tap.
                        prefs.edit().putLong(KEY_REMIND_FROM, System.currentTimeMillis() + daysBeforeReminding * DAY_MILLIS).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .show();
    }

    /** The Play Store app, or its web page when the app is missing. */
    private void openStore() {
        // The link uses the running app's own package name.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
