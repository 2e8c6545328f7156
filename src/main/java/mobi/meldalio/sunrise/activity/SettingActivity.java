/*
 * Settings screen that hosts a SettingsFragment in the FragmentContainerActivity frame, with the
 * base content layout and the setting string as its title; initViews and onCreate only defer to
 * the superclass.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.SettingsFragment;

public class SettingActivity extends FragmentContainerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.base_content_activity;
    }

    @Override
    protected Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.setting);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }
}
