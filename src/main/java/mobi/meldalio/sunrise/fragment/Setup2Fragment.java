/*
 * Runs a setup step that asks for location access, explains why it is needed, and falls back to a
 * manual place search. initViews fills the title and the text according to whether location is
 * granted and whether the permission is held. checkLocationPermission is the entry point. With
 * device location on, it either opens the app's settings screen or requests the permission. With
 * location off, it starts a resolution dialog whose result comes back to onActivityResult under
 * code 102.
 */
package mobi.meldalio.sunrise.fragment;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.format.PlaceLookup;
import com.google.android.gms.location.LocationSettingsResponse;
import app.manager.LocationHelper;

import app.permission.PermissionCallback;
import app.permission.PermissionErrorCallback;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.SearchPlaceActivity;
import mobi.meldalio.sunrise.activity.SetupActivity;

public class Setup2Fragment extends BaseFragment {

    @BindView(R.id.tvEmptyInfo)
    TextView mTvInfo;
    @BindView(R.id.tvEmptyTitle)
    TextView mTvTitle;
    @BindView(R.id.tvPrivacy)
    TextView mTvPrivacy;
    @BindView(R.id.ivEmpty)
    ImageView mIv;
    /**
     * On a grant, setup is completed straight away with the host activity.
     */
    private PermissionCallback locationPermissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(String[] permissionsGranted) throws SecurityException {
            SetupActivity.completeSetup(activity);
        }
    };
    /**
     * A denial still completes setup when LocationHelper.isLocationGranted reports true. Otherwise
     * the user is sent to pick a place by hand.
     */
    private PermissionErrorCallback locationDeniedCallback = new PermissionErrorCallback() {
        @Override
        public void onPermissionsDenied(String[] permissionsDenied) {
            if (LocationHelper.isLocationGranted()) {
                SetupActivity.completeSetup(activity);
            } else {
                openPlaceSearch();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup_2;
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View view) {
        showPermissionInfo();
        mIv.setImageResource(R.drawable.ic_my_location);
        mIv.setVisibility(View.VISIBLE);
    }

    /**
     * There are two cases. When location is not granted, the title asks for permissions. The text
     * is then one of two permission messages, chosen by whether the permission is already held,
     * followed by a blank line and a third message. Otherwise the title and summary say that
     * location is disabled. Each message is formatted with the app name.
     */
    private void showPermissionInfo() {

        if (!LocationHelper.isLocationGranted()) {
            String setup2Info;
            if (LocationHelper.hasLocationPermission(activity)) {
                setup2Info = getString(R.string.location_permission_2, getString(R.string.app_name));
            } else {
                setup2Info = getString(R.string.location_permission, getString(R.string.app_name));
            }

            setup2Info += "\n\n";

            String setup2Info2 = getString(R.string.location_permission_4, getString(R.string.app_name));
            setup2Info += setup2Info2;

            mTvInfo.setText(setup2Info);
            mTvTitle.setText(R.string.grant_permissions);

        } else {
            mTvTitle.setText(R.string.location_disable);
            mTvInfo.setText(getString(R.string.location_disable_summary));
        }

        // The underline span covers the whole privacy label, from 0 to its length, with no flags.
        // Tapping the label opens the privacy page through an ACTION_VIEW intent.
        SpannableString content = new SpannableString(getString(R.string.privacy));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        mTvPrivacy.setText(content);
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://app.example/privacy.html"));
                startActivity(viewIntent);

            }
        });
    }

    private void openAppSettings() {
        // Open this app's details screen in the system settings
        Intent appSettingsIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen as a new task. setFlags replaces any
        // flags set before it.
        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(appSettingsIntent);
    }

    /**
     * Opens SearchPlaceActivity with the arguments 100 and true, the same call the weather screen
     * makes for entering a city.
     */
    private void openPlaceSearch() {
        SearchPlaceActivity.launch(activity, SearchPlaceActivity.class,
                100, true);
    }


    public void checkLocationPermission() {
        // Returns early while the fragment has no activity, since every branch below needs one.
        if (activity == null) return;

        if (PlaceLookup.isLocationEnabled(activity)) {
            // Location is enabled. If we already have permission just open the apps settings.
            if (LocationHelper.hasLocationPermission(activity)) {
                openAppSettings();

            } else {
                // Request location permissions from the user.
                LocationHelper.requestLocationPermission(activity, locationPermissionCallback, locationDeniedCallback);
            }
        } else {
            LocationHelper.getLastLocation(activity, new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    try {
                        // getResult(ApiException.class) rethrows the task's failure as an
                        // ApiException.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        // 6: resolution required
                        if (exception.getStatusCode() == 6) {
                            try {
                                // A failed cast or a failed intent send ends the flow silently,
                                // and the screen is left as it is.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(activity, 102);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Skipping location goes straight to the manual place search.
     */
    public void onLocationSkipped() {
        openPlaceSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the resolution dialog's code 102. If location is still off, nothing
        // happens. If location is on, a held permission refreshes the texts through
        // showPermissionInfo, and a missing one is requested with the same callbacks that
        // checkLocationPermission uses.
        if (requestCode == 102) {
            if (PlaceLookup.isLocationEnabled(activity)) {
                if (LocationHelper.hasLocationPermission(activity)) {
                    showPermissionInfo();
                } else {
                    // Request location permissions from the user.
                    LocationHelper.requestLocationPermission(activity, locationPermissionCallback, locationDeniedCallback);
                }
            }
        }
    }
}
