/*
 * Sends each forecast operation for a location to the provider singleton that matches the data
 * source stored in WeatherConfig. There are four operations: clearing the provider's cached entry,
 * requesting weather with a listener, asking whether the cache has expired, and clearing or
 * failing pending requests. Every dispatch reads the data source at call time, so changing it in
 * the config redirects the next call without rebuilding this object. The regional sources NWS (old
 * and new), SMHI, Weather CA, BOM, Météo-France and AEMET test the location and use
 * OpenWeatherMapProvider when it lies outside their country. Providers whose methods take an age
 * get a fixed 15, except in the request path, which forwards the caller's maxAge to most of them.
 */
package forecast;

import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherListener;

import app.weather2.AccuWeatherProvider2;
import app.weather2.AccuWeatherProvider3;
import app.weather2.AemetWeatherProvider;
import app.weather2.AerisWeatherProvider;
import app.weather2.BomWeatherProvider;
import app.weather2.CanadaWeatherProvider;
import app.weather2.DwdProvider;
import app.weather2.EcmwfProvider;
import app.weather2.ForecaProvider;
import app.weather2.ForecastIoProvider;
import app.weather2.HereNewProvider;
import app.weather2.HereProvider;
import app.weather2.MeteoFranceProvider;
import app.weather2.MetNoForecastProvider;
import app.weather2.NationalWeatherServiceOldProvider;
import app.weather2.NwsForecastProvider;
import app.weather2.OpenMeteoProvider;
import app.weather2.OpenWeatherMapProvider;
import app.weather2.SmhiProvider;
import app.weather2.VisualCrossingProvider;
import app.weather2.WeatherApiProvider;
import app.weather2.WeatherBitProvider;
import app.weather2.WeatherChannelProvider;
import app.weather2.WeatherComProvider;
import app.weather2.WeatherNewsCache;
import app.weather2.WeatherProviderHolder;
import app.weather2.WunderProvider;
import app.weather2.XiaomiWeatherProvider;

import model.Location2;

/**
 * Routes weather requests to the provider chosen as data source; regional
 * providers fall back to OpenWeatherMap outside their region.
 */
public class ForecastDispatcher
{
	/**
	 * Shared dispatcher, null until the first getInstance call creates it; the class keeps no
	 * other state.
	 */
	private static ForecastDispatcher instance;

	/**
	 * Creates the dispatcher on first use and returns that same object on every later call.
	 */
	public static ForecastDispatcher getInstance()
	{
		if (instance == null)
		{
			instance = new ForecastDispatcher();
		}
		return instance;
	}

