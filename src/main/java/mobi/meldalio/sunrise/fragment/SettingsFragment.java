/*
 * Main settings screen: bindPreferences wires listeners to the unit, notification, data source,
 * language, update frequency, about and feedback entries and reads the app version name. Clicks
 * open other screens or a feedback email chooser. A language change clears locale and cached data
 * and restarts at MainActivity, and an update-frequency change stores the index and reschedules
 * weather work. updateSummaries fills the language entries and summaries, and onResume refreshes
 * the data source summary so a choice made in its own screen shows on return.
 */
package mobi.meldalio.sunrise.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import app.format.CachePrefs;

import h2.EPX.fGwPoRGtrrnbb;

import j.QBg.CBUcVIxSg;

import java.util.Locale;

import l5.WLqy.ZWwOuhd;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.AboutActivity;
import mobi.meldalio.sunrise.activity.BaseActivity;
import mobi.meldalio.sunrise.activity.DataSourceActivity;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.activity.NotificationActivity;
import mobi.meldalio.sunrise.activity.UnitActivity;

import app.manager.AlarmScheduler;
import app.manager.AppSettings;

import app.util.LocaleHelper;
import app.util.PrefsManager;

import app.weather.ProviderType;

import u8.Fo.cMeVjUbvM;

public class SettingsFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private Preference unitPref;
    private Preference notificationPref;
    private Preference dataSourcePref;
    private ListPreference languagePref;
    private ListPreference updateFrequencyPref;
    private Preference aboutPref;
    private Preference feedbackPref;
    private String appVersion;

    /**
     * Joins the language name, a separator, the country name and a closing parenthesis; with no
     * country only the language is returned. The language is named in the given locale, while the
     * country name uses the default locale.
     */
    private String getLanguageLabel(Locale locale) {
        String language = locale.getDisplayLanguage(locale);
        String country = locale.getDisplayCountry();
        if (!TextUtils.isEmpty(country)) {
            return language + ZWwOuhd.bHvzReyNXLsL + country + ")";
        } else {
            return language;
        }
    }

    private void updateLanguageSummary() {
        // System default
        if (Integer.parseInt(PrefsManager.getInstance().getString("prefLanguage", "0")) == 0) {
            languagePref.setSummary(R.string.default_language);
        } else {
            // Any stored index other than 0 shows the default locale's label rather than a label
            // looked up from the stored index.
            languagePref.setSummary(getLanguageLabel(Locale.getDefault()));
        }
    }

    private void updateSourceSummary() {
        // Each provider type maps to a summary string; a type with no branch leaves the previous
        // summary in place.
        ProviderType type = AppSettings.getInstance().getDataSource();
        if (type == ProviderType.YRNO_OLD) {
            dataSourcePref.setSummary(R.string.source_yr_no);
        } else if (type == ProviderType.OPEN_WEATHER_MAP) {
            dataSourcePref.setSummary(R.string.source_openweathermap);
        } else if (type == ProviderType.WEATHER_BIT) {
            dataSourcePref.setSummary(R.string.source_weather_bit);
        } else if (type == ProviderType.NATIONAL_WEATHER_SERVICE
                || type == ProviderType.NATIONAL_WEATHER_SERVICE) {
            dataSourcePref.setSummary(R.string.source_weather_gov);
        } else if (type == ProviderType.SMHI) {
            dataSourcePref.setSummary(R.string.smhi_se);
        } else if (type == ProviderType.BOM) {
            dataSourcePref.setSummary(R.string.source_weather_bom);
        } else if (type == ProviderType.FORECA) {
            dataSourcePref.setSummary(R.string.source_foreca);
        } else if (type == ProviderType.METEO_FRANCE) {
            dataSourcePref.setSummary(R.string.source_meteo_france);
        } else if (type == ProviderType.HERE_NEW_NEW) {
            dataSourcePref.setSummary(cMeVjUbvM.PiqDeYIVgO);
        } else if (type == ProviderType.OPENMETEO) {
            dataSourcePref.setSummary(R.string.source_open_meteo);
        } else if (type == ProviderType.DWD) {
            dataSourcePref.setSummary(R.string.source_dwd);
        } else if (type == ProviderType.ECMWF) {
            dataSourcePref.setSummary(R.string.source_ecmwf);
        } else if (type == ProviderType.VISUAL_CROSSING) {
            dataSourcePref.setSummary(R.string.source_visual_crossing);
        } else if (type == ProviderType.WEATHER_API) {
            dataSourcePref.setSummary(R.string.source_weather_api);
        }
    }

    /**
     * index comes from the stored value, so "0" selects the first entriesUpdate label; an
     * out-of-range index throws.
     */
    private void updateFrequencySummary(int index) {
        String[] entries;
        Resources res = activity.getResources();
        entries = res.getStringArray(R.array.entriesUpdate);
        updateFrequencyPref.setSummary(entries[index]);
    }

    /**
     * Entry labels are rebuilt from locale codes so each language appears in its own name; index 0
     * keeps the resource's system-default text, so the array must not be empty.
     */
    private void populateLanguageEntries() {
        String[] supportLanguage = activity.getResources().getStringArray(R.array.entriesLanguage);
        String[] languages = new String[supportLanguage.length];

        languages[0] = supportLanguage[0]; // System default

        for (int i = 1; i < supportLanguage.length; i++) {
            String code = supportLanguage[i];
            Locale locale = LocaleHelper.getInstance().parseLocale(code);
            languages[i] = getLanguageLabel(locale);
        }
        languagePref.setEntries(languages);
    }

    /**
     * Acts only when the new index differs from the stored one, which still holds the old value
     * because change listeners run before the framework persists.
     */
    private void onLanguageChanged(int position) {
        if (position != Integer.parseInt(PrefsManager.getInstance().getString("prefLanguage", "0"))) {
            LocaleHelper.getInstance().clearLanguage();
            CachePrefs.getInstance().clear2();
            updateLanguageSummary();
            restartApp();
        }
    }

    private void onUpdateFrequencyChanged(int position) {
        // Written explicitly so the scheduler sees the new index; the framework would persist it
        // only after this listener returns.
        PrefsManager.getInstance().putString("prefUpdateFrequency", String.valueOf(position));
        AlarmScheduler.getInstance(activity).scheduleWeatherWork();
    }

    /**
     * CLEAR_TOP with NEW_TASK brings MainActivity to the front of its task and removes activities
     * above it, and under the standard launch mode recreates it; NO_ANIMATION hides the
     * transition.
     */
    private void restartApp() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected int getPreferenceResId() {
        return R.xml.settings;
    }

    @Override
    protected void updateSummaries() {
        populateLanguageEntries();
        updateLanguageSummary();

        // Defaults to "0", the first frequency entry, when unset.
        String frequency = PrefsManager.getInstance().getString("prefUpdateFrequency", "0");
        updateFrequencySummary(Integer.parseInt(frequency));
    }

    @Override
    protected void bindPreferences() {
        getPreferenceScreen();

        unitPref = getPreferenceScreen().findPreference("prefUnit");
        notificationPref = getPreferenceScreen().findPreference("prefNotification");
        dataSourcePref = getPreferenceScreen().findPreference("prefDataSource");
        languagePref = (ListPreference) getPreferenceScreen().findPreference("prefLanguage");
        updateFrequencyPref = (ListPreference) getPreferenceScreen().findPreference("prefUpdateFrequency");
        aboutPref = getPreferenceScreen().findPreference("prefAbout");
        feedbackPref = getPreferenceScreen().findPreference("prefFeedback");

        feedbackPref.setOnPreferenceClickListener(this);

        unitPref.setOnPreferenceClickListener(this);
        notificationPref.setOnPreferenceClickListener(this);
        dataSourcePref.setOnPreferenceClickListener(this);

        languagePref.setOnPreferenceChangeListener(this);
        updateFrequencyPref.setOnPreferenceChangeListener(this);


        // Every period in the feedback text is replaced by a fixed string before it becomes the
        // summary.
        String feedbackText = getResources().getString(R.string.mgs_feedback)
                .replace(".", fGwPoRGtrrnbb.aLtSaL);
        feedbackPref.setSummary(feedbackText);

        languagePref.setNegativeButtonText(getString(android.R.string.ok));
        languagePref.setPositiveButtonText(getString(android.R.string.ok));

        aboutPref.setOnPreferenceClickListener(this);

        // If the package lookup fails, appVersion stays null and the feedback subject built later
        // contains the text "null".
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Values arrive as strings from the list preferences and are parsed to indices; returning
        // true lets the framework store them.
        switch (preference.getKey()) {
            case "prefLanguage":
                onLanguageChanged(Integer.parseInt((String) o));
                break;

            case "prefUpdateFrequency":
                int value = Integer.parseInt((String) o);
                updateFrequencySummary(value);
                onUpdateFrequencyChanged(value);
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case "prefUnit":
                BaseActivity.launchActivity(activity, UnitActivity.class);
                break;

            case "prefNotification":
                BaseActivity.launchActivity(activity, NotificationActivity.class);
                break;

            case "prefFeedback":
                // A mailto intent with the app name, version and feedback label as subject is
                // offered through a chooser; any exception from starting it is caught and printed.
                try {
                    Intent feedbackEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                    feedbackEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + appVersion + " - " + getString(R.string.feedback));
                    startActivity(Intent.createChooser(feedbackEmail, getString(R.string.feedback)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "prefAbout":
                BaseActivity.launchActivity(activity, AboutActivity.class);
                break;

            default:
                // Keys without a case fall through here; only one equal to the constant opens the
                // data source screen.
                if (key.equals(CBUcVIxSg.msfiAuCyDCpVh)) {
                    BaseActivity.launchActivity(activity, DataSourceActivity.class);
                }
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, since the data source is picked in a separate activity and
        // this screen may return without being recreated.
        updateSourceSummary();
    }
}
