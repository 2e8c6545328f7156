/*
 * Notification settings screen: bindPreferences looks up the daily, status-bar and alert
 * preferences, registers this fragment as their listener and fills list summaries from stored
 * values. onPreferenceChange applies each change at once by updating or cancelling daily updates
 * and the bar notification, and onPreferenceClick opens a time picker whose choice is saved, shown
 * and rescheduled. Returning true from onPreferenceChange lets the framework persist the new
 * value.
 */
package mobi.meldalio.sunrise.fragment;

import android.app.TimePickerDialog;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import d3.yjZ.ETixg;

import java.util.Calendar;

import app.format.DateFormats;
import app.util.PrefsManager;
import app.util.WeatherUtils;
import app.manager.AlarmScheduler;
import app.manager.AppSettings;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

public class NotificationSettingsFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private CheckBoxPreference dailyNotificationPref;
    private Preference dailyTimePref;
    private CheckBoxPreference barNotificationPref;
    private ListPreference barInfoTypePref;
    private ListPreference barForecastTypePref;

    /**
     * Maps stored codes to labels: 0 is none, 1 is hourly, and any other value is daily.
     */
    private void updateBarForecastSummary(int type) {
        if (type == 0) {
            barForecastTypePref.setSummary(R.string.none);
        } else if (type == 1) {
            barForecastTypePref.setSummary(R.string.hourly);
        } else {
            barForecastTypePref.setSummary(R.string.daily);
        }
    }

    /**
     * 0 shows temperature; every other code shows conditions.
     */
    private void updateBarInfoSummary(int type) {
        if (type == 0) {
            barInfoTypePref.setSummary(R.string.temperature);
        } else {
            barInfoTypePref.setSummary(R.string.conditions);
        }
    }

    private CheckBoxPreference rainAlertPref;
    private CheckBoxPreference severeAlertPref;
    private ListPreference chanceOfPref;

    private void initChanceOfSummary() {
        // Defaults to "2" when unset, used as an index into the chance-of entries array.
        String percentage = PrefsManager.getInstance().getString("prefChanceOf", "2");
        setChanceOfSummary(percentage);
    }

    /**
     * Looks up the label for the given index, strips a fixed substring from it and appends a
     * percent suffix before showing it.
     */
    private void setChanceOfSummary(String percentage) {
        String labelPercent = getChanceOfLabel(percentage);
        labelPercent = labelPercent.replace(ETixg.AIAraJYn, "");
        chanceOfPref.setSummary(labelPercent + "%%");
    }

    @Override
    protected int getPreferenceResId() {
        return R.xml.notification;
    }

    @Override
    protected void updateSummaries() {
        // Only the daily time summary is built here; list summaries are set in bindPreferences and
        // on change. The stored millis are formatted as a 12-hour time in the device's current
        // time zone and the app locale.
        long dailyTime = AppSettings.getInstance().getDailyTime();
        dailyTimePref.setSummary(DateFormats.formatTime12(dailyTime, Calendar.getInstance().getTimeZone().getID(), WeatherApplication.locale));
    }

    @Override
    protected void bindPreferences() {
        dailyNotificationPref = (CheckBoxPreference) findPreference("prefDailyNotification");
        barNotificationPref = (CheckBoxPreference) findPreference("prefBarNotification");
        dailyTimePref = findPreference("prefDailyTime");
        barInfoTypePref = (ListPreference) getPreferenceScreen().findPreference("prefBarNotificationInformationType");
        barForecastTypePref = (ListPreference) getPreferenceScreen().findPreference("prefBarNotificationForecastType");

        dailyTimePref.setOnPreferenceClickListener(this);
        dailyNotificationPref.setOnPreferenceChangeListener(this);

        barNotificationPref.setOnPreferenceChangeListener(this);
        barInfoTypePref.setOnPreferenceChangeListener(this);
        barForecastTypePref.setOnPreferenceChangeListener(this);

        // Stored list values are strings; the defaults "0" (temperature) and "1" (hourly) line up
        // with the summary mappings above, and a non-numeric stored value throws
        // NumberFormatException.
        String typeInfo = PrefsManager.getInstance().getString("prefBarNotificationInformationType", "0");
        updateBarInfoSummary(Integer.parseInt(typeInfo));
        String forecastInfo = PrefsManager.getInstance().getString("prefBarNotificationForecastType", "1");
        updateBarForecastSummary(Integer.parseInt(forecastInfo));

        rainAlertPref = (CheckBoxPreference) findPreference("prefRainAlert");
        severeAlertPref = (CheckBoxPreference) findPreference("prefSevereAlert");
        chanceOfPref = (ListPreference) findPreference("prefChanceOf");

        rainAlertPref.setOnPreferenceChangeListener(this);
        severeAlertPref.setOnPreferenceChangeListener(this);
        chanceOfPref.setOnPreferenceChangeListener(this);

        initChanceOfSummary();
    }

    /**
     * Integer.valueOf parses the stored string, so "2" selects the third entry; an index past the
     * array end throws ArrayIndexOutOfBoundsException.
     */
    public String getChanceOfLabel(String value) {
        int index = Integer.valueOf(value);
        String[] chanceOfText = getResources().getStringArray(R.array.entriesChanceOf);
        return String.valueOf(chanceOfText[index]);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // The new value arrives as a Boolean for check boxes and a String for list preferences,
        // hence the casts; the rain and severe alert check boxes have listeners but no case, so
        // they are only persisted.
        switch (preference.getKey()) {
            case "prefDailyNotification":
                if ((boolean) o) {
                    AppSettings.getInstance().updateWidgets();
                } else {
                    AppSettings.getInstance().cancelWidgets();
                }
                break;

            // Enabling posts the notification immediately and, if the app is not exempt from
            // battery optimization, asks the user for the exemption.
            case "prefBarNotification":
                if ((boolean) o) {
                    AppSettings.getInstance().sendWidgetNotification();

                    if (!WeatherUtils.isIgnoringBatteryOptimizations(activity)) {
                        WeatherUtils.showIgnoreBatteryDialog(activity, null);
                    }
                } else {
                    AppSettings.getInstance().cancelNotification();
                }
                break;

            case "prefBarNotificationInformationType":
                // The summary is built from the incoming value because the stored preference still
                // holds the old one while change listeners run.
                updateBarInfoSummary(Integer.valueOf((String) o));
                AppSettings.getInstance().cancelNotification();
                AppSettings.getInstance().sendWidgetNotification();
                break;

            case "prefBarNotificationForecastType":
                updateBarForecastSummary(Integer.valueOf((String) o));
                AppSettings.getInstance().cancelNotification();
                AppSettings.getInstance().sendWidgetNotification();
                break;

            case "prefChanceOf":
                setChanceOfSummary((String) o);
                break;
        }

        // Accepting the change lets the framework store the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "prefDailyTime":

                // The calendar starts at the stored daily time, so the picker opens on the saved
                // hour and minute and only those two fields change; for example, a stored 07:30
                // and a pick of 21:15 keep the same date and seconds with 21:15.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(AppSettings.getInstance().getDailyTime());

                TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                AppSettings.getInstance().setDailyTime(calendar.getTimeInMillis());
                                updateSummaries();
                                // Rescheduled after the new time is stored and the summary
                                // redrawn.
                                AlarmScheduler.getInstance(activity).scheduleDailyNotification();
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(activity));
                timePickerDialog.show();
                break;
        }
        // Returning false leaves the click to the framework's default handling as well.
        return false;
    }
}
