/*
 * Container screen that shows a UnitSettingsFragment under a toolbar titled with the unit string,
 * with layout and fragment placement coming from FragmentContainerActivity.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Fragment;
import android.os.Bundle;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.UnitSettingsFragment;

public class UnitActivity extends FragmentContainerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return new UnitSettingsFragment();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.unit);
    }
}
