/*
 * Builds the hourly detail list: a flat sequence of hourly entries with a header item before the
 * first entry of each day and, when PurchaseManager reports no purchase, one ad item at index 5.
 * getItemViewType maps headers to 1, ads to 2 and entries to 0, and onCreateViewHolder picks the
 * holder from those same numbers. Day labels are computed once in the constructor against the
 * location's time zone. Each entry row then shows time, temperatures, icon and color, summary,
 * precipitation, wind, UV and cloud cover, hiding parts whose values are NaN.
 */
package mobi.meldalio.sunrise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.format.DateFormats;
import app.format.WeatherUnits;

import app.manager.WeatherFormatter;

import model.ForecastEntry;

import app.util.WeatherUtils;

import app.weather.ProviderType;
import app.weather.WeatherIcons;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import offline.PurchaseManager;

public class HourlyDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;

    private ArrayList<ForecastEntry> items;

    /**
     * Zone id used both for the day labels and for each row's time text.
     */
    private String timeZone;
    /**
     * Calendar in the location's time zone, reused for day comparisons.
     */
    private Calendar calendar;

    /**
     * Day of month of the current date in the location's time zone.
     */
    private int dayOfMonth;

    public HourlyDetailAdapter(Context context, ProviderType providerType, ArrayList<ForecastEntry> items, String timeZone) {
        this.context = context;
        this.timeZone = timeZone;
        calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        // Today's day of month is read once here, so labels keep the date from when the adapter
        // was created.
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Runs last because buildItems depends on timeZone, calendar and dayOfMonth being set.
        this.items = buildItems(items);
    }

    /**
     * Sets a day label on each passed entry, changing the caller's objects, and returns a new
     * list. Example: entries at 22:00 and 23:00 today and 00:00 tomorrow give [header today,
     * 22:00, 23:00, header tomorrow, 00:00].
     */
    private ArrayList<ForecastEntry> buildItems(ArrayList<ForecastEntry> items) {
        ArrayList<ForecastEntry> hourlyForecastItems = new ArrayList<>();
        String today = context.getString(R.string.today);
        String tomorrow = context.getString(R.string.tomorrow);
        Set<String> dates = new HashSet<>();

        for (int i = 0; i < items.size(); i++) {
            ForecastEntry entry = items.get(i);
            // The today check runs first, so isTomorrow is only asked about hours that are not
            // today.
            if (DateFormats.isSameDay(timeZone, entry.getTime())) {
                entry.setDayLabel(today);
            } else if (isTomorrow(entry.getTime())) {
                entry.setDayLabel(tomorrow);
            } else {
                entry.setDayLabel(DateFormats.formatLongDate(entry.getTime(), timeZone, WeatherApplication.locale));
            }
            // Headers are keyed by label text, so a label seen again further down gets no second
            // header.
            if (!dates.contains(entry.getDayLabel())) {
                dates.add(entry.getDayLabel());
                ForecastEntry newItem = new ForecastEntry();
                newItem.setDayLabel(entry.getDayLabel());
                newItem.setItemType(ForecastEntry.ItemType.HEADER);
                hourlyForecastItems.add(newItem);
            }
            hourlyForecastItems.add(entry);
        }

        if (!PurchaseManager.isPurchased(context)) {
            // With more than five items the ad goes at index 5; for [header, e1 … e6] that is
            // between e4 and e5, shifting the rest by one. Five or fewer items get no ad.
            if (hourlyForecastItems.size() > 5) {
                ForecastEntry item = new ForecastEntry();
                item.setItemType(ForecastEntry.ItemType.ADS);
                hourlyForecastItems.add(5, item);
            }
        }

        return hourlyForecastItems;
    }

    /**
     * Returns whether the timestamp for the given hour is for tomorrow.
     */
    private boolean isTomorrow(long hourTimestamp) {
        // The shared calendar is moved here; dayOfMonth was read before any call, so it is
        // unaffected. Example: today is the 31st and the hour falls on the 1st, stepping back
        // gives 31, which equals dayOfMonth.
        calendar.setTimeInMillis(hourTimestamp);
        // Step back one day so that the comparison also works across month boundaries
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int previousDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth == previousDayOfMonth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers returned here must match those tested in onCreateViewHolder.
        ForecastEntry item = items.get(position);
        ForecastEntry.ItemType itemType = item.getItemType();
        if (itemType == ForecastEntry.ItemType.HEADER) {
            return 1;
        }
        if (itemType == ForecastEntry.ItemType.ADS) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 2 gives the ad row, 1 the day header and anything else an hourly entry row, matching
        // getItemViewType.
        if (viewType == 2) {
            return new AdsHolder(context, LayoutInflater.from(context).inflate(R.layout.weather_ads_widget, parent, false));
        }
        if (viewType == 1) {
            return new HourlyDetailHeaderHolder(context, LayoutInflater.from(context).inflate(R.layout.hourly_detail_header_item, parent, false));
        }
        return new HourlyDetailHolder(context, LayoutInflater.from(context).inflate(R.layout.hourly_detail_item, parent, false));
    }

    /**
     * Shows only the day label; taps do nothing.
     */
    class HourlyDetailHeaderHolder extends BaseViewHolder<ForecastEntry> {

        @BindView(R.id.tvTitle)
        TextView mTvTitle;

        public HourlyDetailHeaderHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void onItemClick(View view, int position) {

        }

        @Override
        public void bind(ForecastEntry entry) {
            mTvTitle.setText(entry.getDayLabel());
        }
    }

    public class HourlyDetailHolder extends BaseViewHolder<ForecastEntry> {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTemp)
        TextView tvTemp;
        @BindView(R.id.tvFeelsLike)
        TextView tvFeesLike;
        @BindView(R.id.ivIcon)
        ImageView mIvWeatherIcon;
        @BindView(R.id.tvPop)
        TextView tvPop;
        @BindView(R.id.tvSummary)
        TextView tvSummary;
        @BindView(R.id.tvWindTitle)
        TextView tvWindTitle;
        @BindView(R.id.tvWind)
        TextView tvWind;
        @BindView(R.id.tvWindBearing)
        TextView tvWindBearing;
        @BindView(R.id.tvUV)
        TextView tvUV;
        @BindView(R.id.tvPrecipIntensityCloud)
        TextView tvPrecipIntensityCloud;
        @BindView(R.id.viewWind)
        View mViewWind;
        @BindView(R.id.viewWeather)
        ImageView mIvWeather;

        public HourlyDetailHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void onItemClick(View view, int position) {

        }

        @Override
        public void bind(ForecastEntry entry) {
            // The row time is formatted in the adapter's location zone.
            String title = DateFormats.formatShortTime(entry.getTime(), timeZone, WeatherApplication.locale);
            tvTitle.setText(title);
            tvTemp.setText(WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature()));
            tvFeesLike.setText(WeatherFormatter.getInstance().getFeelsLikeText(HourlyDetailAdapter.this.context, entry));

            mIvWeatherIcon.setImageResource(WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
            // The first of the icon's colors fills the background of the weather image.
            int color = WeatherUtils.getIconColors(WeatherIcons.passThrough(entry.getIcon()))[0];
            mIvWeather.setBackgroundColor(color);

            String summary = WeatherUnits.capitalize(entry.getSummary());
            tvSummary.setText(summary);
            // precipText is kept for the cloud step at the end, which joins clouds onto the same
            // line. Example: a rain amount and 40% cover give "<rain label>: <amount> • <clouds
            // label>: 40%".
            String precipText = "";
            // Chance and amounts appear only for precipitation icons; other icons hide both views
            // here.
            if (WeatherFormatter.getInstance().isPrecipitationIcon(entry.getIcon())) {
                tvPop.setVisibility(View.VISIBLE);
                tvPop.setText(WeatherFormatter.getInstance().getPrecipitationChanceText(entry.getPrecipProbability()));

                // NaN or zero amounts add nothing.
                if (!Double.isNaN(entry.getRainAmount()) && entry.getRainAmount() > 0) {
                    String rainText = context.getString(R.string.rain) + ": ";
                    rainText += WeatherFormatter.getInstance().getPrecipitationText(entry.getRainAmount());
                    precipText = rainText;
                }
                if (!Double.isNaN(entry.getSnowAmount()) && entry.getSnowAmount() > 0) {
                    // The separator goes in only when rain text came first.
                    if (!TextUtils.isEmpty(precipText)) {
                        precipText = precipText + " • ";
                    }
                    String snowText = context.getString(R.string.snow) + ": ";
                    snowText += WeatherFormatter.getInstance().getPrecipitationText(entry.getSnowAmount());
                    precipText = precipText + snowText;
                }
                if (!TextUtils.isEmpty(precipText)) {
                    tvPrecipIntensityCloud.setText(precipText);
                    tvPrecipIntensityCloud.setVisibility(View.VISIBLE);
                } else {
                    // May be shown again by the cloud step below.
                    tvPrecipIntensityCloud.setVisibility(View.GONE);
                }
            } else {
                tvPrecipIntensityCloud.setVisibility(View.GONE);
                tvPop.setVisibility(View.GONE);
            }

            String windTitle = context.getString(R.string.wind) + ": ";
            tvWindTitle.setText(windTitle);
            double windSpeed = entry.getWindSpeed();

            if (!Double.isNaN(windSpeed)) {
                mViewWind.setVisibility(View.VISIBLE);
                WeatherUnits.msToKmh(windSpeed);
                tvWind.setText(WeatherFormatter.getInstance().getWindSpeedText(windSpeed));
                String windText = "";
                // && binds tighter than ||: a direction is shown when the bearing is a number
                // above zero or a direction string exists, so bearing 0 with no string shows none.
                if (!Double.isNaN(entry.getWindBearing()) && entry.getWindBearing() > 0 || !TextUtils.isEmpty(entry.getWindDir())) {
                    if (!Double.isNaN(entry.getWindSpeed())) {
                        windText += " • ";
                    }
                    windText += WeatherFormatter.getInstance().getWindDirectionText(context, entry);
                }
                if (!TextUtils.isEmpty(windText)) {
                    tvWindBearing.setText(windText);
                    tvWindBearing.setVisibility(View.VISIBLE);
                } else {
                    tvWindBearing.setVisibility(View.GONE);
                }
            } else {
                mViewWind.setVisibility(View.GONE);
            }

            double uvIndex = entry.getUvIndex();
            // UV shows only for a numeric index.
            if (!Double.isNaN(uvIndex)) {
                tvUV.setText("UV: " + WeatherFormatter.getInstance().getUvIndexText(context, entry.getUvIndex()));
                tvUV.setVisibility(View.VISIBLE);
            } else {
                tvUV.setVisibility(View.GONE);
            }

            // Cloud cover above 0 makes the shared line visible even for non-precipitation icons
            // and replaces its text; the cast truncates, so 37.8 shows as 37%. NaN or 0 leaves the
            // line as the precipitation step set it.
            if (!Double.isNaN(entry.getCloudCover())) {
                if (entry.getCloudCover() > 0) {
                    tvPrecipIntensityCloud.setVisibility(View.VISIBLE);
                    String cloudText = HourlyDetailAdapter.this.context.getString(R.string.clouds) + ": ";
                    cloudText += ((int) entry.getCloudCover()) + "%";
                    if (!TextUtils.isEmpty(precipText)) {
                        tvPrecipIntensityCloud.setText(precipText + " • " + cloudText);
                    } else {
                        tvPrecipIntensityCloud.setText(cloudText);
                    }
                }

            }
        }
    }

}
