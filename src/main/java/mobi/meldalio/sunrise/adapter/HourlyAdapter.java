/*
 * Shows up to 24 hourly forecast rows for one location, copying the hourly entries from the
 * weather result when constructed. For each row the adapter first hands the location's time zone
 * to the holder, then bind fills temperature, icon, local time, precipitation chance, wind speed
 * and a wind arrow rotated to the bearing. A tap on any row opens HourlyActivity with the same
 * location and weather data.
 */
package mobi.meldalio.sunrise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.format.DateFormats;

import app.manager.WeatherFormatter;

import model.Location2;
import model.WeatherResult;
import model.ForecastEntry;

import app.weather.WeatherIcons;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.HourlyActivity;

public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyHolder> {

    private Context context;
    private ArrayList<ForecastEntry> items = new ArrayList<>();
    private WeatherResult weatherData;
    private Location2 settings;


    public HourlyAdapter(Context context, Location2 settings, WeatherResult weatherData) {
        this.context = context;
        this.weatherData = weatherData;
        this.settings = settings;
        // Entries are copied into items once, so later changes to the weather result's hourly list
        // do not reach this adapter.
        items.addAll(this.weatherData.getHourly().getData());
    }

    @Override
    public void onBindViewHolder(HourlyHolder holder, int position) {
        // Must come before bind, which reads getTimeZone for the time text; holders are recycled,
        // so the zone is set again on every bind.
        holder.setTimeZone(settings.getTimeZone());
        holder.bind(items.get(position));
    }

    @Override
    public HourlyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.weather_hourly_item_view, parent, false);
        return new HourlyHolder(context, view);
    }

    @Override
    public int getItemCount() {
        // Caps the row count: 48 entries give 24 rows, 10 entries give 10.
        return Math.min(24, items.size());
    }

    public class HourlyHolder extends BaseViewHolder<ForecastEntry> {

        @BindView(R.id.tvTemp)
        TextView tvTemp;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.ivWeatherIcon)
        ImageView ivWeatherIcon;
        @BindView(R.id.tvPop)
        TextView mTvPop;
        @BindView(R.id.tvWindSpeed)
        TextView mTvWindSpeed;
        @BindView(R.id.ivWind)
        ImageView mIvWind;

        private String timeZone;


        public HourlyHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void onItemClick(View view, int position) {
            // The clicked position is ignored; every row opens the same full hourly screen.
            HourlyActivity.start(context, settings, weatherData);
        }

        @Override
        public void bind(ForecastEntry entry) {
            tvTemp.setText(WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
            ivWeatherIcon.setImageResource(WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
            tvTime.setText(DateFormats.formatShortTime(entry.getTime(), getTimeZone(), WeatherApplication.locale));

            if (WeatherFormatter.getInstance().isPrecipitationLikely(entry.getPrecipProbability())) {
                mTvPop.setVisibility(View.VISIBLE);
                mTvPop.setText(WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));
            } else {
                // INVISIBLE rather than GONE keeps the view's space, so the row layout stays the
                // same whether or not a chance is shown.
                mTvPop.setVisibility(View.INVISIBLE);
            }

            double windSpeed = entry.getWindSpeed();
            if (!Double.isNaN(windSpeed)) {
                mTvWindSpeed.setText(WeatherFormatter.getInstance().getWindSpeedText(windSpeed));
                mTvWindSpeed.setVisibility(View.VISIBLE);
            } else {
                mTvWindSpeed.setVisibility(View.INVISIBLE);
            }

            double windBearing = entry.getWindBearing();
            // A NaN bearing falls back to degrees the formatter derives from the entry; if that is
            // NaN too the arrow is hidden, otherwise it is rotated by that many degrees.
            if (Double.isNaN(windBearing)) {
                windBearing = WeatherFormatter.windBearingToDegrees(entry);
            }
            if (!Double.isNaN(windBearing)) {
                mIvWind.setVisibility(View.VISIBLE);
                mIvWind.setRotation((float) windBearing);
            } else {
                mIvWind.setVisibility(View.INVISIBLE);
            }
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

    }
}
