package app.platform;

import app.strategy.Strategy;

/**
 * The strategy ApiLevelGate selects on API 34 and later, or when the level is unknown.
 */
public class Android34Strategy extends Strategy {
}
