/*
 * Two distance units; values() returns KM before MI.
 */
package app.units;

public enum DistanceUnit {
    KM, MI
}
