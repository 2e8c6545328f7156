/*
 * Binds the MapActivity views by id after the base binder fills the inherited fields, and wires
 * the play and layers icons to onClickPlay and onClickLayers through debouncing listeners that
 * drop rapid repeat taps. Each lookup is required, so a layout missing any of these ids fails at
 * bind time with the quoted field name in the message.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapView;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class MapActivity_ViewBinding extends BaseActivity_ViewBinding {
    public MapActivity_ViewBinding(MapActivity target, View source) {
        super(target, source);

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        View ivPlay = Utils.findRequiredView(source, R.id.ivPlay, "field 'mIvPlay' and method 'onClickPlay'");
        target.mIvPlay = Utils.castView(ivPlay, R.id.ivPlay, "field 'mIvPlay'", ImageView.class);

        ivPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlay();
            }
        });

        View ivLayers = Utils.findRequiredView(source, R.id.ivLayers, "field 'mIvLayers' and method 'onClickLayers'");
        target.mIvLayers = Utils.castView(ivLayers, R.id.ivLayers, "field 'mIvLayers'", ImageView.class);

        ivLayers.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLayers();
            }
        });

        // mBtnLayers only anchors the layer popup and gets no click handler; taps reach
        // onClickLayers through ivLayers.
        target.mBtnLayers = Utils.findRequiredView(source, R.id.buttonLayers, "field 'mBtnLayers'");
        target.mViewLoading = Utils.findRequiredView(source, R.id.avLoading, "field 'mViewLoading'");
        target.mRulerValuePicker = Utils.findRequiredViewAsType(source, R.id.viewRuler, "field 'mRulerValuePicker'", RulerValuePicker.class);
    }
}
