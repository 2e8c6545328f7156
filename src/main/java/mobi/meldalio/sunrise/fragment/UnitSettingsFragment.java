/*
 * Connects five unit-choice list preferences (temperature, distance, speed, pressure and rain) to
 * the shared AppSettings store. bindPreferences looks up the settings singleton and the five
 * preferences. updateSummaries then fills each list from its AppSettings unit list, attaches a
 * change listener, and finally syncs every summary and selection to the stored index. Each entry
 * value is the unit's list position as a string, so the stored setting is an index into the same
 * list. The listeners write the setting themselves and return false, so a preference never saves
 * the raw choice on its own.
 */
package mobi.meldalio.sunrise.fragment;

import android.preference.ListPreference;
import android.preference.Preference;

import app.manager.AppSettings;

import mobi.meldalio.sunrise.R;

public class UnitSettingsFragment extends BasePreferenceFragment {

    /**
     * Settings singleton that supplies the current unit indices and is written by every change
     * listener. It stays null until bindPreferences runs.
     */
    private AppSettings settings;
    /**
     * The preferences below are found by key in bindPreferences. They must be bound before any
     * setup method or refreshSummaries touches them.
     */
    private ListPreference temperaturePref;
    private ListPreference distancePref;
    private ListPreference speedPref;
    private ListPreference pressurePref;
    private ListPreference rainPref;

