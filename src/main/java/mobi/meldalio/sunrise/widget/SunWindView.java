/*
 * A panel for sunrise, sunset and wind whose content is a single AstroView. updateAstro passes the
 * place and result straight to it, and the title joins the two resource strings with " & ".
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;

import model.Location2;
import model.WeatherResult;

public class SunWindView extends BaseView {

    @BindView(R.id.viewAstro)
    AstroView mAstroView;

    public SunWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateAstro(Location2 place, WeatherResult weatherResult) {
        mAstroView.update(place, weatherResult);
    }

    @Override
    public String getGroupTitle() {
        return resources.getString(R.string.sunrise_sunset) + " & " + resources.getString(R.string.wind);
    }
}
