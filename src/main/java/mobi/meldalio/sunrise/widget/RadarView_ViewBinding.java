/*
 * Binds the FrameLayout with id mapView to mFrameMapView, the container that RadarView.initMap
 * adds its MapView to. Binding fails if the view is missing or is not a FrameLayout.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class RadarView_ViewBinding extends BaseView_ViewBinding {

    public RadarView_ViewBinding(RadarView target, View source) {
        super(target, source);

        target.mFrameMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mFrameMapView'", FrameLayout.class);
    }
}