    /**
     * Entry i shows pressureUnits.get(i) and carries the value "i", so a pick maps straight back
     * to a list index. Every setup method in this class uses the same scheme.
     */
    private void setupPressurePreference() {
        CharSequence[] entries = new CharSequence[6];
        CharSequence[] entryValues = new CharSequence[6];
        for (int i = 0; i < AppSettings.pressureUnits.size(); i++) {
            entries[i] = AppSettings.pressureUnits.get(i);
            entryValues[i] = String.valueOf(i);
        }
        pressurePref.setEntries(entries);
        pressurePref.setEntryValues(entryValues);

        pressurePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                // newValue is the chosen entry value string. For example, picking the second unit
                // gives "1", so unitIndex is 1.
                int unitIndex = Integer.parseInt(((String) newValue));
                int oldUnitIndex = settings.getPressureIndex();
                // Picking the unit that is already stored does nothing. Otherwise the summary, the
                // shown selection and the stored setting change together, and then
                // AppSettings.OneShotFlag is set through setValueIfUnlocked.
                if (oldUnitIndex != unitIndex) {
                    pressurePref.setSummary(AppSettings.pressureUnits.get(unitIndex));
                    pressurePref.setValueIndex(unitIndex);
                    settings.setPressureUnit(unitIndex + "");
                    AppSettings.OneShotFlag.setValueIfUnlocked(true);
                }
                // Returning false stops the preference from saving newValue itself. The explicit
                // setValueIndex and setPressureUnit calls above are what record the change.
                return false;
            }
        });
    }

    /**
     * Uses the same index-as-value scheme as the pressure list, over rainUnits, with the rain
     * index getter and setter.
     */
    private void setupRainPreference() {
        CharSequence[] entries = new CharSequence[2];
        CharSequence[] entryValues = new CharSequence[2];
        for (int i = 0; i < AppSettings.rainUnits.size(); i++) {
            entries[i] = AppSettings.rainUnits.get(i);
            entryValues[i] = String.valueOf(i);
        }
        rainPref.setEntries(entries);
        rainPref.setEntryValues(entryValues);

        rainPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                int unitIndex = Integer.parseInt(((String) newValue));
                int oldUnitIndex = settings.getRainUnitIndex();
                if (oldUnitIndex != unitIndex) {
                    rainPref.setSummary(AppSettings.rainUnits.get(unitIndex));
                    rainPref.setValueIndex(unitIndex);
                    settings.setRainUnit(unitIndex + "");
                    AppSettings.OneShotFlag.setValueIfUnlocked(true);
                }
                // Returns false like the other listeners, so only setRainUnit stores the choice.
                return false;
            }
        });
    }

    /**
     * Uses the same index-as-value scheme over temperatureUnits. A change updates the summary, the
     * selected row and the setTemperatureUnit setting.
     */
    private void setupTemperaturePreference() {
        CharSequence[] entries = new CharSequence[2];
        CharSequence[] entryValues = new CharSequence[2];
        for (int i = 0; i < AppSettings.temperatureUnits.size(); i++) {
            entries[i] = AppSettings.temperatureUnits.get(i);
            entryValues[i] = String.valueOf(i);
        }
        temperaturePref.setEntries(entries);
        temperaturePref.setEntryValues(entryValues);

        temperaturePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                int unitIndex = Integer.parseInt(((String) newValue));
                int oldUnitIndex = settings.getTemperatureIndex();
                if (oldUnitIndex != unitIndex) {
                    temperaturePref.setSummary(AppSettings.temperatureUnits.get(unitIndex));
                    temperaturePref.setValueIndex(unitIndex);
                    settings.setTemperatureUnit(unitIndex + "");
                    AppSettings.OneShotFlag.setValueIfUnlocked(true);
                }
                return false;
            }
        });
    }

    /**
     * Reads the stored index for each of the five units, shows the matching unit name as the
     * summary and selects the matching row. setValueIndex looks up the entry values, so this must
     * run after the setup methods have filled them, which is the order updateSummaries keeps.
     */
    private void refreshSummaries() {
        temperaturePref.setSummary(AppSettings.temperatureUnits.get(settings.getTemperatureIndex()));
        temperaturePref.setValueIndex(settings.getTemperatureIndex());
        distancePref.setSummary(AppSettings.distanceUnits.get(settings.getDistanceIndex()));
        distancePref.setValueIndex(settings.getDistanceIndex());
        speedPref.setSummary(AppSettings.speedUnits.get(settings.getSpeedIndex()));
        speedPref.setValueIndex(settings.getSpeedIndex());
        pressurePref.setSummary(AppSettings.pressureUnits.get(settings.getPressureIndex()));
        pressurePref.setValueIndex(settings.getPressureIndex());
        rainPref.setSummary(AppSettings.rainUnits.get(settings.getRainUnitIndex()));
        rainPref.setValueIndex(settings.getRainUnitIndex());
    }

    /**
     * Uses the same index-as-value scheme over distanceUnits, storing through setDistanceUnit.
     */
    private void setupDistancePreference() {
        CharSequence[] entries = new CharSequence[2];
        CharSequence[] entryValues = new CharSequence[2];
        for (int i = 0; i < AppSettings.distanceUnits.size(); i++) {
            entries[i] = AppSettings.distanceUnits.get(i);
            entryValues[i] = String.valueOf(i);
        }
        distancePref.setEntries(entries);
        distancePref.setEntryValues(entryValues);

        distancePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                int unitIndex = Integer.parseInt(((String) newValue));
                int oldUnitIndex = settings.getDistanceIndex();
                if (oldUnitIndex != unitIndex) {
                    distancePref.setSummary(AppSettings.distanceUnits.get(unitIndex));
                    distancePref.setValueIndex(unitIndex);
                    settings.setDistanceUnit(unitIndex + "");
                    AppSettings.OneShotFlag.setValueIfUnlocked(true);
                }
                return false;
            }
        });
    }

    /**
     * Uses the same index-as-value scheme over speedUnits, storing through setSpeedUnit.
     */
    private void setupSpeedPreference() {
        CharSequence[] entries = new CharSequence[6];
        CharSequence[] entryValues = new CharSequence[6];
        for (int i = 0; i < AppSettings.speedUnits.size(); i++) {
            entries[i] = AppSettings.speedUnits.get(i);
            entryValues[i] = String.valueOf(i);
        }
        speedPref.setEntries(entries);
        speedPref.setEntryValues(entryValues);

        speedPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                int unitIndex = Integer.parseInt(((String) newValue));
                int oldUnitIndex = settings.getSpeedIndex();
                if (oldUnitIndex != unitIndex) {
                    speedPref.setSummary(AppSettings.speedUnits.get(unitIndex));
                    speedPref.setValueIndex(unitIndex);
                    settings.setSpeedUnit(unitIndex + "");
                    AppSettings.OneShotFlag.setValueIfUnlocked(true);
                }
                return false;
            }
        });
    }

    @Override
    protected int getPreferenceResId() {
        return R.xml.unit;
    }

    /**
     * The setup calls come first so that every list has its entries and values before
     * refreshSummaries selects rows by index.
     */
    @Override
    protected void updateSummaries() {
        setupTemperaturePreference();
        setupSpeedPreference();
        setupDistancePreference();
        setupPressurePreference();
        setupRainPreference();
        refreshSummaries();
    }

    @Override
    protected void bindPreferences() {
        // Assigns the settings field and the five preference fields that every other method
        // dereferences. The casts assume that each key names a ListPreference in R.xml.unit, the
        // resource returned by getPreferenceResId.
        settings = AppSettings.getInstance();
        temperaturePref = (ListPreference) findPreference("prefTemperature");
        speedPref = (ListPreference) findPreference("prefSpeed");
        distancePref = (ListPreference) findPreference("prefDistance");
        pressurePref = (ListPreference) findPreference("prefPressure");
        rainPref = (ListPreference) findPreference("prefRain");
    }
}
