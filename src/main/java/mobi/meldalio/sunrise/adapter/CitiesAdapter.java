/*
 * RecyclerView adapter for the saved places list, backed by the list that PlaceManager returns.
 * Each row shows a place with its current weather, fetched through ForecastDispatcher and cached
 * by place id in mWeatherCache, so a rebind skips both the fetch and the fade. Drags and swipes
 * reorder or remove entries and are passed on to an optional listener, and the row's
 * swipe-revealed side views delete a place. A tap on a row hands its place to CitiesActivity
 * through finishWithResult, unless a swipe, alert tap or delete has just set the shared
 * click-suppress flag.
 */
package mobi.meldalio.sunrise.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.manager.WeatherFormatter;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;
import app.util.WeatherUtils;
import app.weather.WeatherIcons;
import app.weather.WeatherListener;

import forecast.ForecastDispatcher;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.AlertActivity;
import mobi.meldalio.sunrise.activity.CitiesActivity;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.SlideHolder> implements ItemTouchListener{

    /**
     * Keyed by place id. Entries outlive holder recycling and are removed when a place is deleted
     * through a row.
     */
    private HashMap<String, WeatherResult> mWeatherCache = new HashMap<>();
    private Activity mActivity;
    private ArrayList<Location2> mCities;
    /**
     * Shared by every holder. Opening or closing a swipe, tapping an alert or deleting sets it,
     * and the next row click is swallowed and clears it.
     */
    private boolean mSuppressClick = false;
    /**
     * Only flipped by toggleEditMode and read through isEditMode in this class.
     */
    private boolean mEditMode = false;
    private ItemTouchListener mListener;

    @Override
    public void onDragFinished() {
        if(mListener != null) mListener.onDragFinished();
    }

    @Override
    public void onItemSwiped(int position) {
        // Removes the item from the adapter's list before notifying, so the count already matches
        // when the removal animates. Unlike onItemMoved, nothing is saved to PlaceManager here.
        mCities.remove(position);
        if(mListener != null) mListener.onItemSwiped(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item one slot at a time so the items between shift by one. Example: moving 1
        // to 3 swaps (1,2) then (2,3), so [A,B,C,D] becomes [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mCities, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mCities, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // Persists the new order after each reported move.
        PlaceManager.getInstance().savePlaces(mCities);
        if(mListener != null) mListener.onItemMoved(fromPosition, toPosition);
    }

    public class SlideHolder extends BaseViewHolder<Location2> {

        @BindView(R.id.ivIcon)
        ImageView mIvIcon;
        @BindView(R.id.viewWeather)
        ImageView mIvWeather;
        @BindView(R.id.ivNearMe)
        ImageView mIvNearMe;
        @BindView(R.id.tvPlace)
        TextView mTvPlace;
        @BindView(R.id.tvSummary)
        TextView mTvSummary;
        @BindView(R.id.tvTemp)
        TextView mTvTemp;
        @BindView(R.id.tvAlert)
        TextView mTvAlert;
        @BindView(R.id.viewRoot)
        SwipeLayout mSwipeLayout;
        @BindView(R.id.left_view)
        FrameLayout mLeftView;
        @BindView(R.id.right_view)
        FrameLayout mRightView;

        private SwipeLayout.SwipeListener mSwipeListener;
        /**
         * Remembers which place this holder shows now, so a forecast arriving for a recycled
         * holder does not paint the wrong row.
         */
        private Location2 mBoundLocation;

        public SlideHolder(Context context, View itemView) {
            super(context, itemView);
        }

        private void updateWeather(final Location2 location, final WeatherResult weather, boolean skipAnim) {
            ForecastEntry entry = weather.getCurrent().getData();
            // Only the first color is used, as the row background.
            int[] colors = WeatherUtils.getIconColors(WeatherIcons.passThrough(entry.getIcon()));
            mIvWeather.setBackgroundColor(colors[0]);
            // Cached results are drawn without the fade. Fresh results fade the background in over
            // 200 ms from the alpha 0 that bind set.
            if (!skipAnim) {
                ObjectAnimator.ofFloat(mIvWeather, View.ALPHA, 0, 1).setDuration(200).start();
            }
            mTvSummary.setText(entry.getSummary());
            mTvTemp.setText(String.valueOf(WeatherFormatter.getInstance().getTemperatureText(entry.getTemperature())));
            mIvIcon.setImageResource(WeatherIcons.getIconResIdOrDefault(entry.getIcon()));
            mTvAlert.setVisibility(weather.hasAlerts() ? View.VISIBLE : View.GONE);

            mTvAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets suppression so the next row click is ignored instead of also returning
                    // the place.
                    mSuppressClick = true;
                    AlertActivity.launch(context, location, weather.getAlerts());
                }
            });
        }

        private void deleteCity(Location2 location) {
            mSuppressClick = true;
            // The current-location entry stays in the database, and the location fragment is told
            // to turn the current place off instead. Any other place is deleted from the database
            // by id.
            if (location.isCurrentLocation()) {
                LocationWeatherFragment.setTurnOffCurrentPlace(true);
            } else {
                WeatherDatabase.getInstance().deletePlace(location.getId());
            }
            PlaceManager.getInstance().removePlace(location);
            // Notified at the holder's current position, then the cached weather is dropped and
            // CitiesActivity is flagged as changed.
            notifyItemRemoved(getAdapterPosition());
            mWeatherCache.remove(location.getId());
            ((CitiesActivity)mActivity).setDataChanged(true);
        }

        @Override
        protected void onItemClick(View v, int position) {
            // NO_POSITION covers a holder whose item has just been removed.
            if (!mSuppressClick && position != RecyclerView.NO_POSITION) {
                ((CitiesActivity) mActivity).finishWithResult(mCities.get(position));
            }
            // Cleared on every click, so one suppression swallows exactly one click.
            mSuppressClick = false;
        }

        @Override
        public void bind(final Location2 location) {
            mBoundLocation = location;
            // Holders are reused, so the previous listener is removed first. Otherwise each bind
            // would add another one.
            if (mSwipeListener != null) mSwipeLayout.removeSwipeListener(mSwipeListener);
            mSwipeLayout.addSwipeListener(mSwipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    mSuppressClick = true;
                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    mSuppressClick = true;
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {

                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

                }
            });
            mIvNearMe.setVisibility(location.isCurrentLocation() ? View.VISIBLE : View.GONE);
            mTvPlace.setText(location.getName());
            if (mWeatherCache.containsKey(location.getId())) {
                mIvWeather.setAlpha(1f);
                updateWeather(location, mWeatherCache.get(location.getId()), true);
            } else {
                mIvWeather.setAlpha(0f);
                ForecastDispatcher.getInstance().fetchForecastAsyncDefault(false, location, new WeatherListener() {
                    @Override
                    public void onResult(Location2 place, WeatherResult weatherResult) {
                        // Results with no daily entries are dropped, so nothing is drawn or cached
                        // and the next bind fetches again.
                        if(weatherResult == null || weatherResult.getDaily() == null || weatherResult.getDaily().getData().size() <= 0) return;
                        // Compared by identity. If the holder was rebound to another place in the
                        // meantime, only the cache is updated.
                        if (mBoundLocation == location) {
                            updateWeather(location, weatherResult, false);
                            // The result is also kept as the row view's tag.
                            itemView.setTag(weatherResult);
                        }
                        mWeatherCache.put(location.getId(), weatherResult);
                    }

                    @Override
                    public void onStart(Location2 place) {

                    }
                });
            }

            mRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The right side view refuses to delete the last remaining place and shows a
                    // toast instead, while the left view deletes without that check.
                    if (mCities.size() > 1) {
                        deleteCity(location);
                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_delete_location), Toast.LENGTH_LONG).show();
                    }
                }
            });

            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteCity(location);
                }
            });
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    @Override
    public CitiesAdapter.SlideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_item, parent, false);
        return new SlideHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(final SlideHolder holder, int position) {
        holder.bind(mCities.get(position));
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    public CitiesAdapter(Activity activity) {
        mActivity = activity;
        // The list is taken from PlaceManager once here, and reloadCities fetches it again.
        mCities = PlaceManager.getInstance().getPlaces();
    }

    public void toggleEditMode() {
        mEditMode = !mEditMode;
        // Rebinds every row after the flag flips.
        notifyDataSetChanged();
    }

    public void setListener(ItemTouchListener listener) {
        mListener = listener;
    }

    public void reloadCities() {
        mCities = PlaceManager.getInstance().getPlaces();
        notifyDataSetChanged();
    }
}
