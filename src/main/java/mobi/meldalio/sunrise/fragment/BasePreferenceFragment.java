/*
 * Base for the framework PreferenceFragment screens: onCreate caches the host activity, loads the
 * preference XML from getPreferenceResId, then calls bindPreferences before updateSummaries.
 * Subclasses look up their preferences first and fill summaries afterwards; onViewCreated then
 * restyles the list dividers.
 */
package mobi.meldalio.sunrise.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import mobi.meldalio.sunrise.R;

public abstract class BasePreferenceFragment extends PreferenceFragment {
    protected AppCompatActivity activity;

    protected abstract int getPreferenceResId();

    protected abstract void updateSummaries();

    protected abstract void bindPreferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        setHasOptionsMenu(true);
        addPreferencesFromResource(getPreferenceResId());

        // Order matters: subclasses' updateSummaries writes to preference fields assigned in
        // bindPreferences, which would still be null if the calls were swapped.
        bindPreferences();
        updateSummaries();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // android.R.id.list is the ListView the framework PreferenceFragment lays preferences out
        // in.
        ListView prefList = (ListView) view.findViewById(android.R.id.list);
        prefList.setDividerHeight(activity.getResources().getDimensionPixelSize(R.dimen.divider_small));
        prefList.setDivider(ContextCompat.getDrawable(activity, R.drawable.divider));
    }

}
