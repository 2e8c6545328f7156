/*
 * Static helpers that map weather condition keys to dynamic-theme drawer types, icon color arrays
 * and sky background drawables, alongside dp conversion, a launcher lookup, SDK version checks and
 * a battery-optimization prompt. The three mappers share one shape: null or empty input returns a
 * default, literal keys are matched by the switch, and the default branch compares against a few
 * externally defined keys before a final fallback. The OK button of showIgnoreBatteryDialog calls
 * requestIgnoreBatteryOptimization, which opens the system request only when the app is not
 * already exempt.
 */
package app.util;

import a1.KIhZ.vOIeOPLbeKDAQ;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import m3.mz.NcRnb;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherTheme;
import mobi.meldalio.sunrise.widget.chart.omus.iqihHsabcJOYdL;

import u4.BdVV.YsuGMau;

import u8.Fo.cMeVjUbvM;

public class WeatherUtils {

  /**
   * Scales by the display density without rounding, e.g. 8dp at a density of 2.0 gives 16.0 px.
   */
  public static float dpToPx(Context context, float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * Night keys end in "-night" and map to the _N types; hail maps to the HAZE types and tornado to
   * the UNKNOWN types.
   */
  public static DynamicWeatherTheme.DrawerType toDynamicWeatherCondition(String condition) {

    if (TextUtils.isEmpty(condition)) {
      return DynamicWeatherTheme.DrawerType.DEFAULT;
    }

    switch (condition) {
      case "clear-night":
        return DynamicWeatherTheme.DrawerType.CLEAR_N;
      case "rain":
        return DynamicWeatherTheme.DrawerType.RAIN_D;
      case "rain-night":
        return DynamicWeatherTheme.DrawerType.RAIN_N;
      case "snow-night":
        return DynamicWeatherTheme.DrawerType.SNOW_N;
      case "sleet":
        return DynamicWeatherTheme.DrawerType.RAIN_SNOW_D;
      case "sleet-night":
        return DynamicWeatherTheme.DrawerType.RAIN_SNOW_N;
      case "wind":
        return DynamicWeatherTheme.DrawerType.WIND_D;
      case "wind-night":
        return DynamicWeatherTheme.DrawerType.WIND_N;
      case "fog":
        return DynamicWeatherTheme.DrawerType.FOG_D;
      case "fog-night":
        return DynamicWeatherTheme.DrawerType.FOG_N;
      case "cloudy":
        return DynamicWeatherTheme.DrawerType.CLOUDY_D;
      case "cloudy-night":
        return DynamicWeatherTheme.DrawerType.CLOUDY_N;
      case "partly-cloudy-day":
        return DynamicWeatherTheme.DrawerType.PARTLY_CLOUDY_D;
      case "partly-cloudy-night":
        return DynamicWeatherTheme.DrawerType.PARTLY_CLOUDY_N;
      case "hail":
        return DynamicWeatherTheme.DrawerType.HAZE_D;
      case "hail-night":
        return DynamicWeatherTheme.DrawerType.HAZE_N;
      case "thunderstorm":
        return DynamicWeatherTheme.DrawerType.THUNDERSTORM_D;
      case "thunderstorm-night":
        return DynamicWeatherTheme.DrawerType.THUNDERSTORM_N;
      case "tornado":
        return DynamicWeatherTheme.DrawerType.UNKNOWN_D;
      case "tornado-night":
        return DynamicWeatherTheme.DrawerType.UNKNOWN_N;
      default:
        // these keys are not compile-time constants, so they cannot be case labels
        if (condition.equals(NcRnb.fOwYe)) {
          return DynamicWeatherTheme.DrawerType.CLEAR_D;
        }
        if (condition.equals(KLlbJdvqkczvEl.VzEPRVXaRczFzSZ)) {
          return DynamicWeatherTheme.DrawerType.SNOW_D;
        }
        // Any key left unmatched, daytime ones included, ends up with the night unknown type.
        return DynamicWeatherTheme.DrawerType.UNKNOWN_N;


    }
  }

  /**
   * The negative button exists only when a listener is given, so a null listener leaves OK as the
   * only button; OK calls requestIgnoreBatteryOptimization with the same activity.
   */
  public static void showIgnoreBatteryDialog(Activity activity, DialogInterface.OnClickListener onClickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setMessage(R.string.ignore_battery_mgs)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            requestIgnoreBatteryOptimization(activity);
          }
        });

    if (onClickListener != null) {
      builder.setNegativeButton(android.R.string.cancel, onClickListener);
    }
    builder.show();
  }

  /**
   * Asks the package manager which activity handles the HOME intent; if it resolves nothing, the
   * null dereference is caught and an empty string is returned.
   */
  public static String getLauncherPackage(Context context) {
    try {

      final Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      final ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
      return res.activityInfo.packageName;
    } catch (Exception ignored) {
    }
    return "";
  }

  /**
   * Several keys share one array: tornado and sleet use RAIN_D and their night forms RAIN_N.
   * Unlike toDynamicWeatherCondition, an unmatched key here falls back to CLEAR_D rather than an
   * unknown type.
   */
  public static int[] getIconColors(String s) {
    if (TextUtils.isEmpty(s)) {
      return DynamicWeatherTheme.WeatherIconColors.DEFAULT;
    }

    switch (s) {
      case "tornado-night":
      case "sleet-night":
        return DynamicWeatherTheme.WeatherIconColors.RAIN_N;
      case "clear-day":
        return DynamicWeatherTheme.WeatherIconColors.CLEAR_D;
      case "clear-night":
        return DynamicWeatherTheme.WeatherIconColors.CLEAR_N;
      case "fog":
        return DynamicWeatherTheme.WeatherIconColors.FOG_D;
      case "fog-night":
        return DynamicWeatherTheme.WeatherIconColors.FOG_N;
      case "hail":
        return DynamicWeatherTheme.WeatherIconColors.HAZE_D;
      case "hail-night":
        return DynamicWeatherTheme.WeatherIconColors.HAZE_N;
      case "cloudy":
        return DynamicWeatherTheme.WeatherIconColors.CLOUDY_D;
      case "cloudy-night":
        return DynamicWeatherTheme.WeatherIconColors.CLOUDY_N;
      case "partly-cloudy-day":
        return DynamicWeatherTheme.WeatherIconColors.PARTLY_CLOUDY_D;
      case "partly-cloudy-night":
        return DynamicWeatherTheme.WeatherIconColors.PARTLY_CLOUDY_N;
      case "tornado":
      case "sleet":
        return DynamicWeatherTheme.WeatherIconColors.RAIN_D;
      case "snow":
        return DynamicWeatherTheme.WeatherIconColors.SNOW_D;
      case "snow-night":
        return DynamicWeatherTheme.WeatherIconColors.SNOW_N;
      case "thunderstorm":
        return DynamicWeatherTheme.WeatherIconColors.THUNDERSTORM_D;
      case "thunderstorm-night":
        return DynamicWeatherTheme.WeatherIconColors.THUNDERSTORM_N;
      case "wind-night":
        return DynamicWeatherTheme.WeatherIconColors.WIND_N;
      default:
        // these keys are not compile-time constants, so they cannot be case labels
        if (s.equals(cMeVjUbvM.pllgURaRnqkV)) {
          return DynamicWeatherTheme.WeatherIconColors.RAIN_N;
        }
        if (s.equals(YsuGMau.mNfpRAPbZ)) {
          return DynamicWeatherTheme.WeatherIconColors.RAIN_D;
        }
        if (s.equals(vOIeOPLbeKDAQ.SWcmUQvqbpv)) {
          return DynamicWeatherTheme.WeatherIconColors.WIND_D;
        }
        return DynamicWeatherTheme.WeatherIconColors.CLEAR_D;

    }

  }

  /**
   * Returns a drawable resource id; null or empty input gives sky_bg_default, while any unmatched
   * key gives sky_bg_clear_d, so the id alone cannot tell an unknown key from a clear one.
   */
  public static int getSkyBackgroundRes(String s) {
    if (TextUtils.isEmpty(s)) {
      return R.drawable.sky_bg_default;
    }

    switch (s) {
      case "rain-night":
      case "tornado-night":
      case "sleet-night":
        return R.drawable.sky_bg_rain_n;
      case "clear-night":
        return R.drawable.sky_bg_clear_n;
      case "fog":
        return R.drawable.sky_bg_fog_d;
      case "fog-night":
        return R.drawable.sky_bg_fog_n;
      case "hail":
        return R.drawable.sky_bg_haze_d;
      case "hail-night":
        return R.drawable.sky_bg_haze_n;
      case "cloudy":
        return R.drawable.sky_bg_cloudy_d;
      case "cloudy-night":
        return R.drawable.sky_bg_cloudy_n;
      case "partly-cloudy-day":
        return R.drawable.sky_bg_partly_cloudy_d;
      case "partly-cloudy-night":
        return R.drawable.sky_bg_partly_cloudy_n;
      case "tornado":
      case "sleet":
        return R.drawable.sky_bg_rain_d;
      case "snow":
        return R.drawable.sky_bg_snow_d;
      case "snow-night":
        return R.drawable.sky_bg_snow_n;
      case "thunderstorm":
        return R.drawable.sky_bg_thunderstorm_d;
      case "thunderstorm-night":
        return R.drawable.sky_bg_thunderstorm_n;
      case "wind":
        return R.drawable.sky_bg_wind_d;
      case "wind-night":
        return R.drawable.sky_bg_wind_n;
      default:
        // this key is not a compile-time constant, so it cannot be a case label
        if (s.equals(iqihHsabcJOYdL.vMqgfpKCWp)) {
          return R.drawable.sky_bg_rain_d;
        }
        return R.drawable.sky_bg_clear_d;

    }

  }

  /**
   * Each of these checks compares the running SDK_INT with a platform constant; O_MR1 is API 27
   * and S_V2 is API 32.
   */
  public static boolean isAndroidOreoMr1OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
  }

  public static boolean isAndroid9OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }

  public static boolean isAndroid10OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }

  public static boolean isAndroid11OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  public static boolean isAndroid12OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
  }

  public static boolean isAndroid12LOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
  }

  /**
   * Before API 23 the platform has no battery-optimization exemption to check, so the app is
   * reported as exempt.
   */
  public static boolean isIgnoringBatteryOptimizations(Context context) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    String name = context.getPackageName();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return pm.isIgnoringBatteryOptimizations(name);
    } else {
      return true;
    }
  }

  /**
   * Does nothing below API 23 or when the app is already exempt. Otherwise it opens the system
   * prompt for this package, with request code 105 coming back through the activity's
   * onActivityResult; a failure to start it, such as no activity handling the action, is printed
   * and swallowed.
   */
  public static void requestIgnoreBatteryOptimization(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Intent intent = new Intent();
      String name = activity.getPackageName();
      PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
      if (!pm.isIgnoringBatteryOptimizations(name)) {
        try {
          intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
          // The package: URI with this app's own package name tells the system prompt which app to
          // exempt.
          intent.setData(Uri.parse("package:" + name));
          activity.startActivityForResult(intent, 105);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
