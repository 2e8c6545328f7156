/*
 * Configures a home-screen widget using the cities list. Picking a city through finishWithResult
 * stores that place for the widget id from the launch intent, returns RESULT_OK and refreshes the
 * widgets. If battery optimizations still apply, a dialog comes first, and the save then runs from
 * its button or from the request-105 result. Leaving without saving deletes the widget id in
 * onDestroy. A tips panel offers the background location permission when it is missing.
 */
package mobi.meldalio.sunrise.activity;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.broadcast.BaseWidgetProvider;
import app.manager.LocationHelper;
import app.manager.WidgetUpdater;
import model.Location2;
import app.util.WeatherUtils;

import mobi.meldalio.sunrise.R;

public class WidgetConfigureActivity extends CitiesActivity {

    @BindView(R.id.tvLocationPermission)
    TextView mTvLocationPermission;
    @BindView(R.id.tvTurnOnLocation)
    TextView mTvTurnOnLocation;
    @BindView(R.id.viewTips)
    View mViewTips;
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Set only by saveWidgetPlace, and onDestroy checks it to decide whether to delete the widget
     * id.
     */
    private boolean mConfigured = false;
    private Location2 mLocation;

    private void saveWidgetPlace(String placeId) {
        // Set before finish so that the destroy that follows keeps the widget instead of deleting
        // it.
        mConfigured = true;
        BaseWidgetProvider.savePlaceId(mAppWidgetId, placeId);
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, result);
        finish();
        // finish only schedules the close, so this update still runs.
        WidgetUpdater.updateWidgetsForAction(activity, placeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            // Any result for 105, whatever its code, saves the place last passed to
            // finishWithResult.
            saveWidgetPlace(mLocation.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Without a widget id there is nothing to configure, so the screen closes, and an invalid
        // id closes it the same way. onDestroy still calls deleteWidgetId then, with
        // INVALID_APPWIDGET_ID when the extra was missing.
        if (i == null || !i.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            finish();
            return;
        }
        mAppWidgetId = i.getExtras()
                .getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        if (!LocationHelper.isBackgroundLocationGranted()) {
            mViewTips.setVisibility(View.VISIBLE);
            // The permission text embeds the lowercased word for widget.
            mTvLocationPermission.setText(getString(R.string.location_permission_3, getString(R.string.widget).toLowerCase()));
            SpannableString span = new SpannableString(getString(R.string.grant_permissions));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            span.setSpan(underlineSpan, 0, span.length(), 0);
            mTvTurnOnLocation.setText(span);
            mTvTurnOnLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationHelper.requestBackgroundLocationPermission(WidgetConfigureActivity.this, null, null);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (!mConfigured) {
            BaseWidgetProvider.deleteWidgetId(activity, mAppWidgetId);
        }
        super.onDestroy();
    }

    @Override
    public void finishWithResult(final Location2 location) {
        // Kept so that the request-105 result can save the same place later.
        mLocation = location;
        if (!WeatherUtils.isIgnoringBatteryOptimizations(this)) {
                WeatherUtils.showIgnoreBatteryDialog(this ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveWidgetPlace(location.getId());
                    }
                });
        } else {
            saveWidgetPlace(location.getId());
        }
    }
}
