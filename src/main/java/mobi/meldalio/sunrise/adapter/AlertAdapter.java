/*
 * Feeds a ListView with weather alert rows, each showing the alert's time span and description.
 * The items come from the list handed to the constructor, which getItem and getCount read directly
 * instead of the ArrayAdapter's own storage. getView reuses row views through a holder stored as
 * the view tag, then fills the time text either from provider-supplied start and end strings or
 * from formatted timestamps.
 */
package mobi.meldalio.sunrise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.format.DateFormats;

import model.WeatherAlert;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

public class AlertAdapter extends ArrayAdapter<WeatherAlert> {

    private Context context;
    private AlertViewHolder holder;
    private ArrayList<WeatherAlert> alerts;


    /**
     * The list is kept by reference, not copied; super receives no items, so its internal list
     * stays empty and only the overrides below decide what is shown.
     */
    public AlertAdapter(Context context, ArrayList<WeatherAlert> alerts) {
        super(context, R.layout.alert_item);
        this.alerts = alerts;
        this.context = context;
    }

    @Override
    public WeatherAlert getItem(int position) {
        return alerts.get(position);
    }

    @Override
    public int getCount() {
        return alerts.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alert_item, parent, false);

            holder = new AlertViewHolder();
            holder.alertText = (TextView) convertView.findViewById(R.id.tvAlert);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (AlertViewHolder) convertView.getTag();
        }

        WeatherAlert alert = getItem(position);
        // A non-empty start string means the provider gave readable text, used as is; otherwise
        // both times are formatted with a null zone argument and the app locale.
        if (!TextUtils.isEmpty(alert.getStartText())) {
            holder.timeText.setText(alert.getStartText() + " - " + alert.getEndText());
        } else {
            String startDate = DateFormats.formatDateTime(alert.getStartTime(), null, WeatherApplication.locale);
            String endDate = DateFormats.formatDateTime(alert.getEndTime(), null, WeatherApplication.locale);
            holder.timeText.setText(startDate + " - " + endDate);
        }
        holder.alertText.setText(alert.getDescription());

        return convertView;
    }

    private class AlertViewHolder {
        TextView timeText;
        TextView alertText;
    }
}
