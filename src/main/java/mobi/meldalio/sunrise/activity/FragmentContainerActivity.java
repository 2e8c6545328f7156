/*
 * Hosts a single platform fragment under a toolbar, inside the shared content layout. Subclasses
 * supply the fragment through createFragment and the title through getTitleText, and this class
 * places both.
 */
package mobi.meldalio.sunrise.activity;

import android.app.Fragment;

import androidx.appcompat.widget.Toolbar;

import mobi.meldalio.sunrise.R;

public abstract class FragmentContainerActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.base_content_activity;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = mToolbar;
        if (toolbar != null) {
            toolbar.setTitle(getTitleText());
        }
    }

    @Override
    protected void initViews() {
        getFragmentManager().beginTransaction().replace(R.id.content, createFragment()).commit();
    }

    protected abstract Fragment createFragment();

    protected abstract String getTitleText();
}
