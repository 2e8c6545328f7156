package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapView;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;

import e1.b_2;
import e1.c_2;

import mobi.meldalio.sunrise.R;

public class MapActivity_ViewBinding extends BaseActivity_ViewBinding {
    public MapActivity_ViewBinding(MapActivity target, View source) {
        super(target, source);

        target.mMapView = c_2.d(source, R.id.mapView, "field 'mMapView'", MapView.class);
        target.mToolbar = c_2.d(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // ivPlay fills mIvPlay and forwards its clicks to onClickPlay().
        View ivPlay = c_2.c(source, R.id.ivPlay, "field 'mIvPlay' and method 'onClickPlay'");
        target.mIvPlay = c_2.a(ivPlay, R.id.ivPlay, "field 'mIvPlay'", ImageView.class);

        ivPlay.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickPlay();
            }
        });

        // ivLayers fills mIvLayers and forwards clicks to onClickLayers(). mBtnLayers is a
        // separate view, used as the layers popup anchor.
        View ivLayers = c_2.c(source, R.id.ivLayers, "field 'mIvLayers' and method 'onClickLayers'");
        target.mIvLayers = c_2.a(ivLayers, R.id.ivLayers, "field 'mIvLayers'", ImageView.class);

        ivLayers.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickLayers();
            }
        });

        target.mBtnLayers = c_2.c(source, R.id.buttonLayers, "field 'mBtnLayers'");
        target.mViewLoading = c_2.c(source, R.id.avLoading, "field 'mViewLoading'");
        target.mRulerValuePicker = c_2.d(source, R.id.viewRuler, "field 'mRulerValuePicker'", RulerValuePicker.class);
    }
}
