/*
 * Fills a details panel from the current conditions of a weather result. It sets the clock and
 * date in the location's time zone and shows feels-like, humidity, visibility, pressure, dew point
 * and UV index, plus a summary built from today's or tomorrow's daily entry. When the current
 * entry has no UV index, the index is fetched asynchronously. A per-call token in mUvRequest
 * ensures that only the latest call's answer is shown. Tapping the summary opens the daily screen
 * for the same data.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import app.format.DateFormats;
import app.manager.WeatherFormatter;
import model.DailyForecast;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;
import uv.UvIndexCallbacks;
import uv.UvIndexProvider;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.DailyActivity;

public class DetailsView extends BaseView {

    @BindView(R.id.tvFeelsLike)
    TextView mTvFeelsLike;
    @BindView(R.id.tvUvIndex)
    TextView mTvUvIndex;
    @BindView(R.id.tvHumidity)
    TextView mTvHumidity;
    @BindView(R.id.tvDewPoint)
    TextView mTvDewPoint;
    @BindView(R.id.tvVisibility)
    TextView mTvVisibility;
    @BindView(R.id.tvPressure)
    TextView mTvPressure;
    @BindView(R.id.tvSummary)
    TextView mTvSummary;
    @BindView(R.id.tvDate)
    TextView mTvDate;
    @BindView(R.id.tvTextClock)
    TextClock mTvTextClock;

    /**
     * Identity token of the most recent setData call. Callbacks compare against it and drop
     * results that belong to an earlier call.
     */
    private Object mUvRequest;

    public DetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getGroupTitle() {
        return resources.getString(R.string.details);
    }

    public void setData(final Location2 location, final WeatherResult weatherResult) {
        mTvTextClock.setTimeZone(location.getTimeZone());
        mTvTextClock.setVisibility(VISIBLE);
        // The date is taken from the device clock at the moment of the call, formatted in the
        // location's zone. It does not update afterwards.
        mTvDate.setText(DateFormats.formatShortDate(System.currentTimeMillis(), location.getTimeZone(), WeatherApplication.locale));

        ForecastEntry current = weatherResult.getCurrent().getData();
        ForecastEntry day = null;
        ForecastEntry nextDay = null;

        // Only the first entry that matches either today or tomorrow is used
        DailyForecast forecast = weatherResult.getDaily();
        // At least two daily entries are needed. The loop stops at the first entry that is either
        // today or tomorrow, so at most one of day and nextDay is set, and both stay null when
        // nothing matches.
        if (forecast != null && forecast.getData().size() > 1) {
            for (ForecastEntry entry : forecast.getData()) {
                long timestamp = entry.getTime();
                // Match day
                if (DateFormats.isSameDay(location.getTimeZone(), timestamp)) {
                    day = entry;
                    break;
                }
                // Match tomorrow
                if (DateFormats.isDayAfter(location.getTimeZone(), timestamp)) {
                    nextDay = entry;
                    break;
                }
            }
        }

        // The feels-like value is shown as a bare converted number, with no unit.
        mTvFeelsLike.setText("" + WeatherFormatter.getInstance().getTemperatureValue(current.getApparentTemperature()));
        mTvHumidity.setText(WeatherFormatter.getInstance().getHumidityText(current));
        mTvVisibility.setText(WeatherFormatter.getInstance().getDistanceText(current.getVisibility()));
        mTvPressure.setText(WeatherFormatter.getInstance().getPressureText(current.getPressure()));
        if (Double.isNaN(current.getDewPoint())) {
            mTvDewPoint.setText("N/A");
        } else {
            mTvDewPoint.setText(WeatherFormatter.getInstance().getTemperatureText(current.getDewPoint()));
        }
        final Object uvRequest = new Object();
        mUvRequest = uvRequest;
        if (Double.isNaN(current.getUvIndex())) {
            // Fetch the UV index separately when the forecast has none
            mTvUvIndex.setText("N/A");
            // The label reads N/A until the fetch answers; an empty onFailure leaves it that way.
            UvIndexProvider.getInstance().fetchUvIndex(location, new UvIndexCallbacks.Listener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onUvIndex(double uvi) {
                    // A later setData has replaced the token, so this answer belongs to an older
                    // call and is ignored.
                    if (mUvRequest != uvRequest) {
                        return;
                    }
                    if (Double.isNaN(uvi)) {
                        mTvUvIndex.setText("N/A");
                    } else {
                        mTvUvIndex.setText(WeatherFormatter.getInstance().getUvIndexText(context, uvi));
                    }
                }
            });
        } else {
            mTvUvIndex.setText(WeatherFormatter.getInstance().getUvIndexText(context, current.getUvIndex()));
        }


        String summary = WeatherFormatter.getInstance().getForecastTitle(context, location, day, nextDay, weatherResult.getProvider());
        // An empty summary leaves the previous text in place.
        if (!TextUtils.isEmpty(summary)) {
            mTvSummary.setText(summary);
        }
        mTvSummary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyActivity.launch(context, location, weatherResult);
            }
        });
    }
}
