/*
 * Two temperature units; valueOf needs the exact names TEMP_C or TEMP_F.
 */
package app.units;

public enum TemperatureUnit {
    TEMP_C, TEMP_F
}
