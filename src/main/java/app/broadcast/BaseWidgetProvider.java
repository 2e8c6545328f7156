/*
 * Base for home-screen weather widget providers, where each widget id is mapped to a saved place
 * id in preferences. Updates, resizes and the handled refresh broadcasts all go through
 * refreshWidget, which resolves the place and enqueues a unique, network-constrained WorkManager
 * job when that place needs new data. A broadcast carrying weather, air-quality and place extras
 * skips that path and goes to updateWidget instead. updateWidget binds the click intents and then
 * measures the widget and draws it on a background thread. Subclasses supply the layout, the
 * provider class and the drawing.
 */
package app.broadcast;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import app.manager.AppSettings;
import app.manager.ContextHelper;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;

import app.util.Analytics;
import app.util.PrefsManager;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.strings.prefs.PrefKeyStrings;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.AlertActivity;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.worker.WorkerManager;

import app.strings.extras.ExtraKeyStrings;

import airquality.AirQualityInfo;

import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

   /**
    * Frees the id through an AppWidgetHost with host id 1. Any failure is swallowed so that
    * onDeleted still processes the remaining ids.
    */
   public static void deleteWidgetId(Context context, int widgetId) {
      try {
         (new AppWidgetHost(context, 1)).deleteAppWidgetId(widgetId);
      } catch (Exception e) {
      }

   }

   /**
    * Builds fresh RemoteViews, points the root at the app and both refresh views at a refresh
    * broadcast, then hands off to the drawing path. placeInfo must be non-null because
    * bindOpenAppIntent reads its id.
    */
   private void updateWidget(Context context, int widgetId, Location2 placeInfo, WeatherResult weatherInfo, AirQualityInfo aqiInfo) {
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      RemoteViews views = this.createRemoteViews(context);
      // bindOpenAppIntent already pushes the views to the host, so the refresh clicks set below
      // are not part of that first push.
      this.bindOpenAppIntent(context, placeInfo, appWidgetManager, widgetId, views, new int[]{R.id.rootView});
      Intent refreshIntent = new Intent(context, this.getProviderClass());
      refreshIntent.setAction("action.refresh.widget");
      // Request code 0 with an identical intent means every widget of this provider shares one
      // refresh PendingIntent. That intent carries no place id, so tapping refresh on any widget
      // refreshes all of them.
      PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, WeatherApplication.pendingIntentFlags);
      views.setOnClickPendingIntent(R.id.ivRefresh, refreshPendingIntent);
      views.setOnClickPendingIntent(R.id.viewRefresh, refreshPendingIntent);
      this.updateWidgetContent(context, weatherInfo, widgetId, appWidgetManager, placeInfo, views, aqiInfo);
   }


   /**
    * Renders the drawable stretched over a square ARGB_8888 bitmap that is size pixels on each
    * side. size must be positive, or Bitmap.createBitmap throws.
    */
   public static Bitmap createIconBitmap(Context context, int size, int drawableRes) {
      Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
   }

   /**
    * Returns an empty string, not null, when no place has been saved for the widget.
    */
   public static String getSavedPlaceId(int widgetId) {
      return PrefsManager.getInstance().getString("prefWidgetId_" + widgetId, "");
   }

   /**
    * Relative luminance runs from 0 to 1, so anything under the midpoint counts as dark; pure
    * black gives 0 and pure white gives 1.
    */
   private static boolean isDarkColor(int color) {
      return ColorUtils.calculateLuminance(color) < 0.5D;
   }

  /**
   * On Oreo MR1 and later it judges the primary color of the system wallpaper (flag 1); earlier
   * versions scan the wallpaper bitmap. Any failure, such as null colors or a drawable that is not
   * a BitmapDrawable, reports dark.
   */
  private static boolean isWallpaperDark(Context context) {
      try {
          WallpaperManager manager = WallpaperManager.getInstance(context);
          int colorValue;
          if (WeatherUtils.isAndroidOreoMr1OrLater()) {
              colorValue = manager.getWallpaperColors(1).getPrimaryColor().toArgb();
              return isDarkColor(colorValue);
          }

          Bitmap bitmap = ((BitmapDrawable) manager.getDrawable()).getBitmap();
          boolean dark = isBitmapDark(bitmap);
          return dark;
      } catch (Exception e) {
          return true;
      }
  }

   private void bindOpenAppIntent(Context context, Location2 placeInfo, AppWidgetManager appWidgetManager, int widgetId, RemoteViews views, int[] viewIds) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("extra_placeId", placeInfo.getId());
      intent.setFlags(872415232);
      // A unique action keeps each PendingIntent distinct
      intent.setAction(Long.toString(System.currentTimeMillis()));
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, WeatherApplication.pendingIntentFlags);
      for (int index = 0; index < viewIds.length; index++) {
         views.setOnClickPendingIntent(viewIds[index], pendingIntent);
      }
      // Pushes the views now, with only the open-app click bound at this point.
      appWidgetManager.updateAppWidget(widgetId, views);
   }

   public abstract RemoteViews createRemoteViews(Context context);

   /**
    * Called on a worker thread with width and height in pixels. These can be zero when the host
    * reports no size, or negative after launcher padding is subtracted from a small size.
    */
   public abstract void drawWidget(Context context, int widgetId, AppWidgetManager appWidgetManager, Location2 placeInfo, WeatherResult weatherInfo, RemoteViews views, AirQualityInfo aqiInfo, int width, int height);


   /**
    * Names the job from the provider class, widget id and place id. Under the KEEP policy, a
    * repeat request for the same name is dropped while the earlier job is unfinished. Failed runs
    * retry with exponential backoff starting at 20 seconds.
    */
   private void enqueueWeatherWork(Context context, int i, String suffix) {
      Analytics.logEvent("startWorkerGetWeatherInfo", "" + this.getClass().getName());

      // Build constraints
      androidx.work.Constraints constraints = (new androidx.work.Constraints.Builder())
              .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
              .build();

      // Build input data
      Data.Builder inputBuilder = new Data.Builder();
      inputBuilder.putInt("data_widget_id", i);
      inputBuilder.putString("data_place_id", suffix);
      inputBuilder.putInt("data_widget_type", this.getRequestFlags());
      inputBuilder.putString("data_class_name", this.getClass().getName());
      inputBuilder.putBoolean("data_is_aqi", this.isAqiEnabled());
      Data workData = inputBuilder.build();

      // Build work request
      androidx.work.OneTimeWorkRequest workRequest = new androidx.work.OneTimeWorkRequest.Builder(WorkerManager.class)
              .setConstraints(constraints)
              .setInputData(workData)
              .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 20L, TimeUnit.SECONDS)
              .build();

      // Enqueue unique work
      StringBuilder workName = new StringBuilder();
      workName.append(this.getClass().getName());
      workName.append("_");
      workName.append(i);
      workName.append("_");
      workName.append(suffix);

      WorkManager.getInstance(context).enqueueUniqueWork(
              workName.toString(),
              ExistingWorkPolicy.KEEP,
              workRequest
      );
   }

   /**
    * Sends an implicit broadcast with no target component, so it reaches every receiver matching
    * the action. When the place id is empty it is left out, and onReceive then refreshes every
    * widget, provided the action is one it handles.
    */
   public static void sendRefreshBroadcast(Context context, String action, String placeId) {
      Intent intent = new Intent();
      if (!TextUtils.isEmpty(placeId)) {
         intent.putExtra("extra_placeId", placeId);
      }
      intent.setAction(action);
      context.sendBroadcast(intent);
   }

   private void updateWidgetContent(Context context, WeatherResult weatherInfo, int widgetId, AppWidgetManager appWidgetManager, Location2 placeInfo, RemoteViews views, AirQualityInfo aqiInfo) {
      this.loadWidgetDataAndDraw(context, widgetId, appWidgetManager, placeInfo, weatherInfo, views, aqiInfo);
   }

   public static void removeSavedPlaceId(int widgetId) {
      String key = "prefWidgetId_" + widgetId;
      PrefsManager.getInstance().remove(key);
   }

   /**
    * Overwrites any place id previously saved for this widget.
    */
   public static void savePlaceId(int widgetId, String placeId) {
      String key = PrefKeyStrings.widgetKeyPrefix + widgetId;
      PrefsManager.getInstance().putString(key, placeId);
   }

   /**
    * Queries by the concrete provider class, so each subclass sees only its own widget instances.
    */
   public int[] getWidgetIds(Context context) {
      ComponentName componentName = new ComponentName(context, this.getProviderClass());
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      return appWidgetManager.getAppWidgetIds(componentName);
   }

   /**
    * Subclasses return true to ask the worker for air-quality data; the value travels to the
    * worker as data_is_aqi.
    */
   public boolean isAqiEnabled() {
      return false;
   }

   public abstract Class<?> getProviderClass();

   public Bitmap getRefreshIcon(Context context, int i) {
      return createIconBitmap(context, i, R.drawable.ic_refresh);
   }

   /**
    * Because a detection failure counts as dark, white text is the fallback.
    */
   public int getTextColor(Context context) {
      int colorRes;
      boolean wallpaperDark = isWallpaperDark(context);
      if (wallpaperDark) {
         colorRes = R.color.colorWhite;
      } else {
         colorRes = R.color.colorBlack;
      }

      return ContextCompat.getColor(context, colorRes);
   }

   /**
    * Starts from 7, drops to 5 (clearing the bit with value 2) when rain alerts are off, and sets
    * bit 8 when severe alerts are on. Example: rain off and severe on gives 5 | 8 = 13; both on
    * gives 15.
    */
   public int getRequestFlags() {
      int flags = 7;
      if (!AppSettings.getInstance().isRainAlertEnabled()) {
         flags = 5;
      }

      if (AppSettings.getInstance().isSevereAlertEnabled()) {
         flags = flags | 8;
      }

      return flags;
   }

   @Override
   public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
      super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);
      // Resizing reruns the refresh path rather than redrawing from data already held.
      this.refreshWidget(context, widgetId, appWidgetManager);
   }

   @Override
   public void onDeleted(Context context, int[] appWidgetIds) {
      super.onDeleted(context, appWidgetIds);

      // Drops each deleted widget's saved place mapping and releases its id with the host.
      for(int widgetId : appWidgetIds) {
         removeSavedPlaceId(widgetId);
         deleteWidgetId(context, widgetId);
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String extraName = ExtraKeyStrings.weatherInfoExtra;
      // Every exception inside is swallowed so a malformed broadcast cannot crash the receiver;
      // the drawing thread started later is outside this guard.
      try {
         super.onReceive(context, intent);
         Context appContext = ContextHelper.getAppContext(context);
         if (appContext == null) {
            appContext = context;
         }

         // A broadcast that carries weather data draws the widget directly
         if (intent.hasExtra(extraName)) {
            // A sender that omits the id yields -1, and updateWidget is still called with it.
            int widgetId = intent.getIntExtra("appWidgetId", -1);
            WeatherResult weatherInfo = intent.getParcelableExtra(extraName);
            AirQualityInfo aqiInfo = intent.getParcelableExtra("extra_aqi");
            Location2 placeInfo = intent.getParcelableExtra("extra_place_info");

            this.updateWidget(appContext, widgetId, placeInfo, weatherInfo, aqiInfo);
            return;
         }

         String action = intent.getAction();
         if (TextUtils.isEmpty(action)) {
            return;
         }

         String placeId = null;
         if (intent.hasExtra("extra_placeId")) {
            placeId = intent.getExtras().getString("extra_placeId");
         }

         // Only these four actions lead to a refresh, and any other non-empty action is ignored.
         // The refresh action also shows a short toast first.
         switch (action) {
            case "android.intent.action.WALLPAPER_CHANGED":
               break;
            case "action.refresh.widget":
               Toast.makeText(context, context.getString(R.string.refresh) + "...", Toast.LENGTH_SHORT).show();
               break;
            case "android.intent.action.DATE_CHANGED":
               break;
            case "android.appwidget.action.APPWIDGET_UPDATE":
               break;
            default:
               return;
         }
         // A null placeId refreshes every widget of this provider; otherwise only the widgets
         // saved with that place are refreshed.
         this.refreshWidgets(appContext, placeId);
      } catch (Exception e) {
      }
   }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      int count = appWidgetIds.length;

      for(int index = 0; index < count; ++index) {
         int id = appWidgetIds[index];
         refreshWidget(context, id, appWidgetManager);
      }

      // Each id is refreshed before the superclass handles the update.
      super.onUpdate(context, appWidgetManager, appWidgetIds);
   }

   public boolean isLandscape(Context context) {
      int orientation = context.getResources().getConfiguration().orientation;
      boolean landscape;
      // Any orientation other than landscape, including undefined, yields false.
      if (orientation == 2) {
         landscape = true;
      } else {
         landscape = false;
      }

      return landscape;
   }

   /**
    * Each call starts a new plain thread. weatherInfo must be non-null because its alerts are read
    * first.
    */
   public void loadWidgetDataAndDraw(final Context context, final int widgetId, final AppWidgetManager appWidgetManager, final Location2 placeInfo, final WeatherResult weatherInfo, final RemoteViews views, final AirQualityInfo aqi) {
      Runnable runnable = new Runnable() {
         public void run() {
            ArrayList<WeatherAlert> alerts = weatherInfo.getAlerts();
            Intent intent;
            PendingIntent pendingIntent;
            // A non-empty alert list makes tvAlert visible and opens AlertActivity with those
            // alerts when tapped; otherwise the banner is hidden.
            if (alerts != null && alerts.size() > 0) {
               views.setViewVisibility(R.id.tvAlert, 0);
               intent = new Intent(context, AlertActivity.class);
               intent.putExtra("extra_alerts", alerts);
               intent.putExtra("extra_placeinfo", placeInfo);
               intent.setFlags(872415232);
               intent.setAction(Long.toString(System.currentTimeMillis()));
               pendingIntent = PendingIntent.getActivity(context, 0, intent, WeatherApplication.pendingIntentFlags);
               views.setOnClickPendingIntent(R.id.tvAlert, pendingIntent);
            } else {
               views.setViewVisibility(R.id.tvAlert, 8);
            }

            Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            // Widget options give sizes in dp, and multiplying by density converts them to pixels.
            // Example: 110 dp at density 2.75 gives 302.5, which rounds to 303 px.
            int maxHeight = Math.round((float)options.getInt("appWidgetMaxHeight") * displayMetrics.density);
            int minHeight = Math.round((float)options.getInt("appWidgetMinHeight") * displayMetrics.density);
            int minWidth = Math.round((float)options.getInt("appWidgetMinWidth") * displayMetrics.density);
            int maxWidth = Math.round((float)options.getInt("appWidgetMaxWidth") * displayMetrics.density);

            // Portrait takes the narrowest width and the tallest height; landscape takes the
            // widest width and the shortest height.
            int width = minWidth;
            int height = maxHeight;
            if (BaseWidgetProvider.this.isLandscape(context)) {
               width = maxWidth;
               height = minHeight;
            }
            // A zero size is only logged, and drawing still proceeds with these values.
            if (width <= 0 || height <= 0) {
               Analytics.logEvent("widget with width/height = 0", "" + widgetId);
            }

            if (width > 0 && height > 0) {
               // Some Xiaomi launchers report sizes that include their own padding
               String launcherPkg = WeatherUtils.getLauncherPackage(context);
               if ("com.mi.android.globallauncher".equals(launcherPkg)) {
                  // Subtracts the padding from both sides of each dimension. Example: if dpToPx
                  // gives 60 px, a 400 px width becomes 280.
                  int padH = Math.round(WeatherUtils.dpToPx(context, 20.0F));
                  width -= padH * 2;
                  height -= padH * 2;
               } else if ("com.miui.home".equals(launcherPkg)) {
                  int padPx = Math.round(WeatherUtils.dpToPx(context, 16.0F));
                  try {
                     PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.miui.home", 0);
                     // Only versions older than this version code get the 16 dp trim, and a failed
                     // package lookup leaves the size untouched.
                     if (packageInfo.versionCode < 425013602) {
                        width -= padPx * 2;
                        height -= padPx * 2;
                     }
                  } catch (Exception ignored) {
                  }
               }
            }

            BaseWidgetProvider.this.drawWidget(context, widgetId, appWidgetManager, placeInfo, weatherInfo, views, aqi, width, height);
         }
      };

      (new Thread(runnable)).start();
   }

   /**
    * Counts pixels whose weighted brightness, 0.299R + 0.587G + 0.114B, is under 150 out of 255.
    * It reports dark once that count reaches 45% of width times height. Example: a 100 by 100
    * bitmap needs 4500 such pixels. Rows are read one at a time into a reused buffer.
    */
   private static boolean isBitmapDark(Bitmap bitmap) {
      int pixels = 0;
      boolean isDark = false;
      float tresHold = (float)(bitmap.getWidth() * bitmap.getHeight()) * 0.45F;
      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      int[] pixelArray = new int[w];

      for(int y = 0; y < h - 1; ++y) {
         bitmap.getPixels(pixelArray, 0, w, 0, y, w, 1);

         for(int x = 0; x < w; ++x) {
            int pixel = pixelArray[x];
            float lum = (float)Color.red(pixel) * 0.299F + 0.0F + (float)Color.green(pixel) * 0.587F + 0.0F + (float)Color.blue(pixel) * 0.114F + 0.0F;
            if (lum < 150.0F) {
               ++pixels;
            }
         }
      }

      if ((float)pixels >= tresHold) {
         isDark = true;
      }

      return isDark;
   }

   /**
    * A widget with no saved place is only logged. If the saved place is gone from the database,
    * the first place from PlaceManager is used instead and its id goes to the worker, but the
    * saved mapping is left unchanged. Work is enqueued only when the resolved place reports that
    * it needs an update.
    */
   public void refreshWidget(Context context, int i, AppWidgetManager appWidgetManager) {
      String placeId = getSavedPlaceId(i);
      if (TextUtils.isEmpty(placeId)) {
         Analytics.logEvent("placeId_NULL", "" + i);
      } else {
         WeatherDatabase database = WeatherDatabase.getInstance();
         Location2 placeInfo = database.getPlace(placeId);
         if (placeInfo == null) {
            Analytics.logEvent("updateWidget-placeInfo == null", placeId + ":" + i);
            ArrayList<Location2> places = PlaceManager.getInstance().getPlaces();
            if (places != null && places.size() > 0) {
               placeInfo = (Location2)places.get(0);
            }
         }

         if (placeInfo != null) {
            if (placeInfo.isUpdateNeeded()) {
               enqueueWeatherWork(context, i, placeInfo.getId());
               StringBuilder message = new StringBuilder();
               Class<?> providerClass = this.getProviderClass();
               Analytics.logEvent("startWorkerGetWeatherInfo", message.append("").append(providerClass.getName()).toString());
            }

         }
      }
   }

   /**
    * With a place id, each widget whose saved place matches it is updated on its own; without one,
    * all widgets of this provider are updated in a single call.
    */
   public void refreshWidgets(Context context, String newPlaceId) {
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      int[] widgetIds = this.getWidgetIds(context);
      if (!TextUtils.isEmpty(newPlaceId)) {
         for (int index = 0; index < widgetIds.length; ++index) {
            int id = widgetIds[index];
            if (newPlaceId.equals(getSavedPlaceId(id))) {
               this.onUpdate(context, appWidgetManager, new int[]{id});
            }
         }
      } else {
         this.onUpdate(context, appWidgetManager, widgetIds);
      }
   }
}
