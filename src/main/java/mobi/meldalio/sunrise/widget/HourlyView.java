/*
 * Shows hourly forecasts in a horizontal list inside a scrolling page. setData builds a fresh
 * adapter and layout manager from the result. If a parent scroll view was set earlier through
 * setParentScroll, it also installs a touch listener so the parent does not take over horizontal
 * swipes. Tapping the view opens the hourly screen with the last data setData accepted.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.mediation.SdkStrings;

import model.Location2;
import model.WeatherResult;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.HourlyActivity;
import mobi.meldalio.sunrise.adapter.HourlyAdapter;

public class HourlyView extends BaseView {
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    private ScrollView parentScroll;
    /**
     * Y of the latest down event, used to measure how far the finger has moved vertically.
     */
    private float touchStartY;
    private float touchY;
    private LinearLayoutManager layoutManager;
    private HourlyAdapter adapter;
    private Location2 location;
    private WeatherResult weatherData;
    private RecyclerView.OnItemTouchListener touchListener;

    public HourlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isChartEnabled() {
        return false;
    }

    @Override
    public String getGroupTitle() {
        return resources.getString(R.string.hourly);
    }

    /**
     * This must be called before setData for the swipe handling to be installed.
     */
    public void setParentScroll(ScrollView scroll) {
        this.parentScroll = scroll;
    }

    public void setData(Location2 location, final WeatherResult weatherResult) {
        // Without hourly data, the previous adapter and stored data stay in place.
        if (weatherResult.getHourly() == null || weatherResult.getHourly().getData().size() == 0) {
            return;
        }
        this.weatherData = weatherResult;
        this.location = location;
        adapter = new HourlyAdapter(getContext(), location, weatherResult);
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        // Removing the previous listener keeps repeated setData calls from stacking listeners.
        if (touchListener != null) {
            mRecycleView.removeOnItemTouchListener(touchListener);
        }
        if (parentScroll != null) {
            // Keep the parent scroll view from stealing horizontal swipes until the finger moves far vertically
            touchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // A down event claims the gesture from the parent. A move more than 70 pixels
                    // from the start hands it back, so horizontal swipes stay with the list while
                    // a clear vertical drag scrolls the page.
                    int action = e.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            touchY = e.getY();
                            if (Math.abs(touchY - touchStartY) > 70) {
                                parentScroll.requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            parentScroll.requestDisallowInterceptTouchEvent(true);
                            touchStartY = e.getY();
                            break;
                    }

                    // Returning false never consumes events, so the list still scrolls normally.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            };
            mRecycleView.addOnItemTouchListener(touchListener);

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // location and weatherData are null until a setData call with hourly data has run.
                HourlyActivity.start(context, location, weatherData);
                Log.e("Click", "Click");
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String tag = SdkStrings.TAG;
                Log.e(tag, tag);
                return false;
            }
        });
    }
}
