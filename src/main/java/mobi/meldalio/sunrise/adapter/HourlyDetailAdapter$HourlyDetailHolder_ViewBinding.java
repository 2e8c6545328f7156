/*
 * Looks up the views of an hourly detail row by id and stores each in the matching
 * HourlyDetailHolder field, failing with an error that names the quoted field when an id is
 * missing or a view has the wrong type. unbind clears nothing.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class HourlyDetailAdapter$HourlyDetailHolder_ViewBinding implements Unbinder {
	public HourlyDetailAdapter$HourlyDetailHolder_ViewBinding(HourlyDetailAdapter.HourlyDetailHolder target, View source) {
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);
		// The view with id tvFeelsLike lands in the field spelled tvFeesLike, so the two names
		// must change together.
		target.tvFeesLike = Utils.findRequiredViewAsType(source, R.id.tvFeelsLike, "field 'tvFeesLike'", TextView.class);
		target.mIvWeatherIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvWeatherIcon'", ImageView.class);
		target.tvPop = Utils.findRequiredViewAsType(source, R.id.tvPop, "field 'tvPop'", TextView.class);
		target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
		target.tvWindTitle = Utils.findRequiredViewAsType(source, R.id.tvWindTitle, "field 'tvWindTitle'", TextView.class);
		target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
		target.tvWindBearing = Utils.findRequiredViewAsType(source, R.id.tvWindBearing, "field 'tvWindBearing'", TextView.class);
		target.tvUV = Utils.findRequiredViewAsType(source, R.id.tvUV, "field 'tvUV'", TextView.class);
		target.tvPrecipIntensityCloud = Utils.findRequiredViewAsType(source, R.id.tvPrecipIntensityCloud, "field 'tvPrecipIntensityCloud'", TextView.class);
		// Fetched as a plain View with no type check; the holder only switches its visibility.
		target.mViewWind = Utils.findRequiredView(source, R.id.viewWind, "field 'mViewWind'");
		// Id viewWeather is read as an ImageView into mIvWeather.
		target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.viewWeather, "field 'mIvWeather'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
