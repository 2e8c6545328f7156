/*
 * Looks up the three moon panels by id in the inflated layout and assigns them to MoonView's
 * fields, after the base binding has run. If an id is missing, findRequiredView fails with a
 * message naming the field.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class MoonView_ViewBinding extends BaseView_ViewBinding {

    public MoonView_ViewBinding(MoonView target, View source) {
        super(target, source);

        target.mMoonView1 = Utils.findRequiredView(source, R.id.moonView1, "field 'mMoonView1'");
        target.mMoonView2 = Utils.findRequiredView(source, R.id.moonView2, "field 'mMoonView2'");
        target.mMoonView3 = Utils.findRequiredView(source, R.id.moonView3, "field 'mMoonView3'");
    }
}
