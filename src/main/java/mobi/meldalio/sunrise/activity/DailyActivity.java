package mobi.meldalio.sunrise.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.DailyAdapter;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

/**
 * The daily forecast of one place as a list, one row a day. Without a forecast in the intent the
 * screen closes.
 */
public class DailyActivity extends BaseActivity {

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    private Location2 placeInfo;
    private WeatherResult weatherInfo;

    /**
     * Opens nothing when the forecast has no days, as HourlyActivity.start does for hours.
     */
    public static void launch(Context context, Location2 placeInfo, WeatherResult weatherInfo) {
        if (weatherInfo != null && weatherInfo.getDaily() != null && weatherInfo.getDaily().getData() != null
                && weatherInfo.getDaily().getData().size() != 0) {
            Intent intent = new Intent(context, DailyActivity.class);
            intent.putExtra("extra_weatherinfo", weatherInfo);
            intent.putExtra("extra_placeinfo", placeInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.daily));
    }

    @Override
    protected void initData() {
        weatherInfo = getIntent().getParcelableExtra("extra_weatherinfo");
        placeInfo = getIntent().getParcelableExtra("extra_placeinfo");
        if (weatherInfo == null || weatherInfo.getDaily() == null || weatherInfo.getDaily().getData() == null || placeInfo == null) {
            finish();
            return;
        }
        // The adapter rewrites the entries' labels, so it gets its own list of them.
        ArrayList<ForecastEntry> entries = new ArrayList<>(weatherInfo.getDaily().getData());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(new DailyAdapter(activity, entries, placeInfo.getTimeZone(), weatherInfo.getProvider()));
    }
}
