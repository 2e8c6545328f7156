/*
 * Stores the row's title TextView, looked up by id, in the header holder's mTvTitle; the lookup
 * fails naming that field if the view is missing or not a TextView.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class HourlyDetailAdapter$HourlyDetailHeaderHolder_ViewBinding implements Unbinder {
	public HourlyDetailAdapter$HourlyDetailHeaderHolder_ViewBinding(HourlyDetailAdapter.HourlyDetailHeaderHolder target,
			View source) {
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
	}

	@Override
	public void unbind() {
	}
}
