/*
 * Lists the weather data providers and lets the user switch between them. Each bound row marks
 * whether its provider is the current setting, then asks that provider for weather at the first
 * saved place. When the result arrives, the row shows the current label, the temperature and an
 * icon color; providers limited to a country skip the request for places outside it. The row's tag
 * holds its bound item, which the click handler reads and which lets late results for a rebound
 * row be dropped. A click on a different provider stores it in selectedSource, then either opens
 * the premium screen or calls applySelectedSource, which clears the cache, saves the source and
 * restarts the app.
 */
package mobi.meldalio.sunrise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.format.CachePrefs;

import app.manager.AppSettings;
import app.manager.PlaceManager;
import app.manager.WeatherFormatter;

import app.util.WeatherUtils;

import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;
import app.weather.WeatherListener;

import app.weather2.AemetWeatherProvider;
import app.weather2.AccuWeatherProvider2;
import app.weather2.BomWeatherProvider;
import app.weather2.CanadaWeatherProvider;
import app.weather2.DwdProvider;
import app.weather2.EcmwfProvider;
import app.weather2.ForecaProvider;
import app.weather2.HereNewProvider;
import app.weather2.MeteoFranceProvider;
import app.weather2.MetNoForecastProvider;
import app.weather2.NwsForecastProvider;
import app.weather2.OpenMeteoProvider;
import app.weather2.OpenWeatherProvider;
import app.weather2.SmhiProvider;
import app.weather2.VisualCrossingProvider;
import app.weather2.WeatherApiProvider;
import app.weather2.WeatherBitProvider;

import offline.PurchaseManager;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.activity.PremiumActivity;
import mobi.meldalio.sunrise.widget.LoadingView;

