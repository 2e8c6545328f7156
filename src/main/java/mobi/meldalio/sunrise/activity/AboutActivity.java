/*
 * Shows the app name and the installed version in the toolbar-titled about screen, filling the
 * views that the base class bound.
 */
package mobi.meldalio.sunrise.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvAppName)
    TextView mTvAppName;

    @BindView(R.id.tvVersion)
    TextView mTvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.about));
    }

    @Override
    protected void initData() {
        mTvAppName.setText(R.string.app_name);
        try {
            // Looks up this app's own package, so the lookup is not expected to fail. If it does
            // fail, the version view keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mTvVersion.setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