	/**
	 * Clears the cached forecast of the location at the selected data source, so the next fetch
	 * goes to the network. Providers that take an age are cleared through clearCache(location, 15)
	 * and the rest through clearCache(location). This is the same split that the other three
	 * methods use for the same providers. A data source with no branch clears nothing.
	 */
	public void fetchForecast(Location2 location)
	{
		// The data source is read here on every call and is not kept in a field, so a source
		// switched in the config applies from the next call on.
		final WeatherConfig config = WeatherConfig.requireInstance();
		final ProviderType providerType = config.getDataSource();

		// Each branch compares the enum by identity, and each ProviderType matches at most one
		// branch, so the order of the branches does not change the outcome.
		if (providerType == ProviderType.FORECAST_IO)
		{
			ForecastIoProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.WEATHER_UNDERGROUND)
		{
			// The 15 is the age passed to the two-argument clearCache; hasForecast and
			// refreshForecast pass the same 15 to this provider.
			WeatherProviderHolder.getInstance3().clearCache(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_WUNDER)
		{
			WunderProvider.getInstance2().clearCache(location, 15);
		}
		else if (providerType == ProviderType.THE_WEATHER_CHANNEL)
		{
			WeatherChannelProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.HERE_NEW_NEW)
		{
			// HERE_NEW_NEW reaches its provider through getInstance4, not getInstance.
			HereNewProvider.getInstance4().clearCache(location);
		}
		else if (providerType == ProviderType.WEATHER_COMPANY_DATA)
		{
			// WEATHER_COMPANY_DATA and THE_WEATHER_CHANNEL both route to WeatherChannelProvider,
			// so either source clears the same provider's entry for the location.
			WeatherChannelProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.ACCUWEATHER)
		{
			AccuWeatherProvider2.getInstance().clearCache(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_NEW)
		{
			WeatherComProvider.getInstance().clearCache(location, 15);
		}
		else if (providerType == ProviderType.A)
		{
			// The source named A goes to AccuWeatherProvider3, while ACCUWEATHER above goes to
			// AccuWeatherProvider2; the two keep separate entries.
			AccuWeatherProvider3.getInstance().clearCache(location, 15);
		}
		else if (providerType == ProviderType.YRNO)
		{
			MetNoForecastProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.YRNO_OLD)
		{
			// YRNO_OLD and YRNO share MetNoForecastProvider, so both clear the same entry.
			MetNoForecastProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.HERE)
		{
			HereProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.FORECA)
		{
			ForecaProvider.getInstance().clearCache(location, 15);
		}
		else if (providerType == ProviderType.AERIS)
		{
			AerisWeatherProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.OPEN_WEATHER_MAP)
		{
			OpenWeatherMapProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.WEATHER_BIT)
		{
			WeatherBitProvider.getInstance().clearCache(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER)
		{
			XiaomiWeatherProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.WEATHER_NEWS)
		{
			WeatherNewsCache.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.OPENMETEO)
		{
			OpenMeteoProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.WEATHER_API)
		{
			WeatherApiProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.VISUAL_CROSSING)
		{
			VisualCrossingProvider.getInstance().clearCache(location);
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE_OLD)
		{
			// For a location where isUs is true, the old NWS provider is cleared; for a location
			// in France, the OpenWeatherMap entry is cleared instead. This matches the fallback in
			// fetchForecastAsync, so the entry cleared is the one a request would fill.
			if (location.isUs()) {
				NationalWeatherServiceOldProvider.getInstance().clearCache(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE)
		{
			if (location.isUs()) {
				NwsForecastProvider.getInstance().clearCache(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
		else if (providerType == ProviderType.SMHI)
		{
			// Same regional split as above, tested with isSweden: non-Swedish locations clear the
			// OpenWeatherMap entry.
			if (location.isSweden()) {
				SmhiProvider.getInstance().clearCache(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
		else if (providerType == ProviderType.WEATHER_CA)
		{
			if (location.isCanada()) {
				CanadaWeatherProvider.getInstance().clearCache(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
		else if (providerType == ProviderType.BOM)
		{
			if (location.isAustralia()) {
				// Inside Australia the age form with 15 is used; outside it, the fallback uses the
				// one-argument OpenWeatherMap call like every other fallback.
				BomWeatherProvider.getInstance().clearCache(location, 15);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
		else if (providerType == ProviderType.METEO_FRANCE)
		{
			if (location.isFrance()) {
				MeteoFranceProvider.getInstance().clearCache(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
		else if (providerType == ProviderType.DWD)
		{
			// DWD has no region check; any location, whatever its country, is cleared at
			// DwdProvider, reached through getInstance5.
			DwdProvider.getInstance5().clearCache(location);
		}
		else if (providerType == ProviderType.ECMWF)
		{
			// ECMWF also has no region check and is reached through getInstance6.
			EcmwfProvider.getInstance6().clearCache(location);
		}
		else if (providerType == ProviderType.AEMET)
		{
			if (location.isSpain()) {
				// Spanish locations use the age form with 15; others fall back to OpenWeatherMap.
				AemetWeatherProvider.getInstance().clearCache(location, 15);
			} else {
				OpenWeatherMapProvider.getInstance().clearCache(location);
			}
		}
	}

	/**
	 * Starts a weather request at the selected provider. The provider delivers the result through
	 * listener; this method only picks the target. forceRefresh is forwarded to every branch.
	 * maxAge reaches only the providers whose requestWeather takes an age. If the data source
	 * matches no branch, nothing is requested and this method never calls the listener.
	 */
	public void fetchForecastAsync(boolean forceRefresh, Location2 location, int maxAge, WeatherListener listener)
	{
		final WeatherConfig config = WeatherConfig.requireInstance();
		final ProviderType providerType = config.getDataSource();

		if (providerType == ProviderType.FORECAST_IO)
		{
			// One-argument providers such as this one receive forceRefresh but not maxAge, so the
			// caller's maxAge has no effect for them.
			ForecastIoProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.WEATHER_UNDERGROUND)
		{
			// maxAge is forwarded unchanged; with fetchForecastAsyncDefault it arrives as 15,
			// matching the constant the other methods use for this provider.
			WeatherProviderHolder.getInstance3().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_WUNDER)
		{
			WunderProvider.getInstance2().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.A)
		{
			// The source A sends its request to AccuWeatherProvider3, with maxAge.
			AccuWeatherProvider3.getInstance().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.THE_WEATHER_CHANNEL)
		{
			WeatherChannelProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.HERE_NEW_NEW)
		{
			HereNewProvider.getInstance4().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.WEATHER_COMPANY_DATA)
		{
			// Shares WeatherChannelProvider with THE_WEATHER_CHANNEL, so both sources read and
			// fill the same cache.
			WeatherChannelProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.ACCUWEATHER)
		{
			AccuWeatherProvider2.getInstance().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_NEW)
		{
			WeatherComProvider.getInstance().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.YRNO)
		{
			MetNoForecastProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.YRNO_OLD)
		{
			// YRNO_OLD requests go to the same MetNoForecastProvider as YRNO.
			MetNoForecastProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.HERE)
		{
			HereProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.FORECA)
		{
			ForecaProvider.getInstance().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.AERIS)
		{
			AerisWeatherProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.OPEN_WEATHER_MAP)
		{
			OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.WEATHER_BIT)
		{
			WeatherBitProvider.getInstance().requestWeather(forceRefresh, location, maxAge, listener);
		}
		else if (providerType == ProviderType.TODAY_WEATHER)
		{
			XiaomiWeatherProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.WEATHER_NEWS)
		{
			WeatherNewsCache.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.OPENMETEO)
		{
			OpenMeteoProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.WEATHER_API)
		{
			WeatherApiProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.VISUAL_CROSSING)
		{
			VisualCrossingProvider.getInstance().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE_OLD)
		{
			// A US location goes to the old NWS provider; any other location is sent to
			// OpenWeatherMapProvider, so the listener still gets a forecast from some provider.
			if (location.isUs()) {
				NationalWeatherServiceOldProvider.getInstance().requestWeather(forceRefresh, location, listener);
			} else {
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE)
		{
			if (location.isUs()) {
				NwsForecastProvider.getInstance().requestWeather(forceRefresh, location, listener);
			} else {
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
		else if (providerType == ProviderType.SMHI)
		{
			if (location.isSweden()) {
				SmhiProvider.getInstance().requestWeather(forceRefresh, location, listener);
			} else {
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
		else if (providerType == ProviderType.WEATHER_CA)
		{
			if (location.isCanada()) {
				CanadaWeatherProvider.getInstance().requestWeather(forceRefresh, location, listener);
			} else {
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
		else if (providerType == ProviderType.BOM)
		{
			if (location.isAustralia()) {
				// BOM receives a literal 15 rather than maxAge: a call with maxAge 60 still passes
				// 15 for an Australian location.
				BomWeatherProvider.getInstance().requestWeather(forceRefresh, location, 15, listener);
			} else {
				// Outside Australia the request goes to OpenWeatherMap without an age, like the
				// other fallbacks.
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
		else if (providerType == ProviderType.METEO_FRANCE)
		{
			if (location.isFrance()) {
				MeteoFranceProvider.getInstance().requestWeather(forceRefresh, location, listener);
			} else {
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
		else if (providerType == ProviderType.DWD)
		{
			// DWD takes every location without a country test.
			DwdProvider.getInstance5().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.ECMWF)
		{
			EcmwfProvider.getInstance6().requestWeather(forceRefresh, location, listener);
		}
		else if (providerType == ProviderType.AEMET)
		{
			if (location.isSpain()) {
				// AEMET also passes a literal 15 instead of maxAge when the location is in Spain.
				AemetWeatherProvider.getInstance().requestWeather(forceRefresh, location, 15, listener);
			} else {
				OpenWeatherMapProvider.getInstance().requestWeather(forceRefresh, location, listener);
			}
		}
	}

	/**
	 * Shorthand for fetchForecastAsync with maxAge 15, the same age that the cache, expiry and
	 * pending methods pass to age-taking providers.
	 */
	public void fetchForecastAsyncDefault(boolean forceRefresh, Location2 location, WeatherListener listener)
	{
		fetchForecastAsync(forceRefresh, location, 15, listener);
	}

	/**
	 * Returns the value of isCacheExpired from the selected provider, with the same routing and
	 * fallbacks as fetchForecastAsync. What true or false means is decided by that provider's
	 * isCacheExpired, not here.
	 */
	public boolean hasForecast(Location2 location)
	{
		final WeatherConfig config = WeatherConfig.requireInstance();
		final ProviderType providerType = config.getDataSource();

		if (providerType == ProviderType.FORECAST_IO)
		{
			// Providers without an age argument judge expiry by their own rule; only the
			// age-taking ones below get 15.
			return ForecastIoProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.WEATHER_UNDERGROUND)
		{
			// The age 15 here matches the default maxAge of fetchForecastAsyncDefault, so an
			// expiry check and a default request use the same age.
			return WeatherProviderHolder.getInstance3().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_WUNDER)
		{
			return WunderProvider.getInstance2().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.ACCUWEATHER)
		{
			return AccuWeatherProvider2.getInstance().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_NEW)
		{
			return WeatherComProvider.getInstance().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.A)
		{
			return AccuWeatherProvider3.getInstance().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.YRNO)
		{
			return MetNoForecastProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.YRNO_OLD)
		{
			return MetNoForecastProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.HERE)
		{
			return HereProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.FORECA)
		{
			return ForecaProvider.getInstance().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.HERE_NEW_NEW)
		{
			return HereNewProvider.getInstance4().isCacheExpired(location);
		}
		else if (providerType == ProviderType.THE_WEATHER_CHANNEL)
		{
			return WeatherChannelProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.AERIS)
		{
			return AerisWeatherProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.WEATHER_COMPANY_DATA)
		{
			// WEATHER_COMPANY_DATA checks the same WeatherChannelProvider cache as
			// THE_WEATHER_CHANNEL.
			return WeatherChannelProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.OPEN_WEATHER_MAP)
		{
			return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.WEATHER_BIT)
		{
			return WeatherBitProvider.getInstance().isCacheExpired(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER)
		{
			return XiaomiWeatherProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.WEATHER_NEWS)
		{
			return WeatherNewsCache.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.OPENMETEO)
		{
			return OpenMeteoProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.WEATHER_API)
		{
			return WeatherApiProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.VISUAL_CROSSING)
		{
			return VisualCrossingProvider.getInstance().isCacheExpired(location);
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE_OLD)
		{
			// Routing matches the request path: a non-US location checks the OpenWeatherMap cache,
			// which is where its forecast was requested.
			if (location.isUs()) {
				return NationalWeatherServiceOldProvider.getInstance().isCacheExpired(location);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE)
		{
			if (location.isUs()) {
				return NwsForecastProvider.getInstance().isCacheExpired(location);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		else if (providerType == ProviderType.SMHI)
		{
			if (location.isSweden()) {
				return SmhiProvider.getInstance().isCacheExpired(location);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		else if (providerType == ProviderType.WEATHER_CA)
		{
			if (location.isCanada()) {
				return CanadaWeatherProvider.getInstance().isCacheExpired(location);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		else if (providerType == ProviderType.BOM)
		{
			if (location.isAustralia()) {
				// Australian locations are checked with age 15; others use the one-argument
				// OpenWeatherMap check.
				return BomWeatherProvider.getInstance().isCacheExpired(location, 15);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		else if (providerType == ProviderType.METEO_FRANCE)
		{
			if (location.isFrance()) {
				return MeteoFranceProvider.getInstance().isCacheExpired(location);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		else if (providerType == ProviderType.DWD)
		{
			// DWD and ECMWF below check without any region test.
			return DwdProvider.getInstance5().isCacheExpired(location);
		}
		else if (providerType == ProviderType.ECMWF)
		{
			return EcmwfProvider.getInstance6().isCacheExpired(location);
		}
		else if (providerType == ProviderType.AEMET)
		{
			if (location.isSpain()) {
				// Spanish locations are checked at AEMET with age 15; all others at
				// OpenWeatherMap.
				return AemetWeatherProvider.getInstance().isCacheExpired(location, 15);
			} else {
				return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
			}
		}
		// Only this method has a fallback for a data source matched by no branch. It answers from
		// OpenWeatherMap, while the other dispatch methods do nothing for such a source.
		return OpenWeatherMapProvider.getInstance().isCacheExpired(location);
	}

	/**
	 * Calls the selected provider's pending handler for the location. Providers that take an age
	 * get failPending with 15; the others get clearPending. The routing, including the regional
	 * fallbacks to OpenWeatherMap, matches the other methods. A source with no branch does
	 * nothing.
	 */
	public void refreshForecast(Location2 location)
	{
		final WeatherConfig config = WeatherConfig.requireInstance();
		final ProviderType providerType = config.getDataSource();

		if (providerType == ProviderType.FORECAST_IO)
		{
			// One-argument providers use clearPending rather than failPending.
			ForecastIoProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.WEATHER_UNDERGROUND)
		{
			// Age-taking providers are given failPending with 15, the same age as in their cache
			// and expiry calls.
			WeatherProviderHolder.getInstance3().failPending(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_WUNDER)
		{
			WunderProvider.getInstance2().failPending(location, 15);
		}
		else if (providerType == ProviderType.THE_WEATHER_CHANNEL)
		{
			WeatherChannelProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.HERE_NEW_NEW)
		{
			HereNewProvider.getInstance4().clearPending(location);
		}
		else if (providerType == ProviderType.WEATHER_COMPANY_DATA)
		{
			// WEATHER_COMPANY_DATA acts on the same WeatherChannelProvider as THE_WEATHER_CHANNEL.
			WeatherChannelProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.ACCUWEATHER)
		{
			AccuWeatherProvider2.getInstance().failPending(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER_NEW)
		{
			WeatherComProvider.getInstance().failPending(location, 15);
		}
		else if (providerType == ProviderType.A)
		{
			AccuWeatherProvider3.getInstance().failPending(location, 15);
		}
		else if (providerType == ProviderType.YRNO)
		{
			MetNoForecastProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.YRNO_OLD)
		{
			// YRNO_OLD acts on the same MetNoForecastProvider as YRNO.
			MetNoForecastProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.HERE)
		{
			HereProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.FORECA)
		{
			ForecaProvider.getInstance().failPending(location, 15);
		}
		else if (providerType == ProviderType.AERIS)
		{
			AerisWeatherProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.OPEN_WEATHER_MAP)
		{
			OpenWeatherMapProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.WEATHER_BIT)
		{
			WeatherBitProvider.getInstance().failPending(location, 15);
		}
		else if (providerType == ProviderType.TODAY_WEATHER)
		{
			XiaomiWeatherProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.WEATHER_NEWS)
		{
			WeatherNewsCache.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.OPENMETEO)
		{
			OpenMeteoProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.WEATHER_API)
		{
			WeatherApiProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.VISUAL_CROSSING)
		{
			VisualCrossingProvider.getInstance().clearPending(location);
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE_OLD)
		{
			if (location.isUs()) {
				// A US location goes to the old NWS provider; any other location goes to
				// OpenWeatherMap, where its request would have been made.
				NationalWeatherServiceOldProvider.getInstance().clearPending(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
		else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE)
		{
			if (location.isUs()) {
				NwsForecastProvider.getInstance().clearPending(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
		else if (providerType == ProviderType.SMHI)
		{
			if (location.isSweden()) {
				SmhiProvider.getInstance().clearPending(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
		else if (providerType == ProviderType.WEATHER_CA)
		{
			if (location.isCanada()) {
				CanadaWeatherProvider.getInstance().clearPending(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
		else if (providerType == ProviderType.BOM)
		{
			if (location.isAustralia()) {
				// Inside Australia the age form failPending with 15 is used; the fallback below
				// uses the one-argument clearPending like every other fallback.
				BomWeatherProvider.getInstance().failPending(location, 15);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
		else if (providerType == ProviderType.METEO_FRANCE)
		{
			if (location.isFrance()) {
				MeteoFranceProvider.getInstance().clearPending(location);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
		else if (providerType == ProviderType.DWD)
		{
			// DWD and ECMWF act on any location without a country test.
			DwdProvider.getInstance5().clearPending(location);
		}
		else if (providerType == ProviderType.ECMWF)
		{
			EcmwfProvider.getInstance6().clearPending(location);
		}
		else if (providerType == ProviderType.AEMET)
		{
			if (location.isSpain()) {
				// Spanish locations use failPending with 15 at AEMET; others go to OpenWeatherMap
				// clearPending.
				AemetWeatherProvider.getInstance().failPending(location, 15);
			} else {
				OpenWeatherMapProvider.getInstance().clearPending(location);
			}
		}
	}
}
