/*
 * Stores saved places in a single SQLite table and turns rows into Location2 objects. create must
 * run once before getInstance returns anything other than null. The constructor opens the database
 * once and keeps it for every query. Saving a place with an existing id replaces its row.
 * getPlaces always returns at least one entry by inserting a placeholder current-location row when
 * none is stored.
 */
package app.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.PrefsManager;

import java.util.ArrayList;

import model.Location2;

public class WeatherDatabase extends SQLiteOpenHelper {
    /**
     * Stays null until create is called; create then returns the same object on every call.
     */
    public static WeatherDatabase instance;

    private static final String PLACE_TABLE = "placeTb";

    private static final String PLACE_ID = "placeId";
    private static final String PLACE_NAME = "placeName";
    private static final String PLACE_LAT = "placeLat";
    private static final String PLACE_LNG = "placeLng";
    private static final String PLACE_TIME_ZONE = "placeTimeZone";
    private static final String PLACE_COUNTRY_CODE = "placeCountryCode";
    private static final String LOCATION_KEY = "locationKey";
    private static final String PLACE_CREATE_AT = "placeCreateAt";

    private SQLiteDatabase database;

    /**
     * This order sets the cursor indexes that readPlace reads by position, so the two must change
     * together.
     */
    private static String[] columns = new String[]{
            PLACE_ID,
            PLACE_NAME,
            PLACE_LAT,
            PLACE_LNG,
            PLACE_TIME_ZONE,
            PLACE_CREATE_AT,
            PLACE_COUNTRY_CODE,
            LOCATION_KEY
    };

    public static WeatherDatabase getInstance() {
        return instance;
    }

    public static WeatherDatabase create(Context context) {
        if (instance == null) {
            instance = new WeatherDatabase(context);
        }
        return instance;
    }

    public WeatherDatabase(Context context) {
        super(context, "sunrise.db", null, 2);
        // Opening here runs onCreate or onUpgrade when needed, before any read or write.
        database = getReadableDatabase();
    }

    public void savePlace(Location2 place) {
        ContentValues cv = new ContentValues();
        cv.put(PLACE_ID, place.getId());
        cv.put(PLACE_NAME, place.getName());
        cv.put(PLACE_LAT, place.getLatitude());
        cv.put(PLACE_LNG, place.getLongitude());
        cv.put(PLACE_TIME_ZONE, place.getTimeZone());
        // A createAt of 0 is treated as unset and replaced with the current time; any other value
        // is kept, so re-saving keeps the original time.
        if (place.getCreateAt() == 0) {
            cv.put(PLACE_CREATE_AT, System.currentTimeMillis());
        } else {
            cv.put(PLACE_CREATE_AT, place.getCreateAt());
        }
        cv.put(PLACE_COUNTRY_CODE, place.getCountryCode());
        cv.put(LOCATION_KEY, place.getLocationKey());

        // With CONFLICT_REPLACE, a place whose id already exists overwrites that row instead of
        // failing.
        database.insertWithOnConflict(PLACE_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deletePlace(String placeId) {
        database.delete(PLACE_TABLE, " " + PLACE_ID + " =? ", new String[]{placeId});
    }

    /**
     * Returns the first matching row, or null when no row has this id. The cursor is closed on
     * every path.
     */
    public Location2 getPlace(String placeId) {
        Cursor cursor = null;
        Location2 place;
        try {
            cursor = database.query(PLACE_TABLE, columns, " " + PLACE_ID + " =? ", new String[]{placeId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                place = readPlace(cursor);
            } else {
                place = null;
            }
            return place;
        } finally {
            closeCursor(cursor);
        }
    }

    public ArrayList<Location2> getPlaces() {
        Cursor cursor = null;
        ArrayList<Location2> places = new ArrayList<>();
        boolean hasCurrentLocation = false;

        try {
            cursor = database.query(PLACE_TABLE, columns, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Location2 place = readPlace(cursor);

                    // Current-location rows are put at the front. If several exist, the last one
                    // read ends up first.
                    if (place.isCurrentLocation()) {
                        hasCurrentLocation = true;
                        places.add(0, place);
                    } else {
                        places.add(place);
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }
        // Make sure the current-location entry is always stored
        if (places.size() == 0 || !hasCurrentLocation) {
            Location2 place = new Location2();
            place.setId("-1");
            place.setLatitude(0);
            place.setLongitude(0);
            place.setCountryCode("");
            savePlace(place);
            places.add(place);
        }

        return places;
    }

    /**
     * Latitude, longitude and creation time are stored as TEXT and parsed back here, so they must
     * hold valid numbers.
     */
    private Location2 readPlace(Cursor cursor) {
        Location2 place = new Location2();
        place.setId(cursor.getString(0));
        place.setName(cursor.getString(1));
        place.setLatitude(Double.parseDouble(cursor.getString(2)));
        place.setLongitude(Double.parseDouble(cursor.getString(3)));
        place.setTimeZone(cursor.getString(4));
        place.setCreateAt(Long.valueOf(cursor.getString(5)));
        place.setCountryCode(cursor.getString(6));
        place.setLocationKey(cursor.getString(7));
        return place;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(PLACE_TABLE).append(" ( ");
        // placeId has no declared type; it only acts as the key that replace-on-conflict and the
        // id lookups use.
        sb.append(PLACE_ID).append(" PRIMARY KEY, ");
        sb.append(PLACE_NAME).append(" TEXT, ");
        sb.append(PLACE_LAT).append(" TEXT, ");
        sb.append(PLACE_LNG).append(" TEXT, ");
        sb.append(PLACE_TIME_ZONE).append(" TEXT, ");
        sb.append(PLACE_CREATE_AT).append(" TEXT, ");
        sb.append(PLACE_COUNTRY_CODE).append(" TEXT, ");
        sb.append(LOCATION_KEY).append(" TEXT ");
        sb.append(" ) ");
        db.execSQL(sb.toString());

        // Runs only when the database file is first created, so these preferences are set once per
        // fresh install or data wipe.
        PrefsManager.getInstance().putBoolean("prefBarNotification", false);
        PrefsManager.getInstance().putBoolean("isNewUser", true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 tables lack locationKey, so the column is added to match version 2.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE "+PLACE_TABLE +" ADD "+LOCATION_KEY+" TEXT");
        }
    }

    /**
     * Close failures are printed and swallowed so they never replace a result or exception from
     * the caller.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
