/*
 * Both logging methods have empty bodies, so calls record nothing.
 */
package app.util;

public class Analytics {

  public static void logScreen(Class<?> screenClass, String screenName) {
  }

  public static void logEvent(String key, String value) {
  }

}
