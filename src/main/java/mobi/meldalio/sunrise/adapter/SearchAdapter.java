/*
 * Lists place search results in an adapter view, showing each place's name with either its address
 * or, for the current-place entry, an icon. The adapter owns its list: setPlaces swaps it in and
 * notifies, addCurrentPlace can replace it with a single current-place entry, and getItem and
 * getCount tolerate a null list. getView reuses rows through a holder kept as the view tag.
 */
package mobi.meldalio.sunrise.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import place.Place;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;

public class SearchAdapter extends ArrayAdapter<Place> {

    private ArrayList<Place> places;
    private SearchViewHolder holder;
    private Activity activity;

    public SearchAdapter(Activity activity) {
        super(activity, R.layout.search_item);
        places = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public Place getItem(int position) {
        // Returns null for an empty list or a position past the end; getView then leaves the row's
        // content unchanged.
        if (places != null && places.size() > 0 && position < places.size()) {
            return places.get(position);
        }
        return null;
    }

    public void addCurrentPlace() {
        // Acts only when LocationWeatherFragment reports this flag set; existing results are
        // cleared, leaving exactly one entry, and no notify is sent here.
        if (LocationWeatherFragment.isTurnOffCurrentPlace()) {
            if (places == null) {
                places = new ArrayList<>();
            }
            places.clear();
            // Id "-1" is what getView checks to show the icon row.
            Place place = new Place("-1", activity.getString(R.string.current_place), "", 0.0, 0.0, null, null, null);
            places.add(place);
        }
    }

    public void setPlaces(ArrayList<Place> places) {
        // The old list is emptied before being replaced, except when the same list object is
        // passed again, which would otherwise be wiped.
        if (this.places != null && this.places != places) {
            this.places.clear();
        }
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (places != null) {
            return places.size();
        }
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_item, parent, false);

            holder = new SearchViewHolder();
            holder.placeText = (TextView) convertView.findViewById(R.id.tvPlace);
            holder.countryText = (TextView) convertView.findViewById(R.id.tvCountry);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        Place place = getItem(position);
        if (place != null) {
            holder.placeText.setText(place.name);
            if ("-1".equals(place.id)) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.countryText.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.countryText.setVisibility(View.VISIBLE);
            }
            // The address is set even when hidden; its HTML becomes plain text with line breaks
            // joined, so "Berlin\nGermany" becomes "Berlin, Germany".
            holder.countryText.setText(Html.fromHtml(place.address).toString().replaceAll("\n", ", ").trim());
        }
        return convertView;
    }

    private class SearchViewHolder {
        TextView placeText;
        TextView countryText;
        ImageView iconView;
    }

}
