/*
 * Holds the creation order that every screen shares: optional edge-to-edge window, layout, view
 * binding, back button, then initViews and initData. Subclasses only supply the layout id and the
 * two init steps, and they may override the three flags.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import app.manager.AppSettings;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import mobi.meldalio.sunrise.R;

/**
 * Base of the app's screens: sets the layout that getLayoutId names, binds its views, gives the
 * toolbar a back button, then runs initViews and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so it is null before then.
     */
    protected Activity activity;
    /**
     * Package-private so the generated binding can set it; it is null when the layout has no
     * toolbar.
     */
    Toolbar mToolbar;
    private Unbinder unbinder;

    public static void launchActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /** Screens that draw behind the status bar. */
    public boolean isFullScreen() {
        return false;
    }

    /** Screens that wait for the window insets before setting up their views. */
    public boolean shouldWaitForInit() {
        return false;
    }

    public boolean hasNoBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must run before setContentView so the layout is laid out behind the system bars.
        if (isFullScreen()) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        setContentView(getLayoutId());
        // Runs after setContentView, because binding looks up views in the inflated layout.
        unbinder = ButterKnife.bind(this);
        if (mToolbar != null && !hasNoBackButton()) {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // When the screen waits for insets, both init steps run later in the callback, so views
        // may not be ready right after onCreate.
        if (shouldWaitForInit()) {
            AppSettings.getInstance().waitForInsets(this, new AppSettings.InsetsCallback() {
                @Override
                public void onReady() {
                    initViews();
                    initData();
                }
            });
        } else {
            initViews();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate failed before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
