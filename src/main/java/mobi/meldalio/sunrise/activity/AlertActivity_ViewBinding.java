/*
 * Binds the alert list view; the super call binds the shared toolbar first.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class AlertActivity_ViewBinding extends BaseActivity_ViewBinding {

    public AlertActivity_ViewBinding(AlertActivity target, View source) {
        super(target, source);

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }
}
