package astronomy;

import java.util.Calendar;

/**
 * The moon's phase on a date, from its age since a known new moon. The phase is the lit share of
 * the disc in percent, positive while waxing and negative while waning: 0 is a new moon and
 * 100 or -100 a full moon.
 */
public class MoonPhaseCalculator {
    private static final double SYNODIC_MONTH_DAYS = 29.530588853;
    /** A new moon: 2000-01-06 18:14 UTC. */
    private static final long KNOWN_NEW_MOON_MILLIS = 947182440000L;

    private final double cycle;

    public MoonPhaseCalculator(Calendar calendar) {
        double days = (calendar.getTimeInMillis() - KNOWN_NEW_MOON_MILLIS) / 86400000.0;
        double c = (days / SYNODIC_MONTH_DAYS) % 1.0;
        cycle = c < 0 ? c + 1.0 : c;
    }

    public double getPhase() {
        double lit = (1 - Math.cos(2 * Math.PI * cycle)) / 2 * 100;
        return cycle <= 0.5 ? lit : -lit;
    }

    /** 0 new moon, 1 waxing crescent, 2 first quarter, 3 waxing gibbous, 4 full moon, then waning to 7. */
    public int getPhaseIndex() {
        return (int) Math.floor(cycle * 8 + 0.5) % 8;
    }
}
