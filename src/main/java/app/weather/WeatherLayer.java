package app.weather;

/**
 * Declaration order fixes ordinal(), so reordering changes any stored ordinals.
 */
public enum WeatherLayer {

    /**
     * Radar layer.
     */
    RADAR,

    /**
     * Temperatures layer.
     */
    TEMPERATURES,

    /**
     * Cloud layer.
     */
    CLOUD,

    WIND;

}
