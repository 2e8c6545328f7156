/*
 * Supplies one weather page per place held by PlaceManager, creating a LocationWeatherFragment for
 * the current-location entry and a WeatherFragment for the others. Created fragments are cached by
 * position through weak references, so getItem reuses a page still alive and makes a new one
 * otherwise. refresh reloads the places and makes the pager rebuild all pages.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import app.manager.PlaceManager;

import model.Location2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;
import mobi.meldalio.sunrise.fragment.WeatherFragment;

public class WeatherPagerAdapter extends FragmentPagerAdapter {

    /**
     * Weak references let fragments be collected; a cleared entry makes getFragment return null
     * and getItem build a fresh page.
     */
    protected Hashtable<Integer, WeakReference<WeatherFragment>> fragments = new Hashtable<>();
    private boolean needsRefresh;
    private ArrayList<Location2> cities;

    public WeatherPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        // The place list is read here and again only in refresh; getCount and getItem rely on it.
        cities = PlaceManager.getInstance().getPlaces();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (position <= getCount()) {
            try {
                // The cache entry goes first, so it is dropped even if removing the fragment then
                // throws; any such exception is ignored.
                fragments.remove(position);
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                // Removed at once, so a page made next under the same tag gets a new fragment.
                trans.commitNowAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After refresh() every page is reported as gone once so that it gets recreated
        if (needsRefresh) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // A position outside the list yields an empty title instead of throwing.
            return cities.get(position).getName();
        } catch (Exception ignored) {

        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        WeatherFragment fragment = getFragment(position);
        if (fragment != null) {
            return fragment;
        }

        Location2 place = cities.get(position);
        if (place.isCurrentLocation()) {
            fragment = LocationWeatherFragment.newInstance2(position, place);
        } else {
            fragment = WeatherFragment.newInstance(position, place);
        }
        fragments.put(position, new WeakReference<WeatherFragment>(fragment));
        return fragment;
    }

    public Hashtable<Integer, WeakReference<WeatherFragment>> getFragments() {
        return fragments;
    }

    public WeatherFragment getFragment(int position) {
        WeatherFragment fragment = null;
        if (fragments.size() > 0 &&
                fragments.containsKey(position)) {
            WeakReference<WeatherFragment> w = fragments.get(position);
            if (w != null) {
                fragment = w.get();
            }
        }
        return fragment;
    }

    /**
     * Order matters: the cache is cleared so getItem builds new fragments for the reloaded places,
     * the flag is raised only around notifyDataSetChanged so getItemPosition answers POSITION_NONE
     * during that pass, and it is lowered afterwards so later passes keep their pages.
     */
    public void refresh() {
        needsRefresh = true;
        fragments.clear();
        PlaceManager.getInstance().reloadPlaces();
        PlaceManager.getInstance().onPlacesChanged(false);
        cities = PlaceManager.getInstance().getPlaces();
        notifyDataSetChanged();
        needsRefresh = false;
    }
}
