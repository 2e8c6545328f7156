/*
 * Binds each @BindView field of SearchPlaceActivity by finding its id in the source view, after
 * the base binding has run. The Butterknife Utils lookups throw when a view is missing and put the
 * description string in the message.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import j.QBg.CBUcVIxSg;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.LoadingView;

import y2.NsB.kVdHp;

public class SearchPlaceActivity_ViewBinding extends BaseActivity_ViewBinding {

    public SearchPlaceActivity_ViewBinding(SearchPlaceActivity target, View source) {
        super(target, source);

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", EditText.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, kVdHp.EANFgvCXu, ListView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoading, "field 'mLoadingView'", LoadingView.class);
        // No type is given here, so the no-data view is bound as a plain View without a cast.
        target.mNodataView = Utils.findRequiredView(source, R.id.noDataView, "field 'mNodataView'");
        target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, CBUcVIxSg.LEsapVkh, TextView.class);
    }
}
