/*
 * Previews a place's weather before it is kept. launch passes a Location2 as an extra and starts
 * the screen for a result. initData reads it back, shows the shortened name and puts a
 * WeatherFragment in the content container. The toolbar's save item stores the place in
 * WeatherDatabase and PlaceManager and returns it with RESULT_OK. The animated background follows
 * the activity's pause, resume and destroy calls.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import app.manager.PlaceManager;
import app.manager.WeatherDatabase;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherTheme;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherView;
import mobi.meldalio.sunrise.fragment.WeatherFragment;

import model.Location2;

public class PreviewActivity extends BaseActivity {
	@BindView(R.id.tvPlace)
	TextView mTvPlace;
	@BindView(R.id.dynamicWeatherView)
	DynamicWeatherView mWeatherView;

	private WeatherFragment weatherFragment;
	private Location2 placeInfo;

	/**
	 * Cuts text longer than 20 characters and appends "...".
	 */
	private CharSequence ellipsizeText(CharSequence cs) {
		// Null or empty text is returned unchanged.
		if (!TextUtils.isEmpty(cs)) {
			if (cs.length() > 20) {
				// A 25-character name becomes its first 20 characters plus "...", 23 in all;
				// exactly 20 characters are kept whole.
				cs = cs.subSequence(0, 20) + "...";
			}
		}
		return cs;
	}

	public static void launch(Activity context, Location2 placeInfo) {
		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra("extra_placeinfo", placeInfo);
		// The caller matches request code 100 in its result handling.
		context.startActivityForResult(intent, 100);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.preview_activity;
	}

	@Override
	protected void initData() {
		// Relies on the extra from launch; without extras getExtras() returns null and this
		// throws.
		placeInfo = getIntent().getExtras().getParcelable("extra_placeinfo");
		mTvPlace.setText(ellipsizeText(placeInfo.getName()));
		weatherFragment = WeatherFragment.newInstance(0,placeInfo);
		// commitAllowingStateLoss lets the swap go through even after state has been saved, at the
		// risk of losing it if the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, weatherFragment).commitAllowingStateLoss();
	}

	@Override
	protected void initViews() {
		mWeatherView.setDrawerType(DynamicWeatherTheme.DrawerType.DEFAULT);
		// Started here so the animation runs at once; onResume resumes it again.
		mWeatherView.resume();
		mToolbar.inflateMenu(R.menu.search);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				int id = menuItem.getItemId();
				if (id == R.id.menuSave) {
					saveResult();
				}
				// Returning false reports the item as not consumed.
				return false;
			}
		});
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	private void saveResult() {
		// The place is saved to both stores before the result is sent back, so the caller sees it
		// already stored.
		WeatherDatabase.getInstance().savePlace(placeInfo);
		PlaceManager.getInstance().addPlace(placeInfo);
		Intent intent = new Intent();
		intent.putExtra("extra_placeinfo", placeInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWeatherView != null)
			mWeatherView.destroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (mWeatherView != null)
			mWeatherView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWeatherView != null)
			mWeatherView.resume();
	}

	/**
	 * Unlike the lifecycle methods, this does not check mWeatherView for null.
	 */
	public void applyDrawerType(DynamicWeatherTheme.DrawerType drawerType) {
		mWeatherView.setDrawerType(drawerType);
	}
}
