package app.strings.conditions;

/**
 * Condition (icon) names used by the icon mapping of the providers.
 */
public class ConditionNames {
    public static String CLEAR_NIGHT = "clear-night";
    /**
     * Has no night form, so it is returned unchanged by day and by night.
     */
    public static String passThroughCondition = "wind";
}
