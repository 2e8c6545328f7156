/*
 * Resolves the app Locale from the stored prefLanguage index into the entriesLanguage string
 * array, caching the chosen code in language. init must run before getInstance, which otherwise
 * returns null; PrefsManager must also be initialized, or getLocale lands in its catch and returns
 * English.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

public class LocaleHelper {

  private static LocaleHelper instance;

  private Context context;

  private String language;

  public LocaleHelper(Context context) {
    this.context = context;
  }

  public static LocaleHelper getInstance() {
    return instance;
  }

  public static void init(Context context) {

    if (instance == null) {
      instance = new LocaleHelper(context);
    }

  }

  public String getLanguage() {
    return language;
  }

  public Locale getLocale() {
    try {

      String code = PrefsManager.getInstance().getString("prefLanguage", "0");
      String country = null, lang = null;
      // A non-numeric stored value throws here and is caught below, yielding English.
      int i = Integer.parseInt(code);

      String[] languages = context.getResources().getStringArray(R.array.entriesLanguage);

      // index 0 follows the system locale, picking the closest supported language
      if (i == 0) {
        String tempLanguage = WeatherApplication.locale.getLanguage();
        try {
          country = WeatherApplication.locale.getISO3Country();
        } catch (Exception ignored) {

        }
        // A language cached by an earlier call is reused; clearLanguage forces a fresh match
        // against the system locale.
        if (TextUtils.isEmpty(language)) {
          boolean found = false;
          languages = context.getResources().getStringArray(R.array.entriesLanguage);
          // Starts at 1 because index 0 is the follow-system entry. A candidate matches when its
          // language equals the system one and it names either no country or the same ISO3
          // country, e.g. a system es_MX matches "es" or "es-MX" but not "es-ES".
          for (int k = 1; k < languages.length; k++) {
            lang = languages[k];
            Locale locale = parseLocale(lang);
            String lang1 = locale.getLanguage();
            String country1 = null;
            try {
              country1 = locale.getISO3Country();
            } catch (Exception ignored) {
            }
            if (lang1.equals(tempLanguage) && (TextUtils.isEmpty(country1) || country1.equals(country))) {
              found = true;
              break;
            }
          }
          if (!found) {
            // With no match, the first real entry is used.
            lang = languages[1];
          }
        } else {
          lang = language;
        }

      } else {
        // An index past the end of the array throws and is caught, yielding English.
        lang = languages[i];
      }

      if (TextUtils.isEmpty(lang)) {
        lang = "en";
      }
      setLanguage(lang);
      return parseLocale(lang);
    } catch (Exception e) {
      return new Locale("en");
    }
  }

  public Locale parseLocale(String lang) {
    String[] arr = null;
    // Only the first two dash-separated parts are used, e.g. "pt-BR" gives language pt and country
    // BR.
    if (lang.contains("-")) {
      arr = lang.split("-");
    }
    if (arr == null) {
      return new Locale(lang);
    } else {
      return new Locale(arr[0], arr[1]);
    }
  }

  public void clearLanguage() {
    language = null;

  }

  public void setLanguage(String language) {
    this.language = language;
  }
}
