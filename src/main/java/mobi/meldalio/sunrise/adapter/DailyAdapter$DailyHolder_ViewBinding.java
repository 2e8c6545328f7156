/*
 * Binds each view field of a daily forecast row holder to its view in the row, looking each one up
 * by resource id when the binding is constructed. The title, temperature, both icons, both weather
 * color views and the day and night containers use required lookups, which throw when the layout
 * lacks the id. The two rain chance texts and the two summary texts use optional lookups, which
 * leave the field null when the id is absent.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class DailyAdapter$DailyHolder_ViewBinding implements Unbinder {
    public DailyAdapter$DailyHolder_ViewBinding(DailyAdapter.DailyHolder target, View source) {

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);

        target.tvPop = Utils.findOptionalViewAsType(source, R.id.tvPop, "field 'tvPop'", TextView.class);

        target.tvPopNight = Utils.findOptionalViewAsType(source, R.id.tvPopNight, "field 'tvPopNight'", TextView.class);

        target.tvSummary = Utils.findOptionalViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);

        target.tvSummaryNight = Utils.findOptionalViewAsType(source, R.id.tvSummaryNight, "field 'tvSummaryNight'", TextView.class);

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);

        target.mIvIconNight = Utils.findRequiredViewAsType(source, R.id.ivIconNight, "field 'mIvIconNight'", ImageView.class);

        target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.viewWeather, "field 'mIvWeather'", ImageView.class);

        target.mIvWeatherNight = Utils.findRequiredViewAsType(source, R.id.viewWeatherNight, "field 'mIvWeatherNight'", ImageView.class);

        // The day and night containers are bound as plain View, since the holder only changes
        // their visibility.
        target.mViewNight = Utils.findRequiredView(source, R.id.viewNight, "field 'mViewNight'");

        target.mViewDay = Utils.findRequiredView(source, R.id.viewDay, "field 'mViewDay'");
    }

    @Override
    public void unbind() {
    }
}
