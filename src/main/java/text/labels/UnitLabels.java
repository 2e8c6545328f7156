/*
 * Holds the lowercase kilometres-per-hour unit label as text.
 */
package text.labels;

/**
 * Unit labels.
 */
public class UnitLabels {
    public static String KPH = "kph";
}
