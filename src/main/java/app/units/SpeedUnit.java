/*
 * Seven speed units; Beaufort and Knots keep mixed case in name() and valueOf().
 */
package app.units;

public enum SpeedUnit {
    KPH, MPH, KMH, MS, FTS, Beaufort, Knots
}
