/*
 * Binds the viewAstro child to mAstroView. Binding fails if the view is missing or is not an
 * AstroView.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class SunWindView_ViewBinding extends BaseView_ViewBinding {

    public SunWindView_ViewBinding(SunWindView target, View source) {
        super(target, source);

        target.mAstroView = Utils.findRequiredViewAsType(source, R.id.viewAstro, "field 'mAstroView'", AstroView.class);
    }
}
