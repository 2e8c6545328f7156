/*
 * Lazily creates and returns one shared WunderProvider through getInstance3, and otherwise
 * inherits WeatherComProvider.
 */
package app.weather2;

public class WeatherProviderHolder extends WeatherComProvider {
    private static WunderProvider instance3;

    public static WunderProvider getInstance3() {
        if (instance3 == null) {
            instance3 = new WunderProvider();
        }
        return instance3;
    }

}
