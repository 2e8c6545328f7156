/*
 * Headline panel of the page. setData shows the current temperature and condition, passes the
 * daily forecast to the embedded DailyView graph and shows or hides the alerts link. setAQI shows
 * an air quality value when one arrives. adjustCurrentlyHeight sizes the current-conditions area
 * to what the screen leaves after the fixed bars and the daily graph.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import airquality.AirQualityInfo;
import app.manager.AppSettings;
import app.manager.WeatherFormatter;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.AlertActivity;

public class MainView extends BaseView {

    @BindView(R.id.tvTemp)
    TextView mTvTemp;
    @BindView(R.id.tvCondition)
    TextView mTvCondition;
    @BindView(R.id.viewCurrently)
    View mViewCurrently;
    @BindView(R.id.tvTempCharacter)
    TextView mTvTempCharacter;
    @BindView(R.id.viewDaily)
    DailyView mDailyView;
    @BindView(R.id.tvAlert)
    TextView mTvAlert;
    @BindView(R.id.tvAQI)
    TextView mTvAQI;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getGroupTitle() {
        return null;
    }

    public void adjustCurrentlyHeight() {
        getResources().getDimensionPixelSize(R.dimen.default_padding);
        int pagerTitleStripHeight = getResources().getDimensionPixelSize(R.dimen.pagerTitleStripSize) ;
        int navBarHeight = AppSettings.getInstance().getNavigationBarHeight();
        // Subtracts the daily graph, status bar, pager title strip and navigation bar from the
        // screen height: 2000 - 600 - 60 - 100 - 120 leaves 1120 pixels.
        int height = AppSettings.getInstance().getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.dailySize) - AppSettings.getInstance().getStatusBarHeight() - pagerTitleStripHeight  - navBarHeight;
        // The new LinearLayout params replace the existing ones, so any margins set in the layout
        // are dropped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mViewCurrently.setLayoutParams(layoutParams);
    }

    public void setData(final Location2 location, final WeatherResult weatherResult) {
        ForecastEntry current = weatherResult.getCurrent().getData();

        mTvTemp.setText(WeatherFormatter.getInstance().getTemperatureValue(current.getTemperature()) + "");
        mTvCondition.setText(current.getSummary());
        mTvTempCharacter.setVisibility(View.VISIBLE);
        // The graph keeps its previous content if this result has too little daily data.
        mDailyView.setData(location, weatherResult);
        if (weatherResult.hasAlerts()) {
            mTvAlert.setVisibility(View.VISIBLE);
            mTvAlert.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertActivity.launch(context, location, weatherResult.getAlerts());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the alert's space, so the layout does not shift.
            mTvAlert.setVisibility(INVISIBLE);
        }
    }

    public void setAQI(AirQualityInfo airQualityInfo) {
        double d = airQualityInfo.getAqi();
        // The value is rounded to a whole number, so 42.6 shows as "AQI 43".
        mTvAQI.setText("AQI " + Math.round(d));
        mTvAQI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The label fades in over 200 ms only while it is still invisible; later calls just update
        // the text.
        if (mTvAQI.getVisibility() == INVISIBLE) {
            mTvAQI.setAlpha(0f);
            mTvAQI.setVisibility(View.VISIBLE);
            mTvAQI.animate().alpha(1f).setDuration(200).start();
        }
    }
}
