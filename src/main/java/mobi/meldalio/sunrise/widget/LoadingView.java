/*
 * A frame that shows a spinning icon as a loading indicator and toggles its own visibility. The
 * spinner is added in onFinishInflate, so only an instance inflated from a layout gets one. hide
 * uses GONE, so the hidden view takes no layout space.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ui.SpinnerView;

import mobi.meldalio.sunrise.R;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addIndicator() {
        int radius = getResources().getDimensionPixelSize(R.dimen.loadingRadius);
        SpinnerView spinnerView = new SpinnerView(getContext(), 0x00FFFFFF, radius);
        spinnerView.setImageResource(R.drawable.ic_uv);
        spinnerView.setSpeed(2);
        addView(spinnerView);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicator();
    }
}
