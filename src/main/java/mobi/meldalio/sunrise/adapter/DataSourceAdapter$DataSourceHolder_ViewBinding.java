/*
 * Binds the seven view fields of a data source row holder to views found by id in the row,
 * including the LoadingView used while a preview loads. Every lookup is required, so building it
 * on a layout that lacks any of these ids throws instead of leaving a field null.
 */
package mobi.meldalio.sunrise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.LoadingView;

public class DataSourceAdapter$DataSourceHolder_ViewBinding implements Unbinder {
    public DataSourceAdapter$DataSourceHolder_ViewBinding(DataSourceAdapter.DataSourceHolder target, View source) {

        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);

        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);

        target.tvShortInfo = Utils.findRequiredViewAsType(source, R.id.tvShortInfo, "field 'tvShortInfo'", TextView.class);

        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);

        target.tvPro = Utils.findRequiredViewAsType(source, R.id.tvPro, "field 'tvPro'", TextView.class);

        // The typed lookup checks the found view's class, so the layout must hold a LoadingView at
        // this id.
        target.avLoading = Utils.findRequiredViewAsType(source, R.id.avLoading, "field 'avLoading'", LoadingView.class);

        target.viewWeather = Utils.findRequiredViewAsType(source, R.id.viewWeather, "field 'viewWeather'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
