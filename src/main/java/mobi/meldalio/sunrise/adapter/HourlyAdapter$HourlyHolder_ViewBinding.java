/*
 * Looks up the six views of an hourly row by id in the source view and stores each in the matching
 * HourlyHolder field. Each lookup fails with an error naming the quoted field if the id is missing
 * or the view has another type. unbind leaves the fields set.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class HourlyAdapter$HourlyHolder_ViewBinding implements Unbinder {
	public HourlyAdapter$HourlyHolder_ViewBinding(HourlyAdapter.HourlyHolder target, View source) {
		target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
		target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.ivWeatherIcon, "field 'ivWeatherIcon'", ImageView.class);
		target.mTvPop = Utils.findRequiredViewAsType(source, R.id.tvPop, "field 'mTvPop'", TextView.class);
		target.mTvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tvWindSpeed, "field 'mTvWindSpeed'", TextView.class);
		target.mIvWind = Utils.findRequiredViewAsType(source, R.id.ivWind, "field 'mIvWind'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
