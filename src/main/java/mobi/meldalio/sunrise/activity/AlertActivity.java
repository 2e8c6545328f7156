package mobi.meldalio.sunrise.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.AlertAdapter;

import model.Location2;
import model.WeatherAlert;

/**
 * The weather alerts of one place as a list. Opened from the page, the places list, the widgets
 * and the alert notification, all with the alerts under "extra_alerts" and the place under
 * "extra_placeinfo". Without alerts the screen closes.
 */
public class AlertActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView mListView;

    public static void launch(Context context, Location2 placeInfo, ArrayList<WeatherAlert> alerts) {
        if (alerts != null && alerts.size() > 0) {
            Intent intent = new Intent(context, AlertActivity.class);
            intent.putExtra("extra_alerts", alerts);
            intent.putExtra("extra_placeinfo", placeInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.weather_alert));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        ArrayList<WeatherAlert> alerts = (ArrayList<WeatherAlert>) getIntent().getSerializableExtra("extra_alerts");
        if (alerts == null || alerts.isEmpty()) {
            finish();
            return;
        }
        Location2 placeInfo = getIntent().getParcelableExtra("extra_placeinfo");
        if (placeInfo != null) {
            mToolbar.setSubtitle(placeInfo.getName());
        }
        mListView.setAdapter(new AlertAdapter(activity, alerts));
    }
}
