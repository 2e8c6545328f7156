/*
 * Six pressure units, listed in values() in declaration order from MBAR.
 */
package app.units;

public enum PressureUnit {
    MBAR, INHG, PSI, BAR, MMHG, KPA
}
