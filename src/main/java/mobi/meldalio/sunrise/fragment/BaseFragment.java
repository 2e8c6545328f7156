/*
 * Gives fragments a fixed view-creation sequence: the layout from getLayoutId is inflated and
 * bound by ButterKnife, then readArguments, initViews and initData run in that order before the
 * root view is returned. onCreate caches the host activity as an AppCompatActivity and turns on
 * the options menu, so subclasses can use that field in any of the three hooks.
 */
package mobi.meldalio.sunrise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity activity;

    protected abstract int getLayoutId();

    protected abstract void readArguments(Bundle bundle);

    protected abstract void initViews(View view);

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        readArguments(getArguments());
        initViews(root);
        initData();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
