/*
 * Builds and shows the daily forecast list. The constructor turns the provider's entries into
 * rows, and each row shows a weekday title, a max/min temperature and optional day and night
 * sections with a summary, icon, color and rain chance. How the labels are written depends on the
 * provider: one group gets a generated description as its day label, and another gets day/today
 * and night/tonight prefixes on its existing labels. Without a purchase an ad entry is inserted
 * into the list, and each position's view type picks between the ad holder and the forecast
 * holder.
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

import app.manager.WeatherFormatter;

import app.util.WeatherUtils;

import app.weather.ProviderType;
import app.weather.WeatherIcons;

import offline.PurchaseManager;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import model.ForecastEntry;

public class DailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Built once in the constructor and may include the ad entry, so positions here are adapter
     * positions and the ad moves each later day down by one.
     */
    private ArrayList<ForecastEntry> items;
    private Context context;
    /**
     * Read in buildItems to decide whether the first entry is today, and read by every row's title
     * formatting.
     */
    private String timeZoneId;

    /**
     * Inner rather than static so that bind can read the adapter's timeZoneId.
     */
    public class DailyHolder extends BaseViewHolder<ForecastEntry> {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvTemp)
        TextView tvTemp;

        @BindView(R.id.tvPop)
        TextView tvPop;

        @BindView(R.id.tvPopNight)
        TextView tvPopNight;

        @BindView(R.id.tvSummary)
        TextView tvSummary;

        @BindView(R.id.tvSummaryNight)
        TextView tvSummaryNight;

        @BindView(R.id.ivIcon)
        ImageView mIvIcon;

        @BindView(R.id.ivIconNight)
        ImageView mIvIconNight;

        @BindView(R.id.viewWeather)
        ImageView mIvWeather;

        @BindView(R.id.viewWeatherNight)
        ImageView mIvWeatherNight;

        @BindView(R.id.viewNight)
        View mViewNight;

        @BindView(R.id.viewDay)
        View mViewDay;

        public DailyHolder(Context context, View itemView) {
            super(context, itemView);

        }

        @Override
        public void bind(ForecastEntry item) {
            // Both sections are hidden first because holders are reused across positions. Without
            // this, a row with no day summary or no night label would keep the section left by the
            // entry it showed before.
            mViewDay.setVisibility(View.GONE);
            mViewNight.setVisibility(View.GONE);

            String dtStr = DateFormats.formatLongWeekday(item.getTime(),timeZoneId, WeatherApplication.locale);
            tvTitle.setText(dtStr);

            // Max comes first: a max of 21 and a min of 12 show as the formatted 21, then " / ",
            // then the formatted 12.
            String temp = WeatherFormatter.getInstance().getTemperatureText(item.getTemperatureMax()) + " / " +
                    WeatherFormatter.getInstance().getTemperatureText(item.getTemperatureMin());
            tvTemp.setText(temp);

            String summaryDay = WeatherFormatter.getInstance().getHighTemperatureText(item);
            // The day section, its rain chance and its icon are filled only when the formatter
            // returns a non-empty day summary; otherwise the section stays hidden by the reset
            // above.
            if (!TextUtils.isEmpty(summaryDay)) {
                mViewDay.setVisibility(View.VISIBLE);
                tvSummary.setText(summaryDay);

                double precipitation = item.getPrecipProbability();
                boolean isPrecipitationLikely = WeatherFormatter.getInstance().isPrecipitationLikely(precipitation);
                // The chance text shows only when the formatter judges the probability likely. The
                // GONE in the else branch clears a chance left by the row's previous entry.
                if (isPrecipitationLikely) {
                    tvPop.setVisibility(View.VISIBLE);
                    tvPop.setText(WeatherFormatter.getInstance().getPrecipitationChanceText(precipitation));
                } else {
                    tvPop.setVisibility(View.GONE);
                }

                mIvIcon.setImageResource(WeatherIcons.getIconResIdOrDefault(item.getIcon()));

                int color = WeatherUtils.getIconColors(WeatherIcons.passThrough(item.getIcon()))[0];
                mIvWeather.setBackgroundColor(color);
            }

            // This depends on the night label. buildItems prefixes it for the second provider
            // group and leaves it as "" when it was empty, so an empty label keeps the night
            // section hidden.
            if (!TextUtils.isEmpty(item.getNightLabel())) {
                mViewNight.setVisibility(View.VISIBLE);
                mIvIconNight.setImageResource(WeatherIcons.getIconResIdOrDefault(item.getIconNight()));

                int color = WeatherUtils.getIconColors(WeatherIcons.passThrough(item.getIconNight()))[0];
                mIvWeatherNight.setBackgroundColor(color);

                String summaryNight = WeatherFormatter.getInstance().getLowTemperatureText(item);
                tvSummaryNight.setText(summaryNight);

                double precipitation = item.getPrecipProbabilityNight();
                boolean isPrecipitationLikely = WeatherFormatter.getInstance().isPrecipitationLikely(precipitation);
                if (isPrecipitationLikely) {
                    tvPopNight.setVisibility(View.VISIBLE);
                    tvPopNight.setText(WeatherFormatter.getInstance().getPrecipitationChanceText(precipitation));
                } else {
                    tvPopNight.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

    }

    /**
     * context and timeZoneId are assigned before buildItems runs because it reads both: the
     * context for the label strings and the purchase check, and the time zone for the same-day
     * test.
     */
    public DailyAdapter(Context context, ArrayList<ForecastEntry> items, String timeZoneId, ProviderType dataSource) {
        this.context = context;
        this.timeZoneId = timeZoneId;
        this.items = buildItems(items, dataSource);
    }

    /**
     * Returns a new list that holds the same entry objects, so the label setters here also change
     * the caller's entries. Entries from providers in neither group are added unchanged.
     */
    private ArrayList<ForecastEntry> buildItems(ArrayList<ForecastEntry> forecastEntries, ProviderType dataSource) {

        String day = context.getString(R.string.day);
        String night = context.getString(R.string.night);
        String today = context.getString(R.string.today);
        String tonight = context.getString(R.string.tonight);

        ArrayList<ForecastEntry> data = new ArrayList<>();

        for (int i = 0; i < forecastEntries.size(); i++) {
            ForecastEntry entry = forecastEntries.get(i);
            if (dataSource == ProviderType.YRNO ||
                    dataSource == ProviderType.YRNO_OLD || dataSource == ProviderType.SMHI ||
                    dataSource == ProviderType.FORECA || dataSource == ProviderType.AERIS ||
                    dataSource == ProviderType.HERE || dataSource == ProviderType.OPEN_WEATHER_MAP ||
                    dataSource == ProviderType.WEATHER_BIT || dataSource == ProviderType.TODAY_WEATHER_WUNDER ||
                    dataSource == ProviderType.METEO_FRANCE
                    || dataSource == ProviderType.DWD
                    || dataSource == ProviderType.OPENMETEO || dataSource == ProviderType.AEMET
                    || dataSource == ProviderType.FORECAST_IO) {
                // For this group the formatter's description replaces the day label, and the night
                // label is left as it was.
                String description = WeatherFormatter.getInstance().getDescription(context, entry, dataSource);
                entry.setDayLabel(description);
            } else if (dataSource == ProviderType.ACCUWEATHER || dataSource == ProviderType.TODAY_WEATHER
                    || dataSource == ProviderType.A
                    || dataSource == ProviderType.HERE_NEW_NEW
                    || dataSource == ProviderType.WEATHER_CA
                    || dataSource == ProviderType.NATIONAL_WEATHER_SERVICE_OLD
                    || dataSource == ProviderType.NATIONAL_WEATHER_SERVICE) {
                String dayLabel = "", nightLabel;
                // Only the first entry can be labeled today/tonight, and only when its time falls
                // on the current day in timeZoneId. For example, index 0 dated today with day
                // label "Sunny" becomes today + " - Sunny", while index 1 gets day + " - Sunny".
                if (i == 0 && DateFormats.isSameDay(timeZoneId, entry.getTime())) {
                    dayLabel = TextUtils.isEmpty(entry.getDayLabel()) ? "" : today + " - " + entry.getDayLabel();
                    // An empty night label stays "" rather than becoming a bare prefix, which
                    // keeps the night section hidden in bind.
                    nightLabel = TextUtils.isEmpty(entry.getNightLabel()) ? "" : tonight + " - " + entry.getNightLabel();
                } else {
                    dayLabel = TextUtils.isEmpty(entry.getDayLabel()) ? "" : day + " - " + entry.getDayLabel();
                    nightLabel = TextUtils.isEmpty(entry.getNightLabel()) ? "" : night + " - " + entry.getNightLabel();
                }
                entry.setDayLabel(dayLabel);
                entry.setNightLabel(nightLabel);
            }
            data.add(entry);
        }

        // Non-premium users get an ad slot after the first four days
        if (!PurchaseManager.isPurchased(context)) {
            int MAX_ADS = 4;
            // The ad goes in at index 4 only when there are more than four days. Seven days give
            // eight items, with the ad at position 4 and day five moved to position 5; exactly
            // four days get no ad.
            if (data.size() > MAX_ADS) {
                ForecastEntry nativeAds = new ForecastEntry();
                nativeAds.setItemType(ForecastEntry.ItemType.ADS);
                data.add(MAX_ADS, nativeAds);
            }
        }
        return data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 must match what getItemViewType returns for ad entries; every other type
        // gets a forecast row.
        if (viewType == 1) return new AdsHolder(context, LayoutInflater.from(context).inflate(R.layout.weather_ads_widget, parent, false));
        return new DailyHolder(context, LayoutInflater.from(context).inflate(R.layout.daily_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getItemType() == ForecastEntry.ItemType.ADS) return 1;
        return  0;
    }
}