import datasource.DataSourceItem;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class DataSourceAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used for the purchase check, for starting the premium screen and for the restart in
     * applySelectedSource.
     */
    private Activity activity;

    /**
     * Held as given, not copied; positions index straight into this list.
     */
    private ArrayList<DataSourceItem> items;

    /**
     * Written by the row click handler and read by applySelectedSource. It is null until the first
     * row click.
     */
    private ProviderType selectedSource;

    /**
     * Non-static so that its click handler can write the adapter's selectedSource and call
     * applySelectedSource.
     */
    class DataSourceHolder extends BaseViewHolder<DataSourceItem> {

        @BindView(R.id.radioButton)
        RadioButton radioButton;

        @BindView(R.id.tvSource)
        TextView tvSource;

        @BindView(R.id.tvShortInfo)
        TextView tvShortInfo;

        @BindView(R.id.tvTemp)
        TextView tvTemp;

        @BindView(R.id.tvPro)
        TextView tvPro;

        @BindView(R.id.avLoading)
        LoadingView avLoading;

        @BindView(R.id.viewWeather)
        ImageView viewWeather;

        public DataSourceHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void onItemClick(View view, int position) {
            // The tag is the item set by bind, so the click acts on whatever the row shows now;
            // the position argument is not used.
            DataSourceItem item = (DataSourceItem) view.getTag();
            // Written before the checks below, so it stays set even when the click is on the
            // current source or opens the premium screen. A later call to applySelectedSource
            // would then apply this value.
            selectedSource = item.getSource();

            // A click on the provider already stored in AppSettings does nothing more.
            if (DataSourceAdapter.this.selectedSource != AppSettings.getInstance().getDataSource()) {
                // Only ACCUWEATHER needs a purchase. Without one, the premium screen opens and
                // nothing is saved.
                if (selectedSource == ProviderType.ACCUWEATHER && !PurchaseManager.isPurchased(activity)) {
                    Intent intent = new Intent(activity, PremiumActivity.class);
                    activity.startActivity(intent);
                } else {

                    DataSourceAdapter.this.applySelectedSource();
                }
            }
        }

        @Override
        public void bind(DataSourceItem item) {
            // The pro label is hidden on every bind and shown only in the ACCUWEATHER branch, so a
            // reused holder does not carry it to another provider.
            tvPro.setVisibility(View.GONE);
            // The loading view stays up until showForecast or a country check hides it.
            avLoading.show();

            // The tag must be set before any request starts, because showForecast compares the
            // tag's source with the provider the request was made for.
            itemView.setTag(item);

            // With no saved places there is no location to preview, so no request is made and the
            // radio button keeps its previous state.
            if (PlaceManager.getInstance().getPlaceCount() == 0) {
                return;
            } else {
                // Every preview uses the first saved place.
                Location2 location = PlaceManager.getInstance().getPlaces().get(0);
                // Both states are set because the holder is reused; only the provider stored in
                // AppSettings is checked.
                if (item.getSource() == AppSettings.getInstance().getDataSource()) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }

                ProviderType type = item.getSource();
                // Each branch below labels the row and starts one request. Its result comes back
                // through onResult, while onStart does nothing.
                if (type == ProviderType.YRNO) {
                    tvTemp.setVisibility(View.VISIBLE);
                    String source = context.getString(R.string.source_yr_no) + "\n" + context.getString(R.string.powered_by) + " Meteorological Institute";
                    tvSource.setText(source);
                    MetNoForecastProvider.getInstance().requestWeather(false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    // The listener captures item, so showForecast learns which
                                    // provider this request was for even if the holder has been
                                    // rebound by the time the result arrives.
                                    showForecast(weather, item.getSource());
                                }
                            });
                } else if (type == ProviderType.YRNO_OLD) {
                    String source = context.getString(R.string.source_yr_no) + "\n" + context.getString(R.string.powered_by) + " Meteorological Institute";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    MetNoForecastProvider.getInstance().requestWeather(false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                } else if (type == ProviderType.FORECA) {
                    tvSource.setText(R.string.source_foreca);
                    tvTemp.setVisibility(View.VISIBLE);
                    ForecaProvider.getInstance().requestWeather(
                            false, location, 1,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                } else if (type == ProviderType.OPENMETEO) {
                    tvSource.setText(R.string.source_open_meteo);
                    tvTemp.setVisibility(View.VISIBLE);
                    OpenMeteoProvider.getInstance().requestWeather(
                            false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                }
                else if (type == ProviderType.VISUAL_CROSSING) {
                    tvSource.setText(R.string.source_visual_crossing);
                    tvTemp.setVisibility(View.VISIBLE);
                    VisualCrossingProvider.getInstance().requestWeather(
                            false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                }
                else if (type == ProviderType.WEATHER_API) {
                    tvSource.setText(R.string.source_weather_api);
                    tvTemp.setVisibility(View.VISIBLE);
                    WeatherApiProvider.getInstance().requestWeather(
                            false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                }
                else if (type == ProviderType.ECMWF) {
                    tvSource.setText(R.string.source_ecmwf);
                    tvTemp.setVisibility(View.VISIBLE);
                    EcmwfProvider.getInstance6().requestWeather(
                            false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                }
                else if (type == ProviderType.ACCUWEATHER) {
                    // Only this branch shows the pro label, matching the purchase gate in
                    // onItemClick.
                    tvPro.setVisibility(View.VISIBLE);
                    tvSource.setText(R.string.source_accuweather_dot_com);
                    tvTemp.setVisibility(View.VISIBLE);
                    AccuWeatherProvider2.getInstance().requestWeather(
                            false, location, 1,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                } else if (type == ProviderType.OPEN_WEATHER_MAP) {
                    tvSource.setText(R.string.source_openweathermap);
                    tvTemp.setVisibility(View.VISIBLE);
                    OpenWeatherProvider.getInstance().requestWeather(
                            false, location, 1,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {
                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                } else if (type == ProviderType.WEATHER_BIT) {
                    tvSource.setText(R.string.source_weather_bit);
                    tvTemp.setVisibility(View.VISIBLE);
                    WeatherBitProvider.getInstance().requestWeather(
                            false, location, 1,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                }

                // A new if chain starts here. Each row has a single type, so at most one branch
                // across the three chains runs.
                if (type == ProviderType.NATIONAL_WEATHER_SERVICE) {
                    String source = context.getString(R.string.source_weather_gov) + " (United States)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    // Providers limited to a country are asked only when the place lies in it.
                    // Otherwise the loading view, temperature and short info are hidden, and only
                    // the source name is shown.
                    if (location.isUs()) {
                        NwsForecastProvider.getInstance().requestWeather(false, location, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {

                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        // showForecast makes the short info visible again, so a reused holder gets
                        // it back when a later result arrives.
                        tvShortInfo.setVisibility(View.GONE);
                    }
                }

                if (type == ProviderType.SMHI) {
                    String source = context.getString(R.string.smhi_se) + " (Swedish)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    // Same country gate as above, applied to the Swedish provider.
                    if (location.isSweden()) {
                        SmhiProvider.getInstance().requestWeather(false, location, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {

                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        tvShortInfo.setVisibility(View.GONE);
                    }
                } else if (type == ProviderType.WEATHER_CA) {
                    String source = context.getString(R.string.source_weather_ca) + " (Canada)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    if (location.isCanada()) {
                        CanadaWeatherProvider.getInstance().requestWeather(false, location, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {
                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        tvShortInfo.setVisibility(View.GONE);
                    }
                } else if (type == ProviderType.BOM) {
                    String source = "BOM (Australia)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    // Same country gate for BOM, whose source text is a fixed string rather than a
                    // resource.
                    if (location.isAustralia()) {
                        BomWeatherProvider.getInstance().requestWeather(false, location, 9, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {

                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        tvShortInfo.setVisibility(View.GONE);
                    }
                }
                else if (type == ProviderType.HERE_NEW_NEW) {
                    String source = "WMO (World Meteorological Organization)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    HereNewProvider.getInstance4().requestWeather(
                            false, location,
                            new WeatherListener() {
                                @Override
                                public void onStart(Location2 location) {

                                }

                                @Override
                                public void onResult(Location2 location, WeatherResult weather) {
                                    showForecast(weather, item.getSource());
                                }
                            });
                } else if (type == ProviderType.METEO_FRANCE) {
                    String source = context.getString(R.string.source_meteo_france) + " (France)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    if (location.isFrance()) {
                        MeteoFranceProvider.getInstance().requestWeather(false, location, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {

                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        tvShortInfo.setVisibility(View.GONE);
                    }
                } else if (type == ProviderType.DWD) {
                    String source = context.getString(R.string.source_dwd) + " (Germany)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    if (location.isInGermany()) {
                        DwdProvider.getInstance5().requestWeather(false, location, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {
                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        tvShortInfo.setVisibility(View.GONE);
                    }
                } else if (type == ProviderType.AEMET) {
                    String source = context.getString(R.string.source_aemet) + " (Spain)";
                    tvSource.setText(source);
                    tvTemp.setVisibility(View.VISIBLE);
                    if (location.isSpain()) {
                        AemetWeatherProvider.getInstance().requestWeather(false, location, 15, new WeatherListener() {
                            @Override
                            public void onStart(Location2 location) {

                            }

                            @Override
                            public void onResult(Location2 location, WeatherResult weather) {
                                showForecast(weather, item.getSource());
                            }
                        });
                    } else {
                        avLoading.hide();
                        tvTemp.setVisibility(View.GONE);
                        tvShortInfo.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * A result can arrive after the holder has been rebound to another provider, so the tag's
         * current source is compared with the request's. For example, a row bound to FORECA and
         * then rebound to SMHI ignores the late FORECA result and leaves the loading view to the
         * SMHI request.
         */
        private void showForecast(WeatherResult weather, ProviderType type) {
            if (((DataSourceItem) itemView.getTag()).getSource() != type) return;
            // A null result only hides the loading view and leaves the row's earlier text as it
            // was.
            if (weather != null) {
                // The current conditions entry supplies the short label, the temperature and the
                // icon color.
                ForecastEntry currentForecast = weather.getCurrent().getData();

                tvShortInfo.setText(currentForecast.getDayLabel());
                tvTemp.setText(WeatherFormatter.getInstance().getTemperatureText(currentForecast.getTemperature()));
                tvShortInfo.setVisibility(View.VISIBLE);

                // The first of the icon's colors becomes the row's weather color background.
                int color = WeatherUtils.getIconColors(WeatherIcons.passThrough(currentForecast.getIcon()))[0];
                viewWeather.setBackgroundColor(color);
            }
            avLoading.hide();
        }
    }

    /**
     * The list is kept by reference, and nothing is selected until a row is clicked.
     */
    public DataSourceAdapter(Activity activity, ArrayList<DataSourceItem> data) {
        this.activity = activity;
        this.items = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each bind, including a rebind of a reused holder, starts a new preview request for that
        // row's provider.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a header, 2 for an ad and 0 for a provider row.
        DataSourceItem item = items.get(position);
        DataSourceItem.DataSourceItemType type = item.getItemType();
        if (type == DataSourceItem.DataSourceItemType.HEADER) return 1;
        if (type == DataSourceItem.DataSourceItemType.ADS) return 2;
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same provider row layout and a DataSourceHolder. The numbers
        // from getItemViewType only keep the recycler's pools of reused holders apart.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_source_item, parent, false);

        return new DataSourceHolder(parent.getContext(), v);
    }

    /**
     * Applies whatever selectedSource holds, so it should run only after a row click has set it.
     * It calls CachePrefs clear2 before the new source is stored in both WeatherConfig and
     * AppSettings, and restarts last through MainActivity so that the relaunch reads both settings
     * and starts from the emptied cache.
     */
    public void applySelectedSource() {
        CachePrefs.getInstance().clear2();
        WeatherConfig.requireInstance().setDataSource(selectedSource);
        AppSettings.getInstance().setDataSource(selectedSource);
        MainActivity.restartApp(activity);
    }
}
