/*
 * Keeps an in-memory ordered list of places taken from WeatherDatabase and arranged by an id order
 * stored in preferences as a JSON array. reloadPlaces rebuilds that list, and getPlaces triggers a
 * reload whenever it is empty. Place names are resolved off the main thread by LocationTask, which
 * tries three lookups in turn. updatePlace uses it to rename and save a place whose coordinates
 * moved beyond PlaceLookup's threshold, then reloads the list and refreshes widgets.
 */
package app.manager;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.callback.PlaceCallback;
import app.format.PlaceLookup;
import model.Location2;
import app.util.Analytics;
import app.util.PrefsManager;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;

/**
 * Central manager for all places
 * All data get through this class ultimately will reference to WeatherDatabase
 */
public class PlaceManager {

    private static PlaceManager instance;
    /**
     * Starts as an empty list; getPlaces refills it from the database whenever it is empty.
     */
    private ArrayList<Location2> places = new ArrayList<>();

    public static PlaceManager getInstance() {
        if (instance == null) {
            instance = new PlaceManager();
        }
        return instance;
    }

    /**
     * Returns null when nothing is saved or the JSON cannot be parsed, so reloadPlaces then uses
     * database order. A saved "[]" gives an empty, non-null list, which ends in the same database
     * order.
     */
    private List<String> loadSavedOrder() {
        String data = PrefsManager.getInstance().getString("prefPlaceInfoPosition", null);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray arr = new JSONArray(data);
                for (int i = 0; i < arr.length(); i++) {
                    String id = arr.getString(i);
                    list.add(id);
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Changes only the in-memory list; neither the database nor the saved order is written here.
     */
    public void addPlace(Location2 place) {
        if (!hasPlaces()) {
            places = new ArrayList<>();
        }
        places.add(place);
        onPlacesChanged(true);
    }

    public Location2 getCurrentPlace() {
        // Uses the same id "-1" that updatePlace passes to WidgetUpdater.
        return WeatherDatabase.getInstance().getPlace("-1");
    }

    /**
     * An empty list causes a reload on each call, so with no places in the database each call
     * queries it again.
     */
    public ArrayList<Location2> getPlaces() {
        if (places == null || places.size() == 0) {
            reloadPlaces();
        }
        return places;
    }

    public int getPlaceCount() {
        return getPlaces().size();
    }

    public boolean hasPlaces() {
        return places != null;
    }

    public void removePlace(Location2 place) {
        places.remove(place);
        onPlacesChanged(true);
    }

    /**
     * Stores only the ids, in the order given, and leaves the in-memory list untouched; the new
     * order takes effect at the next reloadPlaces.
     */
    public void savePlaces(ArrayList<Location2> places) {
        try {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < places.size(); i++) {
                Location2 place = places.get(i);
                arr.put(place.getId());
            }
            PrefsManager.getInstance().putString("prefPlaceInfoPosition", arr.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onPlacesChanged(boolean forceRefresh) {

    }

    /**
     * Places whose ids are in the saved order come first, in that order, followed by the rest in
     * database order. Example: saved ["b","a"] with database a, b, c gives b, a, c; a saved id
     * with no matching place is skipped.
     */
    public void reloadPlaces() {
        List<String> predefinedPlaceOrder = loadSavedOrder();
        if (predefinedPlaceOrder != null) {
            ArrayList<Location2> sortedList = new ArrayList<>();
            ArrayList<Location2> added = new ArrayList<>();
            ArrayList<Location2> locations = WeatherDatabase.getInstance().getPlaces();

            // Loop over to find predefined saved order
            for (String id : predefinedPlaceOrder) {
                for (Location2 location : locations) {
                    if (id.equals(location.getId())) {
                        sortedList.add(location);
                        added.add(location);
                    }
                }
            }
            // Drops the already ordered entries so appending the remainder does not list them
            // twice.
            locations.removeAll(added);
            sortedList.addAll(locations);
            
            // The list is cleared and refilled rather than replaced, so a list returned earlier by
            // getPlaces sees the new contents.
            places.clear();
            places.addAll(sortedList);
        } else {
            places.clear();
            places.addAll(WeatherDatabase.getInstance().getPlaces());
        }
        // Walks from the end and removes the first current-location entry it meets, so at most one
        // is removed.
        if (LocationWeatherFragment.isTurnOffCurrentPlace()) {
            // Loop over to remove current location option
            for (int i = places.size() - 1; i >= 0; i--) {
                Location2 l = places.get(i);
                if (l.isCurrentLocation()) {
                    places.remove(i);
                    break;
                }
            }
        }
    }

    public interface LocationCallback {
        void onLocationFound(String cityName, String country);
    }

    /**
     * Resolves a name for the coordinates in the background and reports it through the callback on
     * the main thread.
     */
    private static class LocationTask extends AsyncTask {
        private Context context;
        private double latitude;
        private double longitude;
        private LocationCallback callback;
        private String city;
        private String region;

        public LocationTask(Context context, LocationCallback callback, double latitude, double longitude) {
            this.context = context;
            this.latitude = latitude;
            this.longitude = longitude;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Location2 place = null;
            place = PlaceLookup.getPlaceFromGeocoder(context, latitude, longitude);

            if (place == null || TextUtils.isEmpty(place.getName())) {
                place = PlaceLookup.getPlaceFromWeatherApi(context, latitude, longitude);
            }
            if (place == null || TextUtils.isEmpty(place.getName())) {
                place = PlaceLookup.getPlaceFromRest(latitude, longitude);
            }
            if (place != null) {
                city = place.getName();
                region = place.getCountry();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // city and region stay null when every lookup returned null.
            callback.onLocationFound(city, region);
        }
    }

    public void requestLocationName(Context context, final LocationCallback locationCallback, double latitude, double longitude) {
        LocationTask task = new LocationTask(context, locationCallback, latitude, longitude);
        // The thread pool executor lets lookups run alongside other AsyncTasks instead of queuing
        // on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void updateCurrentLocation(Context context, Location location, final Location2 place) {
        updatePlace(context, location, place, null);
    }

    public void updatePlace(Context context, Location location, final Location2 place, final PlaceCallback callback) {
        // When the place already has coordinates and the new fix is within PlaceLookup's
        // threshold, no lookup runs and the callback gets null.
        if (place.hasLocation() && !PlaceLookup.isBeyondThreshold(location.getLatitude(), location.getLongitude(), place.getLatitude(), place.getLongitude())) {
            if (null != callback) {
                callback.onResult(null);
            }
            return;
        }
        PlaceManager.getInstance().requestLocationName(context, new LocationCallback() {
            @Override
            public void onLocationFound(String cityName, String country) {
                // On a found name the coordinates, name and country are replaced, the place is
                // saved and the list reloaded, and widgets are updated for id "-1" whichever place
                // was passed. The callback gets the place on success and null when no name is
                // found or any step throws.
                try {
                    if (!TextUtils.isEmpty(cityName)) {
                        place.setLatitude(location.getLatitude());
                        place.setLongitude(location.getLongitude());
                        place.setName(cityName);
                        place.setCountry(country);
                        WeatherDatabase.getInstance().savePlace(place);
                        getInstance().reloadPlaces();
                        WidgetUpdater.updateWidgetsForAction(context, "-1");
                        Analytics.logEvent("WorkerManager", "onGotLocation");
                        if (null != callback) {
                            callback.onResult(place);
                        }
                    } else {
                        if (null != callback) {
                            callback.onResult(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.onResult(null);
                    }
                }
            }
        }, location.getLatitude(), location.getLongitude());
    }
}
