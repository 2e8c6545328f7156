/*
 * Hosts Setup2Fragment in the content container together with a button whose label follows the
 * location state. Clicks ask the fragment to check permission, and activity results go to the
 * fragment before the label is refreshed. The screen closes itself on resume once location is
 * granted and location services report enabled.
 */
package mobi.meldalio.sunrise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import app.manager.LocationHelper;

import app.format.PlaceLookup;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.fragment.Setup2Fragment;

public class LocationPermissionActivity extends BaseActivity {

    @BindView(R.id.btn)
    Button mBtn;

    private Setup2Fragment permissionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.location_permission_activity;
    }

    @Override
    protected void initViews() {
        permissionFragment = new Setup2Fragment();
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.content, permissionFragment)
            .commit();
        updateButtonText();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both checks must pass before the screen finishes; granted but disabled keeps it open
        // with the turn_on label.
        if (LocationHelper.isLocationGranted()) {
            if (PlaceLookup.isLocationEnabled(activity)) {
                finish();
            }
        }
    }

    @OnClick
    public void onButtonAllowClick() {
        permissionFragment.checkLocationPermission();
    }

    /**
     * Label choice: not granted with hasLocationPermission true gives open_settings, not granted
     * otherwise gives allow, and granted gives turn_on.
     */
    private void updateButtonText() {
        if (!LocationHelper.isLocationGranted()) {
            if (LocationHelper.hasLocationPermission(activity)) {
                mBtn.setText(R.string.open_settings);
            } else {
                mBtn.setText(R.string.allow);
            }
        } else {
            mBtn.setText(R.string.turn_on);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the fragment sees results delivered to this activity; the label is
        // refreshed afterwards because the location state may have changed.
        permissionFragment.onActivityResult(requestCode, resultCode, data);
        updateButtonText();
    }
}
