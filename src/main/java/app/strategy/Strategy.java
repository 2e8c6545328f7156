package app.strategy;

/**
 * The platform strategy that ThrowableSupport.createStrategy picks for the running API level.
 * This is the default one; Android34Strategy is chosen from API 34.
 */
public class Strategy {
}
