/*
 * Displays a static setup layout; its argument, view and data hooks do nothing, so BaseFragment
 * only inflates and binds it.
 */
package mobi.meldalio.sunrise.fragment;

import android.os.Bundle;
import android.view.View;

import mobi.meldalio.sunrise.R;

public class SetupFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup_1;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }
}
