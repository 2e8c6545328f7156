/*
 * Hosts NotificationSettingsFragment in the shared fragment container screen, titled with the
 * notification string.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Fragment;
import android.os.Bundle;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.NotificationSettingsFragment;

public class NotificationActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns a new fragment instance on each call.
     */
    @Override
    protected Fragment createFragment() {
        return new NotificationSettingsFragment();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.notification);
    }
}
