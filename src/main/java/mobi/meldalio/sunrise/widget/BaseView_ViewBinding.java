package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class BaseView_ViewBinding implements Unbinder {

    /** Both views are optional: a block without them leaves the fields null. */
    public BaseView_ViewBinding(BaseView target, View source) {
        target.mTvGroupTitle = Utils.findOptionalViewAsType(source, R.id.tvGroupTitle, "field 'mTvGroupTitle'", TextView.class);
        target.container = source.findViewById(R.id.container);
    }

    @Override
    public void unbind() {
    }
}
