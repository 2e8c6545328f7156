package mobi.meldalio.sunrise.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import butterknife.BindView;

import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import model.Location2;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.CitiesAdapter;
import mobi.meldalio.sunrise.adapter.ItemTouchCallback;
import mobi.meldalio.sunrise.adapter.ItemTouchListener;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;

/**
 * The saved places. A tap returns the place under "extra_placeinfo"; a swipe deletes it (the
 * current-location entry is switched off instead); a drag, started by a long press, reorders them,
 * and the adapter saves the order. The toolbar's item opens the settings. The result is RESULT_OK with "extra_data_changed" telling whether the list changed.
 */
public class CitiesActivity extends BaseActivity implements ItemTouchListener {

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    private CitiesAdapter mAdapter;
    /** The adapter's own list (PlaceManager's), which the adapter changes in place. */
    private ArrayList<Location2> mShown;
    /** A copy of mShown taken after each change, to know which place a swipe took away. */
    private ArrayList<Location2> mPlaces;
    private boolean mDataChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cities;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mToolbar.inflateMenu(R.menu.cities);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                launchActivity(CitiesActivity.this, SettingActivity.class);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        mAdapter = new CitiesAdapter(this);
        mShown = PlaceManager.getInstance().getPlaces();
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback(mAdapter));
        touchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        touchHelper.startDrag(mRecyclerView.getChildViewHolder(view));
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        mPlaces = new ArrayList<>(mShown);
    }

    /**
     * Also sets the result that back and the toolbar's back button return (RESULT_CANCELED while
     * nothing changed).
     */
    public void setDataChanged(boolean dataChanged) {
        mDataChanged = dataChanged;
        mPlaces = new ArrayList<>(mShown);
        Intent intent = new Intent();
        intent.putExtra("extra_data_changed", dataChanged);
        setResult(RESULT_OK, intent);
    }

    public void finishWithResult(Location2 location) {
        Intent intent = new Intent();
        intent.putExtra("extra_data_changed", mDataChanged);
        intent.putExtra("extra_placeinfo", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemSwiped(int position) {
        Location2 place = mPlaces.get(position);
        if (place.isCurrentLocation()) {
            LocationWeatherFragment.setTurnOffCurrentPlace(true);
        } else {
            WeatherDatabase.getInstance().deletePlace(place.getId());
        }
        setDataChanged(true);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        setDataChanged(true);
    }

    @Override
    public void onDragFinished() {
    }
}
